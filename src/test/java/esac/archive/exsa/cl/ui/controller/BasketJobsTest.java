/*
 * Drives the Swing client end to end: each test builds a fresh UI, runs a query through the Search
 * view, then clicks through postcards, detached details, tar downloads and the shopping basket and
 * checks the windows, labels, dialog texts and files that result. UI work is wrapped in onEdt,
 * clicks that lead to a dialog are queued with later, and the dialog is then handled by answer or
 * logIn while await and find locate the components that follow. logIn is called right after the
 * first basket or download action of a test, and not after later ones. The basket tests build on a
 * first query page of 25 exposures, and tarEntries reads a saved archive's file names straight
 * from its headers.
 */
package esac.archive.exsa.cl.ui.controller;

import static esac.archive.exsa.cl.ui.controller.UIExsaTest.answer;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.disposeWindows;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.await;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.find;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.findAll;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.item;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.later;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.named;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.onEdt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import esac.archive.exsa.cl.ui.helper.ComboDataHandler;
import esac.archive.exsa.cl.ui.view.component.PostCardItem;
import esac.archive.exsa.cl.ui.view.component.RetrievalDialog;
import esac.archive.exsa.cl.ui.view.panel.PostCardView;
import esac.archive.exsa.cl.ui.view.panel.ResultDetailsView;
import esac.archive.exsa.cl.ui.view.panel.ResultsView;
import esac.archive.exsa.cl.ui.view.panel.SearchView;
import esac.archive.exsa.cl.ui.view.panel.ShoppingBasketView;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.infonode.docking.util.DockingUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The postcard, details, download and shopping basket jobs, each on a UIExsa built as main builds it, against
 * the stand-in archive server. Results come from the Search view's Query button.
 */
public class BasketJobsTest {

	/**
	 * Tool-tip prefix of the add-to-basket buttons; button matches tips by startsWith, so longer
	 * tips that begin with it match too.
	 */
	private static final String ADD = "Add this Result to the Shopping Basket";

	private UIExsaTest.Ui ui;

	/**
	 * Temporary folder for saved files, created before and removed after each test.
	 */
	private File folder;

	@Before
	public void build() throws Exception {
		// A fresh folder per test, so saved postcard and tar files never collide between tests.
		folder = Files.createTempDirectory("exsa-jobs").toFile();
		ComboDataHandler.getInstance().loadComboData();
		onEdt(() -> ui = new UIExsaTest.Ui());
	}

	@After
	public void stop() throws Exception {
		disposeWindows();
		// Only files directly in the folder are deleted; the tests write no subfolders, so the
		// final delete of the then empty folder can succeed.
		for (File f : folder.listFiles()) {
			f.delete();
		}
		folder.delete();
	}

	@Test
	public void showPostcard() throws Exception {
		ResultsView results = query("Exposures");
		JLabel thumbnail = details(results, 0);
		onEdt(() -> click(thumbnail));
		PostCardView view = await(PostCardView.class, null);
		onEdt(() -> {
			assertNotNull(DockingUtil.getFloatingWindowFor(view));
			URL shown = (URL) ui.getResultDetailsView().getPostcards().get(0);
			assertEquals(shown, view.getCurrentPostcard());
			assertNotNull(find(view, JLabel.class, named(new File(shown.getPath()).getName())));
			// the big picture is painted: most of it differs from the background
			Component picture = find(view, PostCardItem.class, null).getComponent(0);
			// Paints the picture into an off-screen RGB image of the component's size; a component
			// of zero width or height would make the BufferedImage constructor throw.
			BufferedImage image = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
			picture.paint(image.getGraphics());
			int painted = 0;
			for (int x = 0; x < image.getWidth(); x++) {
				for (int y = 0; y < image.getHeight(); y++) {
					// Counts pixels whose colour differs from the background; a 200 by 100 picture
					// passes only with more than 10000 such pixels.
					painted += image.getRGB(x, y) == picture.getBackground().getRGB() ? 0 : 1;
				}
			}
			assertTrue(painted > image.getWidth() * image.getHeight() / 2);
		});
		// Once the details switch to the second row, the open postcard window shows that row's
		// first postcard without a new click on it.
		JLabel next = details(results, 1);
		onEdt(() -> {
			assertEquals(ui.getResultDetailsView().getPostcards().get(0), view.getCurrentPostcard());
			// closed by the user, the window comes back on the next click
			Window window = SwingUtilities.getWindowAncestor(view);
			// Sends WINDOW_CLOSING as a user's close would, so the window's own close handling
			// runs rather than a direct dispose.
			window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
			assertFalse(view.isShowing());
			click(next);
			assertTrue(view.isShowing());
		});
	}

