/*
 * Runs the main window's jobs (start, exit, view switching, login, registration, skins, cache,
 * help) on a Ui built fresh for each test. For the whole class, user.home points at a temporary
 * directory, so the saved UI config file is written there. stop disposes every window and then
 * deletes and resets the UI config, so no colour or layout reaches the next test. The class also
 * holds the Swing helpers that SearchJobsTest imports: onEdt, later, find, findAll, named, await
 * and answer. onEdt runs a task synchronously on the event thread and rethrows its failure on the
 * test thread, while later posts one without waiting.
 */
package esac.archive.exsa.cl.ui.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import esac.archive.absi.modules.cl.widgets.console.LogConsolePane;
import esac.archive.absi.modules.cl.widgets.memorymonitor.MemoryMonitor;
import esac.archive.exsa.cl.ui.helper.CacheHandler;
import esac.archive.exsa.cl.ui.helper.ComboDataHandler;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.cl.ui.view.component.MenuBar;
import esac.archive.exsa.cl.ui.view.panel.ConfigSkinView;
import esac.archive.exsa.cl.ui.view.panel.SearchView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Window;
import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.function.Predicate;

import javax.help.JHelpContentViewer;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.infonode.docking.RootWindow;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;
import net.infonode.util.Direction;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the main window, each on a UIExsa built as main builds it, against the stand-in archive server.
 * Dialogs are answered from the test thread while the event thread waits in them.
 */
public class UIExsaTest {

	/**
	 * Temporary directory used as user.home while these tests run.
	 */
	private static File home;

	/**
	 * Read when the class loads, before setHome changes it, so deleteHome can restore it.
	 */
	private static String userHome = System.getProperty("user.home");

	private Ui ui;

	/** UIExsa whose closeFrame only records the call, and which finds its views by title. */
	static class Ui extends UIExsa {
		boolean closed;

		/**
		 * Exit only sets closed, which exit() checks, so the frame and the JVM stay up.
		 */
		public void closeFrame() {
			closed = true;
		}

		/**
		 * Linear search of the view map by title; returns null when no view has that title.
		 */
		View view(String title) {
			for (int i = 0; i < viewMap.getViewCount(); i++) {
				if (viewMap.getViewAtIndex(i).getTitle().equals(title)) {
					return viewMap.getViewAtIndex(i);
				}
			}
			return null;
		}
	}

	/**
	 * Like Runnable but may throw checked exceptions, which onEdt passes back to its caller.
	 */
	interface Task {
		void run() throws Exception;
	}

	@BeforeClass
	public static void setHome() throws Exception {
		home = Files.createTempDirectory("exsa-home").toFile();
		// Set before any Ui is built in build.
		System.setProperty("user.home", home.getPath());
	}

	@AfterClass
	public static void deleteHome() {
		// A directory can be deleted only once it is empty, so the config file goes first.
		new File(home, Constants.UI_CONFIG_FILE).delete();
		home.delete();
		System.setProperty("user.home", userHome);
	}

	@Before
	public void build() throws Exception {
		ComboDataHandler.getInstance().loadComboData();
		onEdt(() -> ui = new Ui());
	}

	@After
	public void stop() throws Exception {
		disposeWindows();
		onEdt(() -> {
			// Removing the saved file and resetting the singleton stops one test's colours or
			// layout from reaching the next test's Ui.
			UIConfig.INSTANCE.deleteUIConfigFile();
			UIConfig.INSTANCE.reset();
		});
	}

