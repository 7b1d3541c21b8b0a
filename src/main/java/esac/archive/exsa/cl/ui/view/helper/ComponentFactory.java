/*
 * Provides static builders for Swing components that extend the JGoodies BasicComponentFactory. It
 * covers bound text, password, integer and date fields, combo boxes, labels, and buttons that
 * invoke a named method on a target object. Overloads cascade into the most general form, passing
 * defaults along. Labels and buttons are built by ViewUtils. Icon buttons are first created
 * without icons, then setIcons loads the icons from the classpath.
 */
package esac.archive.exsa.cl.ui.view.helper;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.validation.formatter.RelativeDateFormatter;

import esac.archive.exsa.cl.ui.helper.ProxyListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Factory to create view components.
 */
public final class ComponentFactory extends BasicComponentFactory {

	/**
	 * The private constructor prevents instances, so every member is used statically.
	 */
	private ComponentFactory() {
		// Override default constructor; prevents instantiation.
	}

	public static JFormattedTextField createDateField(ValueModel valueModel) {
		// Defaults to shortcuts enabled and committing on each valid edit.
		return createDateField(valueModel, true);
	}

	public static JFormattedTextField createDateField(ValueModel valueModel, boolean enableShortcuts) {
		return createDateField(valueModel, enableShortcuts, true);
	}

	public static JFormattedTextField createDateField(ValueModel valueModel, boolean enableShortcuts,
			boolean commitsOnValidEdit) {
		// Only this pattern reaches the field, so dates are displayed and parsed as, for example,
		// 05/03/2021 14:30:00.
		DateFormat longFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		DateFormat shortFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		shortFormat.setLenient(false);

		// RelativeDateFormatter wraps the long format and gets enableShortcuts.
		// setCommitsOnValidEdit(true) pushes each parseable edit straight to the value.
		DefaultFormatter defaultFormatter = new RelativeDateFormatter(longFormat, false, enableShortcuts);
		defaultFormatter.setCommitsOnValidEdit(commitsOnValidEdit);
		// The same formatter serves as both default and display formatter, so editing and display
		// share one pattern.
		DefaultFormatterFactory formatterFactory = new DefaultFormatterFactory(defaultFormatter, defaultFormatter);
		JFormattedTextField textField = new JFormattedTextField(formatterFactory);
		// Bindings.bind keeps the field's value and the ValueModel in sync in both directions.
		Bindings.bind(textField, valueModel);
		return textField;
	}

	public static JTextField createTextField(ValueModel valueModel) {
		// Passing false means the model is updated on every keystroke, not only when focus is
		// lost.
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
		// Selects index 0 only when the list has elements, which through the SelectionInList also
		// sets the bound value. An empty list is left with no selection.
		if (comboBox.getModel() != null && comboBox.getModel().getSize() > 0) {
			comboBox.setSelectedIndex(0);
		}
		// Derives a font one point smaller, for example 12 becomes 11.
		comboBox.setFont(comboBox.getFont().deriveFont(comboBox.getFont().getSize() - 1.0F));
		return comboBox;
	}

	/**
	 * Creates a combo box of the values, bound to valueModel.
	 */
	public static JComboBox createComboBox(Object[] values, ValueModel valueModel) {
		// Wraps values in a SelectionInList that uses valueModel as its selection holder, then
		// applies the defaults of the SelectionInList overload.
		return createComboBox(new SelectionInList(values, valueModel));
	}

