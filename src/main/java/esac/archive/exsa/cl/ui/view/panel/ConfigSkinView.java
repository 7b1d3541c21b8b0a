/*
 * Lets the user pick five archive colours (dark, medium, pale and two pyjamas colours), then
 * apply, save or discard them. createMainPanel builds one coloured button per colour, each
 * starting from the colour model in UIConfig.INSTANCE. Each button's handler opens a colour
 * chooser and keeps the pick only as that button's background. Nothing reaches the configuration
 * until doApplyColors copies the five backgrounds into the model, applies them and resets the main
 * view, then offers to save them to file. reset() copies the stored colours back onto the buttons,
 * and doCancel can reset UIConfig.INSTANCE.
 */
package esac.archive.exsa.cl.ui.view.panel;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractView;
import esac.archive.exsa.cl.ui.view.helper.ComponentFactory;
import esac.archive.exsa.cl.ui.controller.UIConfig;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.cl.ui.view.ExsaViewUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

public class ConfigSkinView extends AbstractView {

	private static final long serialVersionUID = 8318999610905215641L;

	private JPanel mainPanel;

	private JLabel labelDark;

	/**
	 * Each colour button's background holds the colour currently picked for it, and doApplyColors
	 * reads these five backgrounds back, so unapplied choices live only here.
	 */
	private JButton dark;

	private JLabel labelMedium;

	private JButton medium;

	private JLabel labelPale;

	private JButton pale;
	
	private JLabel labelPyjamas0;

	private JButton pyjamas0;
	
	private JLabel labelPyjamas1;

	private JButton pyjamas1;

	private JButton buttonOk;

	private JButton buttonCancel;

	public ConfigSkinView(UIExsa mainObject) {
		super(mainObject, "Config UI");
	}

	@Override
	public Component initViewComponent() {
		return createMainPanel();
	}

	/**
	 * Reads the colour model once, so each button starts with the stored colour as its background.
	 */
	private Component createMainPanel() {

		// controls
		UIConfig.ColorsArchiveModel archiveColors = UIConfig.INSTANCE
				.getColorsArchive();

		mainPanel = new JPanel();

		labelDark = ComponentFactory.createLabel("Dark");
		// The last argument matches the name of the public ActionEvent handler below, so renaming
		// either one means changing the other.
		dark = ComponentFactory.createColouredButton(
				"Choose Color", "Choose Color",
				archiveColors.getDark(), this, "setDarkColor");

		labelMedium = ComponentFactory.createLabel("Medium");
		medium = ComponentFactory.createColouredButton(
				"Choose Color", "Choose Color",
				archiveColors.getMedium(), this, "setMediumColor");

		labelPale = ComponentFactory.createLabel("Pale");
		pale = ComponentFactory.createColouredButton(
				"Choose Color", "Choose Color",
				archiveColors.getPale(), this, "setPaleColor");
		// Text on the pale button uses the dark colour stored when the panel is built; picking a
		// new dark colour later does not change it.
		pale.setForeground(UIConfig.INSTANCE.getColorsArchive().getDark());

		labelPyjamas0 = ComponentFactory.createLabel("Pyjamas 0");
		pyjamas0 = ComponentFactory.createColouredButton(
				"Choose Color", "Choose Color",
				archiveColors.getPyjamas0(), this, "setPyjamas0Color");

		labelPyjamas1 = ComponentFactory.createLabel("Pyjamas 1");
		pyjamas1 = ComponentFactory.createColouredButton(
				"Choose Color", "Choose Color",
				archiveColors.getPyjamas1(), this, "setPyjamas1Color");

		// Cancel and Apply are tied to doCancel and doApplyColors by the same method-name strings.
		buttonCancel = ComponentFactory.createBorderIconButton(
				ExsaUtils.getPathImage("stop.png"),
				"Cancel", "Cancel Task", this,
				"doCancel");
		buttonOk = ComponentFactory.createBorderIconButton(
				ExsaUtils.getPathImage("accept.png"),
				"Apply", "Apply Colours",
				this, "doApplyColors");

		CellConstraints cc = new CellConstraints();

		// The border line is 3 px on top and 1 px on the other sides, in the look-and-feel's
		// titled-border title colour.
		mainPanel.setBorder(new TitledBorder(new MatteBorder(3, 1, 1, 1,
				UIManager.getColor("TitledBorder.titleColor")),
				"Choose your favourite colours for EXSA"));
		mainPanel.setPreferredSize(new Dimension(300, 250));
		// Column 1 holds the right-aligned 45 dlu labels, and columns 3 and 5 are 42 dlu each with
		// gaps between them. Rows alternate gap and content, so the colours sit in rows 2, 4, 6, 8
		// and 10, and row 12 is a fixed 25 dlu button row. Adding a colour means inserting two row
		// specs and moving the buttons' row.
		mainPanel.setLayout(new FormLayout(new ColumnSpec[] {
				new ColumnSpec(ColumnSpec.RIGHT, Sizes.dluX(45), ColumnSpec.NO_GROW),
				FormFactory.UNRELATED_GAP_COLSPEC,
				new ColumnSpec(ColumnSpec.FILL, Sizes.dluX(42), ColumnSpec.NO_GROW),
				FormFactory.RELATED_GAP_COLSPEC,
				new ColumnSpec(ColumnSpec.FILL, Sizes.dluX(42), ColumnSpec.NO_GROW), },
				new RowSpec[] { FormFactory.UNRELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.UNRELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.UNRELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.UNRELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.UNRELATED_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.UNRELATED_GAP_ROWSPEC,
						new RowSpec(RowSpec.CENTER, Sizes.dluX(25), RowSpec.NO_GROW) }));
		mainPanel.add(labelDark, cc.xy(1, 2));
		// xywh(3, row, 3, 1) spans columns 3 to 5, so each colour button covers both button
		// columns and the gap between them.
		mainPanel.add(dark, cc.xywh(3, 2, 3, 1));
		mainPanel.add(labelMedium, cc.xy(1, 4));
		mainPanel.add(medium, cc.xywh(3, 4, 3, 1));
		mainPanel.add(labelPale, cc.xy(1, 6));
		mainPanel.add(pale, cc.xywh(3, 6, 3, 1));
		mainPanel.add(labelPyjamas0, cc.xy(1, 8));
		mainPanel.add(pyjamas0, cc.xywh(3, 8, 3, 1));
		mainPanel.add(labelPyjamas1, cc.xy(1, 10));
		mainPanel.add(pyjamas1, cc.xywh(3, 10, 3, 1));
		// Cancel goes under column 3 and Apply under column 5.
		mainPanel.add(buttonCancel, cc.xy(3, 12));
		mainPanel.add(buttonOk, cc.xy(5, 12));

		return mainPanel;
	}

