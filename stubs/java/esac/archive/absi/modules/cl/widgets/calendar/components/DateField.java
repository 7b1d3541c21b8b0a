/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the date field of the
 * calendar widgets.
 */
package esac.archive.absi.modules.cl.widgets.calendar.components;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A text field holding a date; its change listeners are told when the date changes.
 */
public class DateField extends JComponent {

	private static final long serialVersionUID = 1L;

	private JFormattedTextField field;

	public DateField(DateFormat format) {
		setLayout(new BorderLayout());
		field = new JFormattedTextField(format);
		field.addPropertyChangeListener("value", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				ChangeListener[] listeners = listenerList.getListeners(ChangeListener.class);
				for (int i = 0; i < listeners.length; i++) {
					listeners[i].stateChanged(new ChangeEvent(DateField.this));
				}
			}
		});
		add(field, BorderLayout.CENTER);
	}

	public void addChangeListener(ChangeListener listener) {
		listenerList.add(ChangeListener.class, listener);
	}
}
