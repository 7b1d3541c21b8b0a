/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the splash window shown
 * while the program starts.
 */
package esac.archive.absi.modules.cl.widgets.splash;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * A window with the logo, a progress message and a progress bar. It shows itself at the first message or value
 * and does nothing without a display or once disposed. All work is done on the event thread.
 */
public class SplashWindow extends JWindow {

	private static final long serialVersionUID = 1L;

	/**
	 * The program's logo, shown when the resource exists.
	 */
	private static final String LOGO = "/esac/archive/exsa/cl/ui/resource/image/logo.gif";

	private static final int MAX_PROGRESS = 5;

	private static SplashWindow splash;

	private static boolean disposed;

	private JLabel messageLabel = new JLabel(" ");

	private JProgressBar progressBar = new JProgressBar(0, MAX_PROGRESS);

	private SplashWindow() {
		JPanel panel = new JPanel(new BorderLayout(0, 6));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		URL logo = SplashWindow.class.getResource(LOGO);
		if (logo != null) {
			panel.add(new JLabel(new ImageIcon(logo)), BorderLayout.NORTH);
		}
		panel.add(messageLabel, BorderLayout.CENTER);
		panel.add(progressBar, BorderLayout.SOUTH);
		getContentPane().add(panel);
		setSize(Math.max(320, getPreferredSize().width), getPreferredSize().height);
		setLocationRelativeTo(null);
	}

	public static void setProgressMessage(final String message) {
		runOnSplash(new Runnable() {
			public void run() {
				splash.messageLabel.setText(message);
			}
		});
	}

	public static void setProgressValue(final int value) {
		runOnSplash(new Runnable() {
			public void run() {
				splash.progressBar.setValue(value);
			}
		});
	}

	/**
	 * Closes the splash for good.
	 */
	public static void disposeSplash() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				disposed = true;
				if (splash != null) {
					splash.dispose();
					splash = null;
				}
			}
		});
	}

	/**
	 * Runs the change on the event thread, showing the splash first when needed.
	 */
	private static void runOnSplash(final Runnable change) {
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (disposed) {
					return;
				}
				if (splash == null) {
					splash = new SplashWindow();
					splash.setVisible(true);
				}
				change.run();
			}
		});
	}
}