	static void disposeWindows() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	@Test
	public void start() throws Exception {
		// Counts access log lines before main runs; starting the application must add exactly one.
		File log = new File("target/archive-work/access_log.csv");
		int logged = log.exists() ? Files.readAllLines(log.toPath()).size() : 0;
		// The Ui from build is disposed, so the showing JFrame found below is the one main
		// created.
		onEdt(() -> ui.getAssociatedFrame().dispose());
		UIExsa.main(new String[0]);
		assertEquals(logged + 1, Files.readAllLines(log.toPath()).size());
		// The TreeSet removes duplicates and sorts the third column of each observation.csv data
		// line; 'All' then goes first, as the combo shows it.
		TreeSet types = new TreeSet();
		for (String line : Files.readAllLines(new File("stubs/data/observation.csv").toPath())) {
			if (line.matches("\\d+,.*")) {
				types.add(line.split(",")[2]);
			}
		}
		List expected = new ArrayList(types);
		expected.add(0, "All");
		onEdt(() -> {
			JFrame frame = find(null, JFrame.class, f -> f.isShowing());
			SearchView search = find(frame, SearchView.class, null);
			assertTrue(((TabWindow) search.getWindowParent()).getSelectedWindow() == search);
			assertEquals("Log Console", find(frame, RootWindow.class, null).getWindowBar(Direction.DOWN)
					.getChildWindow(0).getTitle());
			MenuBar bar = (MenuBar) frame.getJMenuBar();
			assertFalse(item(bar, "Logout").isEnabled());
			assertTrue(item(bar, "Login").isEnabled() && item(bar, "Register").isEnabled());
			Field field = SearchView.class.getDeclaredField("comboProposalType");
			field.setAccessible(true);
			JComboBox combo = (JComboBox) field.get(search);
			List shown = new ArrayList();
			for (int i = 0; i < combo.getItemCount(); i++) {
				shown.add(combo.getItemAt(i));
			}
			assertEquals(expected, shown);
		});
	}

	@Test
	public void exit() throws Exception {
		// The confirmation dialog is modal, so the click is posted with later and answered from
		// this thread.
		later(() -> item("Exit").doClick());
		assertEquals("Please, confirm you want to leave the application", answer("Yes"));
		onEdt(() -> assertTrue(ui.closed));
	}

	@Test
	public void switchViews() throws Exception {
		later(() -> item("Results").doClick());
		assertEquals("No results to show!", answer("OK"));
		later(() -> find(ui.getCastedToolBar(), JButton.class, named("Shopping Basket")).doClick());
		assertEquals("Shopping Basket is empty!", answer("OK"));
		onEdt(() -> {
			AbstractButton[] searchButtons = { item("Search"),
					find(ui.getCastedToolBar(), JButton.class, named("Search")) };
			// Both the Search menu item and the toolbar button are tried: Register hides Search,
			// the button shows it again, and the toolbar button is then disabled.
			for (AbstractButton button : searchButtons) {
				item("Register").doClick();
				assertFalse(ui.view("Search").isShowing());
				button.doClick();
				assertTrue(ui.view("Search").isShowing());
				assertFalse(searchButtons[1].isEnabled());
			}
			item("Log Console").doClick();
			assertTrue(ui.view("Log Console").isShowing());
		});
	}

	@Test
	public void logIn() throws Exception {
		logIn("observer", "wrong1");
		// A wrong password shows an error and leaves no current user.
		assertTrue(answer("OK").contains("The password is not correct."));
		onEdt(() -> assertNull(ui.getCurrentUser()));
		logIn("observer", "star2020");
		answer("OK");
		onEdt(() -> {
			assertTrue(find(ui.getCastedStatusBar(), JLabel.class,
					l -> l.getText().startsWith("observer has logged in")) != null);
			assertFalse(item("Login").isEnabled() || item("Register").isEnabled());
			assertTrue(item("Logout").isEnabled());
		});
	}

