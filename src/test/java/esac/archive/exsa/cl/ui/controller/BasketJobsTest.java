package esac.archive.exsa.cl.ui.controller;

import static esac.archive.exsa.cl.ui.controller.UIExsaTest.answer;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.await;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.find;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.findAll;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.named;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.onEdt;
import static esac.archive.exsa.cl.ui.controller.UIExsaTest.later;

import esac.archive.exsa.cl.ui.helper.ComboDataHandler;
import esac.archive.exsa.cl.ui.view.panel.ResultsView;
import esac.archive.exsa.cl.ui.view.panel.SearchView;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BasketJobsTest {

	private UIExsaTest.Ui ui;

	@Before
	public void build() throws Exception {
		ComboDataHandler.getInstance().loadComboData();
		onEdt(() -> ui = new UIExsaTest.Ui());
	}

	@After
	public void stop() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	static void shot(String name) throws Exception {
		Thread.sleep(500);
		Rectangle r = new Rectangle(java.awt.Toolkit.getDefaultToolkit().getScreenSize());
		new File("/tmp/shots").mkdirs();
		ImageIO.write(new Robot().createScreenCapture(r), "png", new File("/tmp/shots/" + name + ".png"));
	}

	/** Runs the Search view's query for the display chosen. */
	private ResultsView query(String display) throws Exception {
		onEdt(() -> {
			SearchView search = find(null, SearchView.class, null);
			Field f = SearchView.class.getDeclaredField("comboResults");
			f.setAccessible(true);
			((JComboBox) f.get(search)).setSelectedItem(display);
			find(search, JButton.class, named("Query")).doClick();
		});
		return await(ResultsView.class, v -> v.getTitle().contains(display));
	}

	@Test
	public void explore() throws Exception {
		ResultsView results = query("Exposures");
		shot("01-results");
		onEdt(() -> find(results, JButton.class, b -> "Get product details".equals(b.getToolTipText())).doClick());
		JLabel thumb = await(JLabel.class, l -> l.getIcon() != null && l.getToolTipText() != null && l.getToolTipText().endsWith(".gif"));
		shot("02-details");
		onEdt(() -> thumb.dispatchEvent(new MouseEvent(thumb, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		shot("03-postcard");
	}
}
