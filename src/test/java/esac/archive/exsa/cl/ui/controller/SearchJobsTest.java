package esac.archive.exsa.cl.ui.controller;

import static esac.archive.exsa.cl.ui.controller.UIExsaTest.*;
import static org.junit.Assert.*;

import esac.archive.exsa.cl.ui.helper.ComboDataHandler;
import esac.archive.exsa.cl.ui.view.panel.ResultsView;
import esac.archive.exsa.cl.ui.view.panel.SearchView;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SearchJobsTest {

	private UIExsaTest.Ui ui;

	private SearchView search;

	@Before
	public void build() throws Exception {
		ComboDataHandler.getInstance().loadComboData();
		onEdt(() -> {
			ui = new UIExsaTest.Ui();
			search = find(null, SearchView.class, null);
		});
	}

	@After
	public void stop() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			UIConfig.INSTANCE.deleteUIConfigFile();
			UIConfig.INSTANCE.reset();
		});
	}

	static void shot(String name) throws Exception {
		Thread.sleep(500);
		JFrame[] f = new JFrame[1];
		onEdt(() -> f[0] = (JFrame) find(null, JFrame.class, c -> c.isShowing()));
		Rectangle r = f[0].getBounds();
		ImageIO.write(new Robot().createScreenCapture(r), "png", new File("/tmp/shots/" + name + ".png"));
	}

	@Test
	public void searchByCriteria() throws Exception {
		shot("j3-form");
		later(() -> find(search, JButton.class, named("Query")).doClick());
		ResultsView results = await(ResultsView.class, null);
		shot("j3-results");
		onEdt(() -> System.out.println("TITLE " + results.getTitle()));
	}
}
