/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the window that shows the
 * memory the program uses.
 */
package esac.archive.absi.modules.cl.widgets.memorymonitor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Shows the heap in use against the heap reserved and the most the heap may grow to, refreshed every second.
 */
public class MemoryMonitor extends JFrame {

	private static final long serialVersionUID = 1L;

	private static final long MB = 1024 * 1024;

	private JLabel usageLabel = new JLabel();

	private JProgressBar usageBar = new JProgressBar();

	private Timer timer;

	public MemoryMonitor() {
		super("Memory Monitor");
		JPanel panel = new JPanel(new BorderLayout(0, 6));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		usageBar.setStringPainted(true);
		panel.add(usageLabel, BorderLayout.NORTH);
		panel.add(usageBar, BorderLayout.CENTER);
		getContentPane().add(panel);
		refresh();
		timer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		timer.start();
		pack();
		setSize(Math.max(getWidth(), 360), getHeight());
		setLocationRelativeTo(null);
	}

	/**
	 * Reads the heap figures again.
	 */
	private void refresh() {
		Runtime runtime = Runtime.getRuntime();
		long total = runtime.totalMemory();
		long used = total - runtime.freeMemory();
		usageBar.setMaximum((int) (total / 1024));
		usageBar.setValue((int) (used / 1024));
		usageBar.setString(MessageFormat.format("{0} MB of {1} MB", new Object[] {
				Long.valueOf(used / MB), Long.valueOf(total / MB) }));
		usageLabel.setText(MessageFormat.format("Heap in use: {0} MB (maximum {1} MB)", new Object[] {
				Long.valueOf(used / MB), Long.valueOf(runtime.maxMemory() / MB) }));
	}
}