	@Test
	public void savePostcard() throws Exception {
		JLabel thumbnail = details(query("Exposures"), 0);
		onEdt(() -> click(thumbnail));
		PostCardView view = await(PostCardView.class, null);
		// right click on the title tab of the postcard window
		JLabel tab = await(JLabel.class, l -> "Postcard".equals(l.getText())
				&& SwingUtilities.getWindowAncestor(l) == SwingUtilities.getWindowAncestor(view));
		// Read on the event thread into a one-element array, since a lambda can write a result out
		// only through such a holder.
		Point[] at = new Point[1];
		onEdt(() -> at[0] = tab.getLocationOnScreen());
		// A real pointer click through Robot, so this test needs a display; it aims 5 pixels in
		// from the tab's left edge at half its height.
		Robot robot = new Robot();
		robot.mouseMove(at[0].x + 5, at[0].y + tab.getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
		JMenuItem save = await(JMenuItem.class, named("Save Postcard..."));
		// Queued with later because the save opens a file chooser that the test must then find and
		// fill.
		later(() -> save.doClick());
		JFileChooser chooser = await(JFileChooser.class, null);
		File file = new File(folder, "postcard.gif");
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		URL[] postcard = new URL[1];
		onEdt(() -> postcard[0] = view.getCurrentPostcard());
		// The saved file must equal, byte for byte, what the postcard URL serves.
		try (InputStream in = postcard[0].openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
	}

	@Test
	public void detachDetails() throws Exception {
		details(query("Exposures"), 0);
		onEdt(() -> find(ui.getResultDetailsView(), JButton.class, named("Detach")).doClick());
		// The detached copy is told apart from the docked Details view by identity, not by
		// equality.
		ResultDetailsView clone = await(ResultDetailsView.class, v -> v != ui.getResultDetailsView());
		onEdt(() -> {
			assertNotNull(DockingUtil.getFloatingWindowFor(clone));
			String id = ui.getResultDetailsView().getItemId();
			assertEquals("Detached Details for Item " + id, clone.getTitle());
			assertEquals(ui.getResultDetailsView().getPostcards(), clone.getPostcards());
			assertNotNull(find(clone, JLabel.class, named(((ExposureTO) clone.getItemToShow()).getTargetName())));
			assertNotNull(find(clone, JLabel.class, l -> l.getIcon() != null));
		});
	}

	@Test
	public void directDownload() throws Exception {
		ResultsView results = query("Exposures");
		// Retrieve Observation on the first row; in this test the download is the action that
		// brings up the login.
		later(() -> button(results, "Retrieve Observation", 0).doClick());
		logIn();
		JFileChooser chooser = await(JFileChooser.class, null);
		File tar = new File(folder, "data.tar");
		onEdt(() -> {
			// The chooser proposes a .tar name before the test replaces it with its own file.
			assertTrue(chooser.getSelectedFile().getName().endsWith(".tar"));
			chooser.setSelectedFile(tar);
			chooser.approveSelection();
		});
		// Waits for the finished text in a RetrievalDialog's bar, so the tar is complete before
		// its entries are read.
		JProgressBar bar = await(JProgressBar.class, b -> "Download finished".equals(b.getString())
				&& SwingUtilities.getWindowAncestor(b) instanceof RetrievalDialog);
		String id = String.valueOf(((ExposureTO) results.getResults().getResultBeanItems().get(0)).getExposureId());
		Set expected = new TreeSet();
		// Keeps column 6 of each row whose column 1 is the exposure id and column 5 is true; rows
		// of 6 or fewer cells are skipped, so cells[6] always exists.
		for (String line : Files.readAllLines(new File("stubs/data/product.csv").toPath())) {
			String[] cells = line.split(",");
			if (cells.length > 6 && cells[1].equals(id) && cells[5].equals("true")) {
				expected.add(cells[6]);
			}
		}
		// Guards against a pass on nothing: an id with no listed files would otherwise compare two
		// empty sets.
		assertFalse(expected.isEmpty());
		assertEquals(expected, tarEntries(tar));
		// a package that the server no longer holds is reported, and nothing is saved
		String[] source = new String[1];
		onEdt(() -> source[0] = find(SwingUtilities.getWindowAncestor(bar), JTextField.class, null).getText());
		File gone = new File(folder, "gone.tar");
		// A second dialog built by hand for a source with -gone before .tar, so pkg.tar becomes
		// pkg-gone.tar; it must end in an error dialog and leave no file behind.
		later(() -> new RetrievalDialog(source[0].replace(".tar", "-gone.tar"), gone.getPath()).setVisible(true));
		assertEquals("The file could not be downloaded.", answer("OK"));
		assertFalse(gone.exists());
	}

	@Test
	public void addToBasket() throws Exception {
		ResultsView results = query("Exposures");
		// The second matching button is clicked first, and the basket then holds only row 0; the
		// first matching button then brings in the whole page.
		later(() -> button(results, ADD, 1).doClick());
		logIn();
		List page = results.getResults().getResultBeanItems();
		onEdt(() -> {
			assertEquals(page.subList(0, 1), basket().getAllItems());
			button(results, ADD, 0).doClick();
			// Compared as sets and by size, so row 0 added twice must still leave 25 distinct
			// items, not 26.
			assertEquals(new HashSet(page), new HashSet(basket().getAllItems()));
			assertEquals(25, basket().getAllItems().size());
		});
	}

	@Test
	public void showBasket() throws Exception {
		fillBasket();
		onEdt(() -> {
			// The panel title must read exactly Exposures ( 25 ), spaces inside the brackets
			// included.
			item(ui.getCastedMenuBar(), "Shopping Basket").doClick();
			assertTrue(basket().isShowing());
			assertNotNull(find(basket(), JPanel.class, p -> p.getBorder() instanceof TitledBorder
					&& "Exposures ( 25 )".equals(((TitledBorder) p.getBorder()).getTitle())));
			assertEquals(25, rows().size());
		});
	}

	@Test
	public void removeFromBasket() throws Exception {
		ResultsView results = fillBasket();
		onEdt(() -> item(ui.getCastedMenuBar(), "Shopping Basket").doClick());
		// Removes the first row's item after a Yes to the confirmation, leaving 24 items and 24
		// rows.
		later(() -> ((JButton) rows().get(0)).doClick());
		assertTrue(answer("Yes").startsWith("Please, confirm you want to remove the exposure "));
		onEdt(() -> {
			// the rows are sorted by id: the first one went
			assertFalse(basket().getAllItems().contains(results.getResults().getResultBeanItems().get(0)));
			assertEquals(24, basket().getAllItems().size());
			assertEquals(24, rows().size());
		});
		later(() -> button(basket(), "Remove All Selected from Shopping Basket", 0).doClick());
		// Answering No must leave all 24 items in place.
		assertTrue(answer("No").contains("remove the 24 items"));
		onEdt(() -> assertEquals(24, basket().getAllItems().size()));
		later(() -> button(basket(), "Remove All Selected from Shopping Basket", 0).doClick());
		answer("Yes");
		onEdt(() -> {
			assertTrue(basket().isShoppingBasketEmpty());
			assertFalse(basket().isShowing());
			// With the basket empty and hidden, one add and reopening set up the Remove All case
			// below.
			button(results, ADD, 0).doClick();
			item(ui.getCastedMenuBar(), "Shopping Basket").doClick();
		});
		later(() -> find(basket(), JButton.class, named("Remove All")).doClick());
		answer("Yes");
		onEdt(() -> assertTrue(basket().isShoppingBasketEmpty() && !basket().isShowing()));
	}

	@Test
	public void checkOut() throws Exception {
		fillBasket();
		onEdt(() -> item(ui.getCastedMenuBar(), "Shopping Basket").doClick());
		later(() -> find(basket(), JButton.class, named("Checkout")).doClick());
		String message = answer("OK");
		assertTrue(message, message.matches("(?s)Your Product Request ID is \\d+\\..*at ada@example.org"));
		// Keeps only the first run of digits: for a message starting Your Product Request ID is
		// 42. it yields 42.
		String id = message.replaceAll("(?s)\\D*(\\d+).*", "$1");
		// The server's request log must hold a line that starts with that id and a comma and names
		// the user logIn types.
		assertTrue(Files.readAllLines(new File("target/archive-work/requests.csv").toPath()).stream()
				.anyMatch(l -> l.startsWith(id + ",") && l.contains(",observer,")));
		onEdt(() -> assertTrue(basket().isShoppingBasketEmpty() && !basket().isShowing()));
	}

	@Test
	public void closeBasket() throws Exception {
		fillBasket();
		onEdt(() -> item(ui.getCastedMenuBar(), "Shopping Basket").doClick());
		later(() -> find(basket(), JButton.class, named("Close")).doClick());
		assertEquals("Please, confirm you want to close this view.", answer("No"));
		onEdt(() -> assertTrue(basket().isShowing()));
		later(() -> find(basket(), JButton.class, named("Close")).doClick());
		answer("Yes");
		onEdt(() -> {
			assertFalse(basket().isShowing());
			assertEquals(25, basket().getAllItems().size());
			// Closing the basket keeps its 25 items and shows the Search view again.
			assertTrue(ui.view("Search").isShowing());
		});
	}

	/** Runs the Search view's query for the results display chosen and waits for its result view. */
	private ResultsView query(String display) throws Exception {
		onEdt(() -> {
			SearchView search = (SearchView) ui.view("Search");
			// comboResults is private, so reflection reaches it to select the results display
			// directly.
			Field combo = SearchView.class.getDeclaredField("comboResults");
			combo.setAccessible(true);
			((JComboBox) combo.get(search)).setSelectedItem(display);
			find(search, JButton.class, named("Query")).doClick();
		});
		// The results view is picked by title prefix, so a title starting with Exposures matches
		// the Exposures display.
		return await(ResultsView.class, v -> v.getTitle().startsWith(display));
	}

	/** Shows the details of the row and returns the first postcard thumbnail of the Details view. */
	private JLabel details(ResultsView results, int row) throws Exception {
		Object item = results.getResults().getResultBeanItems().get(row);
		onEdt(() -> button(results, "Get product details", row).doClick());
		// Waits until the Details view shows this row's item, then for a label with an icon inside
		// that view.
		await(ResultDetailsView.class, v -> item.equals(v.getItemToShow()));
		return await(JLabel.class, l -> l.getIcon() != null
				&& SwingUtilities.isDescendingFrom(l, ui.getResultDetailsView().getComponent()));
	}

	private static void click(Component c) {
		// A synthetic single click of button 1 at (5, 5), sent straight to the component, so no
		// real pointer is used.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
	}

	/** Adds the first page of exposures (25) to the basket, logging in when asked. */
	private ResultsView fillBasket() throws Exception {
		ResultsView results = query("Exposures");
		later(() -> button(results, ADD, 0).doClick());
		logIn();
		// The page is expected to hold 25 exposures, and every one of them must be in the basket.
		onEdt(() -> assertEquals(25, basket().getAllItems().size()));
		return results;
	}

	/** Fills in the login form shown and signs in. */
	private static void logIn() throws Exception {
		JButton signIn = await(JButton.class, named("Sign In"));
		onEdt(() -> {
			// The first two text fields found in the login window are filled in that order.
			List fields = findAll(SwingUtilities.getWindowAncestor(signIn), JTextField.class);
			((JTextField) fields.get(0)).setText("observer");
			((JTextField) fields.get(1)).setText("star2020");
		});
		later(() -> signIn.doClick());
		// Returns only after the welcome dialog is answered, so the caller resumes once logged in.
		assertEquals("Welcome to EXOSAT!", answer("OK"));
	}

	private ShoppingBasketView basket() {
		return (ShoppingBasketView) ui.getShoppingBasketView();
	}

	/** The row remove buttons of the basket's items tab shown. */
	private List rows() {
		List rows = new ArrayList();
		// The predicate always returns false, since add on an ArrayList returns true, so every
		// matching button shown is collected.
		find(basket(), JButton.class, b -> b.isShowing() && "Remove from Shopping Basket".equals(b.getToolTipText())
				&& !rows.add(b));
		return rows;
	}

	/** The index-th button under root whose tool tip starts with the text. */
	private static JButton button(Component root, String tip, int index) {
		List buttons = new ArrayList();
		find(root, JButton.class, b -> b.getToolTipText() != null && b.getToolTipText().startsWith(tip)
				&& !buttons.add(b));
		// Throws IndexOutOfBoundsException when fewer than index + 1 buttons match.
		return (JButton) buttons.get(index);
	}

	/** The names of the files in a tar. */
	private static Set tarEntries(File tar) throws Exception {
		Set names = new TreeSet();
		try (DataInputStream in = new DataInputStream(new FileInputStream(tar))) {
			byte[] header = new byte[512];
			// Reads 512-byte header blocks and stops at one whose first byte is zero, which marks
			// the end of a tar archive.
			for (in.readFully(header); header[0] != 0; in.readFully(header)) {
				// The name takes the first 100 bytes of the header; trim also strips the NUL
				// padding, as it drops every char up to the space.
				names.add(new String(header, 0, 100, "US-ASCII").trim());
				// The size is 11 octal digits at offset 124: 00000001750 gives 1000 bytes.
				long size = Long.parseLong(new String(header, 124, 11, "US-ASCII").trim(), 8);
				// Skips the data rounded up to whole 512-byte blocks: 1000 bytes gives (1000 +
				// 511) / 512 * 512 = 1024.
				in.skipBytes((int) ((size + 511) / 512 * 512));
			}
		}
		return names;
	}
}
