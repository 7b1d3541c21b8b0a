package esac.archive.exsa.cl.ui.view.helper;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.validation.formatter.RelativeDateFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Factory to create view components.
 */
public final class ComponentFactory extends BasicComponentFactory {

	/**
	 * Private constructor, so the class is used only through its static methods.
	 */
	private ComponentFactory() {
		// Override default constructor; prevents instantiation.
	}

	public static JFormattedTextField createDateField(ValueModel valueModel) {
		// The default is shortcuts enabled.
		return createDateField(valueModel, true);
	}

	public static JFormattedTextField createDateField(ValueModel valueModel, boolean enableShortcuts) {
		// The default is committing on every valid edit.
		return createDateField(valueModel, enableShortcuts, true);
	}

	public static JFormattedTextField createDateField(ValueModel valueModel, boolean enableShortcuts,
			boolean commitsOnValidEdit) {
		// Day first, then month, with a 24-hour clock and seconds.
		DateFormat longFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		DateFormat shortFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		shortFormat.setLenient(false);

		DefaultFormatter defaultFormatter = new RelativeDateFormatter(longFormat, false, true);
		defaultFormatter.setCommitsOnValidEdit(commitsOnValidEdit);
		// The same formatter serves as default and display formatter, so text looks the same
		// whether or not the field is being edited.
		DefaultFormatterFactory formatterFactory = new DefaultFormatterFactory(defaultFormatter, defaultFormatter);
		JFormattedTextField textField = new JFormattedTextField(formatterFactory);
		// The binding is made after the formatter factory is set, so the model value is converted
		// through that format.
		Bindings.bind(textField, valueModel);
		return textField;
	}

	public static JTextField createTextField(ValueModel valueModel) {
		// false means the value is committed as the user types, not only when focus is lost.
		JTextField textfield = BasicComponentFactory.createTextField(valueModel, false);
		ViewUtils.enableEnter(textfield);
		return textfield;
	}

	public static JPasswordField createPasswordField(ValueModel valueModel) {
		JPasswordField textfield = BasicComponentFactory.createPasswordField(valueModel, false);
		ViewUtils.enableEnter(textfield);
		return textfield;
	}

	public static JFormattedTextField createLocalIntegerField(ValueModel valueModel) {
		JFormattedTextField integerField = BasicComponentFactory.createIntegerField(valueModel);
		ViewUtils.enableEnter(integerField);
		return integerField;
	}

	/**
	 * Creates a combo box bound to the given SelectionInList, selects the
	 * first element if any and uses a slightly smaller font.
	 */
	public static JComboBox createComboBox(SelectionInList selectionInList) {
		JComboBox comboBox = BasicComponentFactory.createComboBox(selectionInList, null);
		// Selecting index 0 is written back to the SelectionInList, replacing any selection it
		// already held.
		if (comboBox.getModel() != null && comboBox.getModel().getSize() > 0) {
			comboBox.setSelectedIndex(0);
		}
		// The font is one point smaller than the default, e.g. 12 becomes 11.
		comboBox.setFont(comboBox.getFont().deriveFont(comboBox.getFont().getSize() - 1.0F));
		return comboBox;
	}

}
