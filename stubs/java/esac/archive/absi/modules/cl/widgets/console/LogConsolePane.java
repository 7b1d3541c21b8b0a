/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the text pane that shows
 * the program's log.
 */
package esac.archive.absi.modules.cl.widgets.console;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Shows the events of one log4j logger at or above a level, errors in red. Its owner registers it as its own
 * mouse listener; a right click then offers to clear it.
 */
public class LogConsolePane extends JTextPane implements MouseListener {

	private static final long serialVersionUID = 1L;

	private JPopupMenu popupMenu = new JPopupMenu();

	/**
	 * @param level the lowest level shown; null shows every event
	 * @param loggerName the logger whose events are shown
	 */
	public LogConsolePane(Level level, String loggerName) {
		setEditable(false);
		JMenuItem clearItem = new JMenuItem("Clear");
		clearItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setText("");
			}
		});
		popupMenu.add(clearItem);

		ConsoleAppender appender = new ConsoleAppender();
		appender.setThreshold(level == null ? Level.ALL : level);
		Logger.getLogger(loggerName).addAppender(appender);
	}

	/**
	 * Adds the text at the end, on the event thread.
	 */
	private void appendText(final String text, final boolean error) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				SimpleAttributeSet style = new SimpleAttributeSet();
				if (error) {
					StyleConstants.setForeground(style, Color.RED);
				}
				Document document = getDocument();
				try {
					document.insertString(document.getLength(), text, style);
				} catch (BadLocationException e) {
					// the end of the document is always a valid place
				}
				setCaretPosition(document.getLength());
			}
		});
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			popupMenu.show(this, e.getX(), e.getY());
		}
	}

	/**
	 * Writes each event that passes the threshold into the pane.
	 */
	private class ConsoleAppender extends AppenderSkeleton {

		ConsoleAppender() {
			setLayout(new PatternLayout("%d{HH:mm:ss} %-5p %m%n"));
		}

		protected void append(LoggingEvent event) {
			StringBuffer text = new StringBuffer(getLayout().format(event));
			String[] trace = event.getThrowableStrRep();
			if (trace != null) {
				for (int i = 0; i < trace.length; i++) {
					text.append(trace[i]).append('\n');
				}
			}
			appendText(text.toString(), event.getLevel().isGreaterOrEqual(Level.ERROR));
		}

		public void close() {
			closed = true;
		}

		public boolean requiresLayout() {
			return true;
		}
	}
}