	@Test
	public void register() throws Exception {
		// The nanosecond clock modulo 100000000 gives a name of at most eight digits, which
		// differs between runs.
		String name = "user" + System.nanoTime() % 100000000;
		onEdt(() -> item("Register").doClick());
		JButton register = await(JButton.class, named("Register"));
		onEdt(() -> {
			List fields = findAll(ui.view("Register"), JTextField.class);
			// Fourteen values in the field order of the Register view; 'observer' is a name that
			// already exists.
			String[] values = { "observer", "secret1", "secret1", "a@b.org", "Ann", "Lee", "Inst", "Main Street 1",
					"Leiden", "", "2300", "NL", "", "" };
			for (int i = 0; i < values.length; i++) {
				((JTextField) fields.get(i)).setText(values[i]);
			}
			((JTextField) fields.get(4)).setText("");
			// Emptying the fifth field disables Register and shows a label with the range '[1,
			// 20]'; filling it again allows the click.
			assertFalse(register.isEnabled());
			assertTrue(find(ui.view("Register"), JLabel.class, l -> l.getText().contains("[1, 20]")) != null);
			((JTextField) fields.get(4)).setText("Ann");
		});
		later(() -> register.doClick());
		assertTrue(answer("OK").contains("The user name is already taken."));
		// Only the first field, the user name, is changed before the second try.
		onEdt(() -> ((JTextField) findAll(ui.view("Register"), JTextField.class).get(0)).setText(name));
		later(() -> register.doClick());
		assertTrue(answer("OK").startsWith("Congratulations!"));
		onEdt(() -> {
			assertEquals(name, ui.getCurrentUser().getUserName());
			assertFalse(ui.view("Register").isShowing());
			assertTrue(item("Logout").isEnabled());
		});
	}

	@Test
	public void logOut() throws Exception {
		logIn("observer", "star2020");
		answer("OK");
		later(() -> item("Logout").doClick());
		assertEquals("Please, confirm you want to leave the application", answer("Yes"));
		onEdt(() -> {
			assertNull(ui.getCurrentUser());
			assertTrue(item("Login").isEnabled() && item("Register").isEnabled());
			assertFalse(item("Logout").isEnabled());
		});
	}

	@Test
	public void configUI() throws Exception {
		// The Search component is kept so the test can check that applying a skin replaces it.
		Component searchForm = ui.view("Search").getComponent();
		chooseDark(Color.RED);
		later(() -> skinButton("Apply").doClick());
		// Apply shows two messages in turn, each answered with OK.
		answer("OK");
		answer("OK");
		onEdt(() -> {
			assertEquals(Color.RED, UIConfig.INSTANCE.getColorsArchive().getDark());
			assertEquals(Color.RED, UIManager.getColor("TableHeader.foreground"));
			assertNotSame(searchForm, ui.view("Search").getComponent());
		});
		Properties layout = new Properties();
		// The saved config reads as properties; red (255, 0, 0) is stored as '#ff0000'.
		layout.load(new StringReader(Files.readString(new File(home, Constants.UI_CONFIG_FILE).toPath())));
		assertEquals("#ff0000", layout.getProperty("dark"));
		chooseDark(Color.BLUE);
		later(() -> skinButton("Cancel").doClick());
		// Cancel asks for confirmation, and answering Cancel there keeps the applied red.
		answer("Cancel");
		onEdt(() -> assertEquals(Color.RED, UIConfig.INSTANCE.getColorsArchive().getDark()));
	}

	@Test
	public void defaultView() throws Exception {
		File layout = new File(home, Constants.UI_CONFIG_FILE);
		onEdt(() -> {
			// A red dark colour is saved and Register is shown, so the test can see Default View
			// undo both.
			UIConfig.INSTANCE.getColorsArchive().setDark(Color.RED);
			UIConfig.INSTANCE.saveUIConfigFile();
			item("Register").doClick();
		});
		later(() -> item("Default View").doClick());
		answer("OK");
		onEdt(() -> {
			assertFalse(layout.exists());
			// A new ColorsArchiveModel gives the default dark colour that Default View must
			// restore.
			assertEquals(new UIConfig.ColorsArchiveModel().getDark(), UIConfig.INSTANCE.getColorsArchive().getDark());
			assertTrue(ui.view("Search").isShowing());
			assertFalse(ui.view("Register").isShowing());
		});
	}

