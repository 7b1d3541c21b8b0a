/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the factory of the
 * components that open the JavaHelp help set.
 */
package esac.archive.absi.modules.cl.widgets.help;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.HelpContentsNotFoundException;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.Map;
import javax.help.Popup;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**
 * Loads one help set and makes the button, menu item and help icons that show it. A target is a map ID of the
 * help set; an unknown one shows the home page.
 */
public class HelpFactory {

	private static final String MISSING_HELP = "missing.help.contents";

	private HelpSet helpSet;

	private HelpBroker helpBroker;

	private HelpFactory(HelpSet helpSet) {
		this.helpSet = helpSet;
		this.helpBroker = helpSet.createHelpBroker();
	}

	/**
	 * Loads the help set named helpSet (with or without ".hs") through the class loader of this class.
	 */
	public static HelpFactory getInstance(String helpSet) throws HelpContentsNotFoundException {
		return load(HelpFactory.class.getClassLoader(), helpSet);
	}

	/**
	 * Loads the help set named helpSet through the class loader of the class named anchorClass.
	 */
	public static HelpFactory getInstance(String helpSet, String anchorClass)
			throws HelpContentsNotFoundException {
		try {
			return load(Class.forName(anchorClass).getClassLoader(), helpSet);
		} catch (ClassNotFoundException e) {
			throw new HelpContentsNotFoundException(MISSING_HELP);
		}
	}

	private static HelpFactory load(ClassLoader loader, String name) throws HelpContentsNotFoundException {
		URL url = HelpSet.findHelpSet(loader, name);
		if (url == null) {
			throw new HelpContentsNotFoundException(MISSING_HELP);
		}
		try {
			return new HelpFactory(new HelpSet(loader, url));
		} catch (Exception e) {
			throw new HelpContentsNotFoundException(MISSING_HELP);
		}
	}

	/**
	 * A button that opens the help window at the home page.
	 */
	public JButton createHelpButton() {
		JButton button = new JButton("Help");
		button.setToolTipText("Help Contents");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showHelp(null);
			}
		});
		return button;
	}

	/**
	 * A menu item that opens the help window at the home page.
	 */
	public JMenuItem createHelpMenuItem() {
		JMenuItem item = new JMenuItem("Help Contents");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showHelp(null);
			}
		});
		return item;
	}

	/**
	 * A small button that opens the help window at target.
	 * 
	 * @param icon the image of the button; null shows a question mark
	 */
	public JComponent createHelpIcon(final String target, Icon icon) {
		JButton button = createIconButton(icon);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showHelp(target);
			}
		});
		return button;
	}

	/**
	 * A small button that shows the help page of target in a popup beside it.
	 * 
	 * @param icon the image of the button; null shows a question mark
	 */
	public JComponent createHelpIconForPopupWindow(final String target, Icon icon) {
		final JButton button = createIconButton(icon);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Popup popup = (Popup) Popup.getPresentation(helpSet, null);
				popup.setInvoker(button);
				popup.setSize(new Dimension(400, 200));
				String id = getValidId(target);
				if (id != null) {
					popup.setCurrentID(id);
				}
				popup.setDisplayed(true);
			}
		});
		return button;
	}

	/**
	 * Opens the help window at target, or at the home page when target is null or unknown.
	 */
	private void showHelp(String target) {
		String id = getValidId(target);
		if (id != null) {
			helpBroker.setCurrentID(id);
		}
		helpBroker.setDisplayed(true);
	}

	/**
	 * target when the help set maps it, else the home ID (null when there is none).
	 */
	private String getValidId(String target) {
		if (target != null && helpSet.getCombinedMap().isValidID(target, helpSet)) {
			return target;
		}
		Map.ID home = helpSet.getHomeID();
		return home == null ? null : home.id;
	}

	private JButton createIconButton(Icon icon) {
		JButton button = icon != null ? new JButton(icon) : new JButton("?");
		button.setToolTipText("Help");
		button.setFont(button.getFont().deriveFont(Font.BOLD, 10.0F));
		button.setBorder(BorderFactory.createEmptyBorder());
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		return button;
	}
}