	/**
	 * Creates a combo box of the values, bound to valueModel, that shows each value as the label at the same
	 * index.
	 */
	public static JComboBox createComboBox(final Object[] values, final Object[] labels, ValueModel valueModel) {
		JComboBox comboBox = createComboBox(values, valueModel);
		comboBox.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				Object label = value;
				// Scans up to the shorter of the two arrays and picks the label at the matching
				// index. A later equal value wins, and a value with no match is shown as is. For
				// example, with values {"A","B"} and labels {"Alpha","Beta"}, "B" is rendered as
				// "Beta".
				for (int i = 0; i < values.length && i < labels.length; i++) {
					if (values[i].equals(value)) {
						label = labels[i];
					}
				}
				return super.getListCellRendererComponent(list, label, index, isSelected, cellHasFocus);
			}
		});
		return comboBox;
	}

	public static JLabel createLabel(String text) {
		return ViewUtils.createLabel(text);
	}

	public static JLabel createLabel(String text, String tooltip) {
		return ViewUtils.createLabel(text, tooltip);
	}

	public static JLabel createItalicLabel(String text) {
		JLabel label = ViewUtils.createLabel(text);
		label.setFont(label.getFont().deriveFont(Font.ITALIC));
		return label;
	}

	public static JLabel createBoldItalicLabel(String text) {
		return ViewUtils.createLabelSubTitle(text);
	}

	public static JLabel createBoldItalicLabel(String text, String tooltip) {
		return ViewUtils.createLabelSubTitle(text, tooltip);
	}

	/**
	 * A bold label one point larger.
	 */
	public static JLabel createBoldLabelL(String text) {
		return ViewUtils.createLabelTitle(text);
	}

	/*
	 * The button creators below take icons as classpath paths (a missing icon leaves the button without one).
	 * Their buttons call target.methodName(ActionEvent, params...).
	 */

	public static JButton createIconButton(String iconPath, String tooltip) {
		// No pressed-icon path is given, so only the normal icon is set.
		return setIcons(ViewUtils.createIconButton(null, null, tooltip), iconPath, null);
	}

	public static JButton createIconButton(String iconPath, String tooltip, Object target, String methodName,
			Object[] params) {
		return setIcons(ViewUtils.createIconButton(null, null, tooltip, target, methodName, params), iconPath, null);
	}

	public static JButton createIconButton(String iconPath, String pressedIconPath, String buttonName,
			String tooltip, Object target, String methodName, Object[] params) {
		// The only creator that also sets a pressed icon.
		return setIcons(ViewUtils.createIconButton(null, null, buttonName, tooltip, target, methodName, params),
				iconPath, pressedIconPath);
	}

	/**
	 * An icon button with the text beside the icon.
	 */
	public static JButton createIconButtonWithLabel(String iconPath, String text, String tooltip, Object target,
			String methodName, Object[] params) {
		return setIcons(ViewUtils.createIconButtonWithLabel(null, text, tooltip, target, methodName, params),
				iconPath, null);
	}

	public static JButton createBorderIconButton(String iconPath, String text, String tooltip, Object target,
			String methodName) {
		return setIcons(ViewUtils.createBorderIconButton(null, text, tooltip, target, methodName, new Object[0]),
				iconPath, null);
	}

	/**
	 * Like createBorderIconButton; Enter on the focused button also calls target.methodName(KeyEvent).
	 */
	public static JButton createBorderIconButtonWithKeyAndActionListeners(String iconPath, String text,
			String tooltip, Object target, String methodName) {
		JButton button = createBorderIconButton(iconPath, text, tooltip, target, methodName);
		// Gets from ProxyListener a KeyListener that routes to target.methodName.
		final KeyListener keyListener = (KeyListener) ProxyListener.makeProxy(target, methodName, KeyListener.class,
				new Object[0]);
		button.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Only Enter is forwarded. Other keys are ignored, and the button's usual action
				// listener still handles clicks.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					keyListener.keyPressed(e);
				}
			}
		});
		return button;
	}

	public static JButton createBorderButton(String text, String tooltip, Object target, String methodName) {
		return ViewUtils.createBorderButton(text, tooltip, null, target, methodName, new Object[0]);
	}

	/**
	 * A bordered text button painted in the given colour.
	 */
	public static JButton createColouredButton(String text, String tooltip, Color colour, Object target,
			String methodName) {
		return ViewUtils.createBorderButton(text, tooltip, colour, target, methodName, new Object[0]);
	}

	/**
	 * A null or unresolvable path leaves the button's existing icon as it is, instead of clearing
	 * it.
	 */
	private static JButton setIcons(JButton button, String iconPath, String pressedIconPath) {
		Icon icon = readIcon(iconPath);
		if (icon != null) {
			button.setIcon(icon);
		}
		Icon pressedIcon = readIcon(pressedIconPath);
		if (pressedIcon != null) {
			button.setPressedIcon(pressedIcon);
		}
		return button;
	}

	private static Icon readIcon(String path) {
		// Class.getResource resolves a relative path against this class's package and a path
		// starting with "/" against the classpath root. It returns null when nothing is found.
		URL url = (path == null) ? null : ComponentFactory.class.getResource(path);
		return (url == null) ? null : new ImageIcon(url);
	}
}
