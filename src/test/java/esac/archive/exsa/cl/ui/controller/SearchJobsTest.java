/*
 * Drives the Search view of a freshly built UIExsa through its search jobs by setting its fields
 * and combos, pressing its buttons and reading back labels, rows and status text. Each Swing read
 * or write runs synchronously on the event thread through onEdt. Clicks that open a modal dialog
 * or start a search are posted with later, so the test thread stays free to await the chooser,
 * option pane or result tab that follows. build waits until Query is enabled, so every test starts
 * from a usable form, and stop disposes every window afterwards.
 */
package esac.archive.exsa.cl.ui.controller;

import static esac.archive.exsa.cl.ui.controller.UIExsaTest.answer;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.disposeWindows;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.await;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.find;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.findAll;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.later;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.named;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import esac.archive.exsa.cl.remoting.client.EXSAServiceClient;
import esac.archive.exsa.cl.ui.helper.ComboDataHandler;
import esac.archive.exsa.cl.ui.view.panel.ReportView;
import esac.archive.exsa.cl.ui.view.panel.ResultDetailsView;
import esac.archive.exsa.cl.ui.view.panel.ResultsView;
import esac.archive.exsa.cl.ui.view.panel.SearchView;
import esac.archive.exsa.cl.ui.view.panel.TabularResultsView;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The search jobs, each run through the Search view of a UIExsa built as main builds it, against the stand-in
 * archive server.
 */
public class SearchJobsTest {

	/**
	 * Built anew in build and used by the helpers that read the status bar, the result views and
	 * the page size.
	 */
	private UIExsaTest.Ui ui;

	/**
	 * The component of the view titled Search; field, combo and button lookups are scoped under
	 * it.
	 */
	private SearchView search;

	@Before
	public void build() throws Exception {
		ComboDataHandler.getInstance().loadComboData();
		// Building the frame and looking up its view both touch Swing, so they run together in one
		// event-thread task.
		onEdt(() -> {
			ui = new UIExsaTest.Ui();
			search = (SearchView) ui.view("Search");
		});
		// the filter list is loaded at start; Query stays disabled until then
		await(JButton.class, b -> b == queryButton() && b.isEnabled());
	}

	@After
	public void stop() throws Exception {
		// Disposing every window, dialogs included, leaves no showing component from this test for
		// the next test's await to match.
		disposeWindows();
	}

	@Test
	public void searchByCriteria() throws Exception {
		onEdt(() -> {
			// '20a7' fails the number check, so the status bar shows the error and Query is
			// disabled; '2007' clears the error.
			field("Observation Id", 0).setText("20a7");
			assertEquals("Search.Observation Id is an invalid number", statusError());
			assertFalse(queryButton().isEnabled());
			field("Observation Id", 0).setText("2007");
			assertEquals("", statusError());
			// The chosen display names the tab, so the result arrives as 'Exposures #1' rather
			// than 'Observations #1'.
			combo("comboResults").setSelectedItem("Exposures");
		});
		ResultsView results = query("Exposures #1");
		onEdt(() -> assertEquals(Arrays.asList(Arrays.asList("3360", "NGC 4151", "CMA2/4000 (thick) lexan",
				"08-06-1983 16:09:00")), rows(results)));
	}

	@Test
	public void searchAroundName() throws Exception {
		onEdt(() -> {
			field("Target", 0).setText("NGC 4151");
			// Index 1 takes the text field after the second label reading 'Radius', in component
			// order.
			field("Radius", 1).setText("10");
		});
		ResultsView results = query("NGC 4151 Observations #1");
		onEdt(() -> {
			assertEquals(Arrays.asList(Arrays.asList("2007", "EXG", "NGC 4151", "08-06-1983 16:09:00")), rows(results));
			assertEquals(Arrays.asList("12h 10m 35.40s", "39d 24' 18.00\"", "J2000"), resolvedPosition());
			field("Target", 0).setText("Cyg X-1");
		});
		// Searching a second name opens a tab titled with that name, and the Ra, Dec and Epoch box
		// then shows the new position.
		query("Cyg X-1 Observations #1");
		onEdt(() -> assertEquals(Arrays.asList("19h 58m 21.72s", "35d 12' 06.12\"", "J2000"), resolvedPosition()));
	}