	@Test
	public void clearCache() throws Exception {
		// Filled from the test thread, since the cache is not a Swing component.
		CacheHandler.put("key", "value");
		later(() -> item("Clear Cache").doClick());
		assertEquals("Cache memory has been cleared!", answer("OK"));
		assertNull(CacheHandler.get("key"));
	}

	@Test
	public void memoryMonitor() throws Exception {
		onEdt(() -> item("Memory Monitor").doClick());
		// Only a progress bar whose window is a MemoryMonitor counts, so other progress bars are
		// ignored.
		JProgressBar heap = await(JProgressBar.class, b -> SwingUtilities.getWindowAncestor(b) instanceof MemoryMonitor);
		onEdt(() -> assertTrue(heap.getValue() > 0 && heap.getString().matches("\\d+ MB of \\d+ MB")));
	}

	@Test
	public void logConsole() throws Exception {
		// The time stamp makes the line unique; the console is polled up to 100 times, 50 ms
		// apart, until the line appears.
		String line = "console line " + System.nanoTime();
		ExsaUtils.getLogger().info(line);
		LogConsolePane pane = find(ui.view("Log Console"), LogConsolePane.class, null);
		for (int i = 0; i < 100 && !pane.getText().contains(line); i++) {
			Thread.sleep(50);
		}
		// The console shows the level followed by two spaces before the message.
		assertTrue(pane.getText().contains("INFO  " + line));
	}

	@Test
	public void help() throws Exception {
		later(() -> item("Help Contents").doClick());
		await(JHelpContentViewer.class, v -> String.valueOf(v.getCurrentURL()).endsWith("/intro.html"));
		later(() -> {
			// The help button sits in the same parent as the Proposal Type label and opens that
			// field's help page.
			JLabel label = find(ui.view("Search"), JLabel.class, named("Proposal Type"));
			find(label.getParent(), JButton.class, null).doClick();
		});
		await(JHelpContentViewer.class, v -> String.valueOf(v.getCurrentURL()).endsWith("/search-proposaltype.html"));
	}

	@Test
	public void contact() throws Exception {
		// The test is skipped where a browser can be opened, because only then does the message
		// with the URL appear.
		assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
		String url = ResourceBundle.getBundle("esac.archive.exsa.cl.ui.resource.Config").getString("help.contact.url");
		later(() -> find(ui.getCastedMenuBar(), JButton.class, named("Contact EXSA Desktop")).doClick());
		assertEquals("Please open " + url + " in your browser.", answer("OK"));
	}

	/** Opens the login form, fills it in and signs in. */
	private void logIn(String user, String password) throws Exception {
		onEdt(() -> item("Login").doClick());
		JButton signIn = await(JButton.class, named("Sign In"));
		onEdt(() -> {
			// In the login window, the first text field takes the user name and the second the
			// password.
			List fields = findAll(SwingUtilities.getWindowAncestor(signIn), JTextField.class);
			((JTextField) fields.get(0)).setText(user);
			((JTextField) fields.get(1)).setText(password);
		});
		later(() -> signIn.doClick());
	}

	/** Opens Config UI and picks the dark colour in the colour chooser. */
	private void chooseDark(Color color) throws Exception {
		onEdt(() -> item("Config UI").doClick());
		JButton dark = await(JButton.class, named("Choose Color"));
		// The colour chooser is modal, so the click is posted and the chooser is awaited from this
		// thread.
		later(() -> dark.doClick());
		JColorChooser chooser = await(JColorChooser.class, null);
		onEdt(() -> {
			chooser.setColor(color);
			find(SwingUtilities.getWindowAncestor(chooser), JButton.class, named("OK")).doClick();
		});
		// The Choose Color button's background shows the colour that was picked.
		onEdt(() -> assertEquals(color, dark.getBackground()));
	}

