/*
 * Shows log output in a scrolling pane: the view stores a log4j Level, and initViewComponent hands
 * it to a LogConsolePane tagged "exsa" inside a JScrollPane.
 */
package esac.archive.exsa.cl.ui.view.panel;

import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractView;
import esac.archive.absi.modules.cl.widgets.console.LogConsolePane;

import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.apache.log4j.Level;

public class ConsoleView extends AbstractView {

    private static final long serialVersionUID = -2027932736048981369L;

    /**
     * Stays at Level.ALL when the constructor receives null.
     */
    private Level level = Level.ALL;

    public ConsoleView(Level logLevel) {
        this(null, logLevel);
    }

    public ConsoleView(Icon icon, Level logLevel) {
        super("Log Console", icon);
        if (logLevel != null) {
            level = logLevel;
        }
    }

    @Override
    public Component initViewComponent() {

        JScrollPane logScrollPane = new JScrollPane();
        JTextPane logConsolePane = new LogConsolePane(level, "exsa");
        logConsolePane.setToolTipText("Log Console");
        // The cast requires LogConsolePane to be a MouseListener; registering the pane on itself
        // sends its own mouse events to its handlers.
        logConsolePane.addMouseListener((MouseListener) logConsolePane);
        logScrollPane.setViewportView(logConsolePane);

        return logScrollPane;
    }

}