	@Test
	public void searchTargetFile() throws Exception {
		// Four lines: a name that resolves, one that does not, a blank line and M31; the test
		// waits for M31's tab and then for the report.
		chooseTargets("NGC 4151", "Nowhere X-9", "", "M31");
		query("M31 Observations #1");
		ReportView report = await(ReportView.class, null);
		onEdt(() -> {
			assertNotNull(ui.getResultView("NGC 4151 Observations #1"));
			// after reads the label that follows each target name: a result tab title for a
			// resolved target, the error text for one that failed.
			List texts = labels(report);
			assertEquals("NGC 4151 Observations #1", after(texts, "NGC 4151"));
			assertEquals("The target name could not be resolved.", after(texts, "Nowhere X-9"));
		});
		// a chooser cancelled after Clear leaves the file empty and the coordinates open
		onEdt(() -> find(search, JButton.class, named("Clear")).doClick());
		// Posted with later because the chooser is modal and holds the event thread until it
		// closes; await finds it from the test thread.
		later(() -> find(search, JButton.class, named("Choose")).doClick());
		JFileChooser chooser = await(JFileChooser.class, null);
		onEdt(() -> chooser.cancelSelection());
		onEdt(() -> {
			assertEquals("", field("Target File", 0).getText());
			assertTrue(field("Target", 0).isEnabled());
		});
	}