	/** The button of the showing Config UI view. */
	private static JButton skinButton(String text) {
		// Looks only in the Config UI view that is showing.
		return find(find(null, ConfigSkinView.class, v -> v.isShowing()), JButton.class, named(text));
	}

	private JMenuItem item(String text) {
		return item(ui.getCastedMenuBar(), text);
	}

	static JMenuItem item(MenuBar bar, String text) {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			// JMenuBar.getMenu gives null for a child that is not a JMenu, and JMenu.getItem gives
			// null for a separator, so both are skipped; submenus are not searched.
			for (int j = 0; menu != null && j < menu.getItemCount(); j++) {
				if (menu.getItem(j) != null && text.equals(menu.getItem(j).getText())) {
					return menu.getItem(j);
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/** Waits for the showing option pane, presses its button and returns its message. */
	static String answer(String button) throws Exception {
		JOptionPane pane = await(JOptionPane.class, null);
		// String.valueOf turns the message into text even when it is not a String.
		String message = String.valueOf(pane.getMessage());
		onEdt(() -> find(pane, JButton.class, named(button)).doClick());
		return message;
	}

	/** Waits until a showing window holds a component of the type that passes the test. */
	static <T> T await(Class<T> type, Predicate<T> test) throws Exception {
		List found = new ArrayList();
		// Up to 200 polls 50 ms apart, about 10 seconds; each poll searches every window on the
		// event thread, and the list carries a match back.
		for (int i = 0; i < 200 && found.isEmpty(); i++) {
			Thread.sleep(50);
			onEdt(() -> {
				T t = find(null, type, c -> ((Component) c).isShowing() && (test == null || test.test(c)));
				if (t != null) {
					found.add(t);
				}
			});
		}
		assertFalse(type.getSimpleName() + " not shown", found.isEmpty());
		return (T) found.get(0);
	}

	/** The first component of the type under root (null: every window) that passes the test (null: any). */
	static <T> T find(Component root, Class<T> type, Predicate<T> test) {
		// With a null root the search starts from every window; a component that is not a
		// Container has no children. The root is tested before its children, so the first match in
		// depth-first preorder is returned.
		Component[] children = root == null ? Window.getWindows()
				: root instanceof Container ? ((Container) root).getComponents() : new Component[0];
		if (type.isInstance(root) && (test == null || test.test((T) root))) {
			return (T) root;
		}
		for (Component child : children) {
			T t = find(child, type, test);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	static List findAll(Component root, Class type) {
		List all = new ArrayList();
		// add returns true, so the negated predicate never matches and find visits every
		// component, collecting those of the type in preorder.
		find(root, type, c -> !all.add(c));
		return all;
	}

	/** Matches a label's text or a button's action command (its text unless set) or a component's name. */
	static <T> Predicate<T> named(String name) {
		// The name test applies to every component, the text test only to labels and the
		// action-command test only to buttons.
		return c -> name.equals(((Component) c).getName()) || c instanceof JLabel && name.equals(((JLabel) c).getText())
				|| c instanceof AbstractButton && name.equals(((AbstractButton) c).getActionCommand());
	}

	static void onEdt(Task task) throws Exception {
		// invokeAndWait blocks until the task ends. Any throwable is caught on the event thread
		// and rethrown here, so an assertion failing inside the task fails the test. Errors are
		// rethrown as they are and other throwables as Exception.
		Throwable[] error = new Throwable[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				task.run();
			} catch (Throwable e) {
				error[0] = e;
			}
		});
		if (error[0] instanceof Error) {
			throw (Error) error[0];
		} else if (error[0] != null) {
			throw (Exception) error[0];
		}
	}

	static void later(Runnable task) {
		// Returns at once, so the test thread can await a modal dialog the task opens; anything
		// the task throws does not reach the test.
		SwingUtilities.invokeLater(task);
	}
}