	/**
	 * Discards unapplied picks by copying the stored colours back onto the buttons. It needs
	 * createMainPanel to have run first, because until then the buttons are null.
	 */
	public void reset() {
		UIConfig.ColorsArchiveModel colorsArchive = UIConfig.INSTANCE
				.getColorsArchive();
		dark.setBackground(colorsArchive.getDark());
		medium.setBackground(colorsArchive.getMedium());
		pale.setBackground(colorsArchive.getPale());
		pyjamas0.setBackground(colorsArchive.getPyjamas0());
		pyjamas1.setBackground(colorsArchive.getPyjamas1());
	}

	/**
	 * The label text goes into the chooser title, for example "Choose the darkest EXSA colour,
	 * please".
	 */
	public void setDarkColor(ActionEvent e) {
		doSetColor(dark, "darkest",
				UIConfig.INSTANCE.getColorsArchive().getDark());
	}

	public void setMediumColor(ActionEvent e) {
		doSetColor(medium, "medium",
				UIConfig.INSTANCE.getColorsArchive().getMedium());
	}

	public void setPaleColor(ActionEvent e) {
		doSetColor(pale, "palest",
				UIConfig.INSTANCE.getColorsArchive().getPale());
	}

	public void setPyjamas0Color(ActionEvent e) {
		doSetColor(pyjamas0, "pyjamas 0",
				UIConfig.INSTANCE.getColorsArchive().getPyjamas0());
	}
	
	public void setPyjamas1Color(ActionEvent e) {
		doSetColor(pyjamas1, "pyjamas 1",
				UIConfig.INSTANCE.getColorsArchive().getPyjamas1());
	}

	/**
	 * The chooser opens on the stored colour, not on the button's current background, so a second
	 * pick made before applying starts from the saved value. showDialog returns null when the user
	 * cancels, and then the button keeps its colour.
	 */
	private void doSetColor(JButton button, String colorLabel,
			Color defaultColor) {
		Color newColor = JColorChooser.showDialog(
				this,
				new StringBuilder("Choose the ").append(colorLabel)
						.append(" EXSA colour, please").toString(), // Title
																	// of the
																	// dialog
				defaultColor);
		if (newColor != null) {
			button.setBackground(newColor);
		}
	}

	/**
	 * Called by the swing thread. No logic here!
	 */
	public void doCancel(ActionEvent e) {

		// Only OK resets UIConfig.INSTANCE and the main view; Cancel or closing the dialog skips
		// that. The view closes in every case.
		if (JOptionPane
				.showConfirmDialog(
						this.getMainObject().getAssociatedFrame(),
						"Please, confirm you want to recover the default colours, or just cancel.",
						"Cancel UI Setting Task", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			UIConfig.INSTANCE.reset();
			((UIExsa) this.getMainObject()).setDefaultView(Boolean.TRUE);
		}

		// closing myself
		close();
	}

	public void doApplyColors(ActionEvent e) {

		// Only an explicit Cancel stops here; OK and closing the dialog both go on to apply the
		// colours.
		if (JOptionPane
				.showConfirmDialog(
						this.getMainObject().getAssociatedFrame(),
						"Please, confirm you want to apply the new colours to the Archive. Views will be reseted!",
						"Setting UI", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION) {
			close();
			return;
		}

		// read colours from the view and setting to the configuration
		UIConfig.ColorsArchiveModel colorsArchive = UIConfig.INSTANCE
				.getColorsArchive();
		// Copies the five button backgrounds into the shared model, then passes the same model
		// back to setColorsArchive before applyUIColors and setDefaultView run.
		colorsArchive.setDark(dark.getBackground());
		colorsArchive.setMedium(medium.getBackground());
		colorsArchive.setPale(pale.getBackground());
		colorsArchive.setPyjamas0(pyjamas0.getBackground());
		colorsArchive.setPyjamas1(pyjamas1.getBackground());
		UIConfig.INSTANCE.setColorsArchive(colorsArchive);
		// apply new config to UI
		UIConfig.INSTANCE.applyUIColors();
		((UIExsa) this.getMainObject()).setDefaultView(Boolean.TRUE);

		// closing myself
		close();

		// By the time this question is asked, the colours are already applied and the view closed.
		// Cancel leaves them applied but skips saveUIConfigFile.
		if (JOptionPane
				.showConfirmDialog(
						this.getMainObject().getAssociatedFrame(),
						"Please, confirm you want to save the new UI Layout.",
						"Setting UI", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION) {
			close();
			return;
		}

		// persistence
		try {
			UIConfig.INSTANCE.saveUIConfigFile();
		} catch (BuildingException be) {
			// A failed save is reported in an error dialog, and the applied colours stay in
			// effect.
			ExsaViewUtils.showError(be, "Saving UI layout", this);
		}
	}

}