	/** A batch that fails reports why, as ActionHandler names it. */
	@Test
	public void failedBatchReportsCause() throws Exception {
		chooseTargets("M31");
		// The cached client is read by reflection so finally can put it back with the old
		// service.url for the tests that follow.
		Field instance = EXSAServiceClient.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object client = instance.get(null);
		String url = System.getProperty("service.url");
		// Port 0 takes a free port, and closing the socket when the try ends leaves that port with
		// nothing listening, so the URL leads to a refused connection.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("service.url", "http://127.0.0.1:" + closed.getLocalPort() + "/exsa/service");
		}
		try {
			instance.set(null, null);
			// The report line after 'Batch Number 0' carries the failure text.
			later(() -> queryButton().doClick());
			ReportView report = await(ReportView.class, null);
			onEdt(() -> assertEquals("The archive service cannot be reached. Please, try again later.",
					after(labels(report), "Batch Number 0")));
		} finally {
			instance.set(null, client);
			System.setProperty("service.url", url);
		}
	}

	@Test
	public void filterFollowsInstrument() throws Exception {
		// Expected filters are the third column of each instrument.csv row whose second column is
		// CMA1, sorted, with 'All' put first; rows '1,CMA1,lexan' and '2,CMA1,boron' give [All,
		// boron, lexan].
		List expected = new ArrayList();
		for (String line : Files.readAllLines(new File("stubs/data/instrument.csv").toPath())) {
			if (line.matches("\\d+,CMA1,.*")) {
				expected.add(line.split(",")[2]);
			}
		}
		Collections.sort(expected);
		expected.add(0, "All");
		onEdt(() -> combo("comboInstrument").setSelectedItem("CMA1"));
		// The test polls until the filter combo holds more than one item before reading it.
		until(() -> combo("comboFilter").getItemCount() > 1);
		onEdt(() -> {
			List shown = new ArrayList();
			for (int i = 0; i < combo("comboFilter").getItemCount(); i++) {
				shown.add(combo("comboFilter").getItemAt(i));
			}
			assertEquals(expected, shown);
			assertEquals("All", combo("comboFilter").getSelectedItem());
		});
	}

	@Test
	public void clear() throws Exception {
		onEdt(() -> {
			field("Observation Id", 0).setText("2007");
			field("Begin Date", 0).setText("01-01-1984");
			field("Target", 0).setText("NGC 4151");
			combo("comboResults").setSelectedItem("Products");
			find(search, JButton.class, named("Clear")).doClick();
			// Of the seven text fields in component order, Clear leaves two at '60' and empties
			// the rest.
			assertEquals(Arrays.asList("", "", "", "", "60", "", "60"), texts(findAll(search, JTextField.class)));
			assertEquals("Observations", combo("comboResults").getSelectedItem());
			// With the display back at Observations, the product type combo is hidden.
			assertFalse(combo("comboProductType").isVisible());
		});
	}

	@Test
	public void cancel() throws Exception {
		// the search waits for the service client while the user cancels it
		synchronized (EXSAServiceClient.class) {
			// While this thread holds the EXSAServiceClient class monitor, code that synchronizes
			// on that class waits. The search therefore stays running until Cancel is pressed and
			// confirmed.
			later(() -> queryButton().doClick());
			JButton cancel = await(JButton.class, b -> named("Cancel").test(b) && b.isEnabled());
			later(() -> cancel.doClick());
			assertEquals("Please, confirm you want to cancel the query.", answer("Yes"));
		}
		// Leaving the synchronized block lets the cancelled search end; Query enables again and no
		// result view is left in the frame.
		await(JButton.class, b -> b == queryButton() && b.isEnabled());
		onEdt(() -> {
			assertFalse(find(search, JButton.class, named("Cancel")).isEnabled());
			assertNull(find(ui.getAssociatedFrame(), ResultsView.class, null));
		});
	}

	@Test
	public void pages() throws Exception {
		ResultsView results = query("Observations #1");
		// With 30 results at 25 a page, page 2 holds the last 5 rows; the first combo is the page
		// number and the second the page size.
		onEdt(() -> find(results, JButton.class, named("next")).doClick());
		until(() -> rows(results).size() == 5);
		onEdt(() -> assertEquals("2", ((JComboBox) findAll(results, JComboBox.class).get(0)).getSelectedItem()));
		onEdt(() -> ((JComboBox) findAll(results, JComboBox.class).get(1)).setSelectedItem("10"));
		// A page size of 10 makes 3 pages and goes back to page 1 with 10 rows, and the size is
		// kept on the Ui.
		until(() -> rows(results).size() == 10);
		onEdt(() -> {
			assertTrue(labels(results).containsAll(Arrays.asList("[ 30 Results ]", "of 3")));
			assertEquals("1", ((JComboBox) findAll(results, JComboBox.class).get(0)).getSelectedItem());
			assertEquals(Integer.valueOf(10), ui.getPageSize());
		});
	}

	@Test
	public void sort() throws Exception {
		ResultsView results = query("Observations #1");
		List targets = new ArrayList();
		// Targets are the fourth column of each observation.csv line that starts with digits and a
		// comma, which skips any header.
		for (String line : Files.readAllLines(new File("stubs/data/observation.csv").toPath())) {
			if (line.matches("\\d+,.*")) {
				targets.add(line.split(",")[3]);
			}
		}
		Collections.sort(targets);
		// The first press on the Target Name header sorts ascending and the second descending;
		// each time the first page of 25 rows, column 2, is compared.
		press(find(results, JLabel.class, named("Target Name")));
		until(() -> column(results, 2).equals(targets.subList(0, 25)));
		Collections.reverse(targets);
		press(find(results, JLabel.class, named("Target Name")));
		until(() -> column(results, 2).equals(targets.subList(0, 25)));
	}

	@Test
	public void subQueries() throws Exception {
		onEdt(() -> field("Observation Id", 0).setText("2009"));
		ResultsView observations = query("Observations #1");
		press(find(observations, JButton.class, named("buttonShowSubPanel")));
		// isShowing picks the Exposures button in the sub panel just opened among buttons of that
		// name.
		later(() -> find(observations, JButton.class, b -> named("Exposures").test(b) && b.isShowing()).doClick());
		ResultsView exposures = await(ResultsView.class, v -> v.getTitle().equals("Exposures for Obs 2009"));
		onEdt(() -> assertEquals(Arrays.asList("3361"), column(exposures, 0)));
		press(find(exposures, JButton.class, named("buttonShowSubPanel")));
		later(() -> find(exposures, JButton.class, b -> named("Products").test(b) && b.isShowing()).doClick());
		ResultsView products = await(ResultsView.class, v -> v.getTitle().equals("Products for Exposure 3361"));
		onEdt(() -> assertEquals(Arrays.asList("21601", "21602"), column(products, 0)));
	}

	@Test
	public void exposureDetails() throws Exception {
		details("Exposures", "CMA Exposure Details [3360]");
	}

	@Test
	public void productDetails() throws Exception {
		details("Products", "Product Details [21600]");
	}

	/** Searches observation 2007 in the display, opens the details of the first row and checks them. */
	private void details(String display, String title) throws Exception {
		onEdt(() -> {
			field("Observation Id", 0).setText("2007");
			combo("comboResults").setSelectedItem(display);
		});
		ResultsView results = query(display + " #1");
		// find walks depth first, so the first button with this tooltip is in the first row.
		later(() -> find(results, JButton.class, b -> "Get product details".equals(b.getToolTipText())).doClick());
		ResultDetailsView details = await(ResultDetailsView.class, null);
		// The test polls for the panel bordered with the expected title before reading the labels.
		until(() -> find(details, JPanel.class, p -> p.getBorder() instanceof TitledBorder
				&& title.equals(((TitledBorder) p.getBorder()).getTitle())) != null);
		onEdt(() -> {
			assertEquals("NGC 4151", after(labels(details), "Target:"));
			JLabel postcard = find(details, JLabel.class, l -> l.getToolTipText() != null
					&& l.getToolTipText().endsWith(".gif"));
			// A positive icon width shows the postcard image was loaded into the label.
			assertTrue(postcard.getIcon().getIconWidth() > 0);
		});
	}

	/** Picks a new target file of these lines with Choose. */
	private void chooseTargets(String... lines) throws Exception {
		File file = File.createTempFile("targets", ".txt");
		file.deleteOnExit();
		// Writes one line per argument, so an empty argument becomes a blank line.
		Files.write(file.toPath(), Arrays.asList(lines));
		later(() -> find(search, JButton.class, named("Choose")).doClick());
		JFileChooser chooser = await(JFileChooser.class, null);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		// The file field shows the chosen file's path once the chooser is approved.
		onEdt(() -> assertEquals(file.getPath(), field("Target File", 0).getText()));
	}

	/** The Ra, Dec and Epoch shown in the box beside the Target. */
	private List resolvedPosition() {
		// labels keeps only showing labels, so the Search view is brought to the front before
		// reading the box.
		ui.showView(search);
		List texts = labels(search);
		return Arrays.asList(after(texts, "Ra:"), after(texts, "Dec:"), after(texts, "Epoch:"));
	}

	/** Presses Query and waits for the result tab of that title. */
	private ResultsView query(String title) throws Exception {
		later(() -> queryButton().doClick());
		return await(ResultsView.class, v -> v.getTitle().equals(title));
	}

	private JButton queryButton() {
		return find(search, JButton.class, named("Query"));
	}

	private JComboBox combo(String name) throws Exception {
		// The combo is a private field of SearchView, read by reflection.
		Field f = SearchView.class.getDeclaredField(name);
		f.setAccessible(true);
		return (JComboBox) f.get(search);
	}

	private String statusError() {
		return ui.getCastedStatusBar().getErrorMsgLabel().getText();
	}

	/** The first text field after the n-th label of that text in the search view. */
	private JTextField field(String label, int n) {
		// The predicate always returns false, so find visits every component under search and all
		// collects them in depth-first order. seen counts matching labels from -1, and the first
		// text field met once seen equals n is returned. For n = 1 the first 'Radius' label sets
		// seen to 0 and the second to 1. If no field follows, an AssertionError naming the label
		// is thrown.
		List all = new ArrayList();
		find(search, Component.class, c -> !all.add(c));
		int seen = -1;
		for (Object c : all) {
			if (seen < n && c instanceof JLabel && label.equals(((JLabel) c).getText())) {
				seen++;
			} else if (seen == n && c instanceof JTextField) {
				return (JTextField) c;
			}
		}
		throw new AssertionError(label);
	}

	static void press(Component c) throws Exception {
		// A single mouse press at (0, 0) is dispatched straight to the component, so its press
		// listeners run without a real click.
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
	}

	/** Waits until the condition, checked on the event thread, holds. */
	static void until(Callable<Boolean> condition) throws Exception {
		// At most 200 polls 50 ms apart, about 10 seconds; the array carries each event-thread
		// result back to this thread.
		boolean[] met = new boolean[1];
		for (int i = 0; i < 200 && !met[0]; i++) {
			Thread.sleep(50);
			onEdt(() -> met[0] = condition.call().booleanValue());
		}
		assertTrue("condition not met", met[0]);
	}

	/** The values shown in each row of the result table. */
	static List rows(ResultsView view) {
		List rows = new ArrayList();
		// The first child of the table is left out; each later child is a row panel whose labels,
		// in order, are its cells.
		Component[] panels = find(view, TabularResultsView.class, null).getComponents();
		for (int i = 1; i < panels.length; i++) {
			List row = new ArrayList();
			for (Component c : ((Container) panels[i]).getComponents()) {
				if (c instanceof JLabel) {
					row.add(((JLabel) c).getText());
				}
			}
			rows.add(row);
		}
		return rows;
	}

	static List column(ResultsView view, int k) {
		List column = new ArrayList();
		for (Object row : rows(view)) {
			column.add(((List) row).get(k));
		}
		return column;
	}

	/** The texts of the showing labels under root, in order. */
	static List labels(Component root) {
		List texts = new ArrayList();
		// add returns true, so the negated predicate is false and find keeps walking; only labels
		// that are showing add their text.
		find(root, JLabel.class, l -> l.isShowing() && !texts.add(l.getText()));
		return texts;
	}

	static List texts(List fields) {
		List texts = new ArrayList();
		for (Object f : fields) {
			texts.add(((JTextField) f).getText());
		}
		return texts;
	}

	/** The text that follows the first one equal to text. */
	static Object after(List texts, String text) {
		// Returns the element one place after the first match.
		return texts.get(texts.indexOf(text) + 1);
	}
}
