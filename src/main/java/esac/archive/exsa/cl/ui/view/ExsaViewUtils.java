package esac.archive.exsa.cl.ui.view;

import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.helper.ExceptionHandler;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.exsa.cl.ui.view.helper.ComponentFactory;
import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.exsa.cl.ui.helper.ComboDataHandler;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

/**
 * Static helpers that build the labels, borders, combo boxes and dialogs shared by the views.
 * Colours come from UIManager keys, and UIManager returns null for a key that is not defined.
 */
public class ExsaViewUtils {

	/**
	 * Creates a <b>JComponent</b> with a label and a help icon asociated to this label if its exists
	 * @param stringLabel The text of the label
	 * @param helpTarget The key of help item asociated to this label
	 * @return
	 */
	public static JComponent createLabelWithHelpIcon ( String stringLabel, String helpTarget ){
		// Three columns (label, 1dlu gap, 12px icon) over two 10px rows. The label spans both rows
		// and is centred, and the icon sits at the bottom of the same 20px height.
		JPanel auxPanel = new JPanel( new FormLayout("p, 1dlu, 12px", "10px, 10px"));
		auxPanel.add( ComponentFactory.createLabel(stringLabel),
				  	 new CellConstraints(1,1,1,2, CellConstraints.CENTER, CellConstraints.CENTER));
		// The help icon is added only when a help key is given. If building it fails, the error is
		// logged and the panel is returned with the label alone.
		if (!Utils.isEmpty(helpTarget)){
			try{
				auxPanel.add(ExsaUtils.getHelpFactory().createHelpIconForPopupWindow(helpTarget, null),
				   new CellConstraints(3,1,1,2, CellConstraints.LEFT, CellConstraints.BOTTOM));
			}catch (Exception e) {
				ExsaUtils.getLogger().error("Error setting help item associated to the label " + stringLabel);
			}
		}
		return auxPanel;
	}

	/**
	 * Creates a <b>JLabel</b> with an associated MouseListener and coloured as the others table headers set in the controller
	 * @param stringLabel The text of the label
	 * @param listener The mouselistener associated to this label
	 * @return
	 */
	public static JLabel createColouredBoldLabelL (String stringLabel, MouseListener listener ){
		JLabel label =  ComponentFactory.createBoldLabelL( stringLabel );
		label.addMouseListener(listener );
		// Takes the table header colour from the look and feel, so the label matches the headers.
		label.setForeground(UIManager.getColor("TableHeader.foreground"));
		return label;
	}

	/**
	 * Creates a <b>JLabel</b> with an associated MouseListener and coloured as the others table headers set in the controller
	 * @param stringLabel The text of the label
	 * @return
	 */
	public static JLabel createColouredBoldLabelL (String stringLabel ){
		// Passes a null listener, which addMouseListener ignores, so this label gets no mouse
		// handling.
		return createColouredBoldLabelL( stringLabel, null );
	}

	/**
	 * Creates a <b>JLabel</b> coloured as the others table headers set in the controller
	 * @param stringLabel The text of the label
	 * @return
	 */
	public static JLabel createColouredLabel( String stringLabel ){
		return createColouredLabel( stringLabel, null );
	}

	/**
	 * Creates a <b>JLabel</b> coloured as the others table headers set in the controller
	 * @param stringLabel The text of the label
	 * @param tooltip The tooltip associated to this label
	 * @return
	 */
	public static JLabel createColouredLabel(String stringLabel, String tooltip){
		JLabel label =  ComponentFactory.createLabel(stringLabel,tooltip);
		label.setForeground(UIManager.getColor("TableHeader.foreground"));
		return label;
	}

	/**
	 * Creates a <b>JComboBox</b> with the combodata read from ComboDataHandler,
	 * the selected combodata entry is bound to the ValueModel include as param
	 * @param combodataAttr The attribute description of the desired combobox
	 * @param combodataVM Value associated to the combobox containing the selected value
	 * @return
	 */
	public static JComboBox createComboBox(Attribute combodataAttr ,
								   			 			ValueModel combodataVM){
		// The combo entries for the attribute come from the shared ComboDataHandler instance. The
		// selected entry is kept in combodataVM.
		return ComponentFactory.createComboBox(ComboDataHandler.getInstance().getComboData(combodataAttr), combodataVM);
	}

	/**
	 * Creates a <b>TitledBorder</b> with the title included as param
	 * @param title The title of the border
	 * @return
	 */
	public static Border createDefaultPanelBorder (String title){
		// 4px top line and 1px sides and bottom, in the title colour. The null font leaves the
		// default title font.
		return new TitledBorder(new MatteBorder( 4,1,1,1, UIManager.getColor("TitledBorder.titleColor")),
							  title, TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, null);
	}

	/**
	 * Creates a <b>TitledBorder</b> with the title included as param in red
	 * <b>Error</b>
	 * @param title The title of the border
	 * @return
	 */
	public static Border createErrorPanelBorder (String title){
		// Thinner 2px top line. Both the line and the title text use the error title colour.
		return new TitledBorder(new MatteBorder( 2,1,1,1, UIManager.getColor("TitledBorder.errorTitleColor")),
							  title, TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, null, UIManager.getColor("TitledBorder.errorTitleColor"));
	}

	/**
	 * Returns a <b>JPanel</b> with a top MatteBorder
	 * @return
	 */
	public static JPanel createDividerPanel() {
		JPanel divider = new JPanel();
		// Only a 1px top line and no title, so the panel acts as a horizontal separator.
		divider.setBorder(new TitledBorder(new MatteBorder( 1,0,0,0, UIManager.getColor("TitledBorder.titleColor"))));
		return divider;
	}

	/**
	 * Returns the color associated to the change of item panels in a view
	 * depending of the itemIndex, even value implies "Table.backgroundeven"
	 * @return
	 */
	public static Color getColorBackgroundItemPanel( int itemIndex ){
		// Alternates by parity: indexes 0, 2, 4 use the even key and 1, 3 use the odd key. A
		// negative odd index gives -1 here, so it also gets the odd key.
		String colorTableBackground =  ( ( itemIndex%2 == 0 )?
										  "Table.backgroundeven" :
									  	  "Table.backgroundodd" );

		return UIManager.getColor(colorTableBackground);
	}

	/**
	 * Gets the default icon
	 * @return
	 */
	public static Image getDefaultFrameIcon() {
		return ExsaUtils.readImageIcon( "logo.gif" ).getImage();
	}

	/**
	 * Display an error dialog
	 * @param exceptionResult
	 * @param title
	 * @param parentComponent
	 */
	public static void showError(Exception exceptionResult, String title, Component parentComponent) {
		// A null exception shows no dialog.
		if( exceptionResult == null ){
        	return;
        }
		ExceptionHandler errorHandler = ExceptionHandler.getInstance( "esac.archive.exsa.cl.ui.resource.ErrorMap" );
		// The dialog is modal and blocks until it is dismissed. A null parent centres it on the
		// screen.
		JOptionPane.showMessageDialog( parentComponent ,
                							errorHandler.getMessage( exceptionResult ) ,
                							title ,
                							JOptionPane.ERROR_MESSAGE );
	}

	/**
	 * Enables and disables children of this container and the sub-container
	 * inside it.
	 * @param container
	 * @param enable
	 */
	public static void enableChildrenContainer(JComponent container,
											   boolean enable) {
		 // Only JPanel children are walked into. Other containers are toggled themselves, but
		 // their contents are left as they were.
		 Component[] comp = container.getComponents();
		 for(int i = 0; i < comp.length; i++){
			 comp[i].setEnabled(enable);
			 if(comp[i] instanceof JPanel){
				enableChildrenContainer((JPanel)comp[i], enable);
			}
		}
	}

	/**
	 * Creates a <b>MatteBorder</b>
	 * @return
	 */
	public static Border createDefaultBorder() {
		return new MatteBorder( 1,1,1,1, UIManager.getColor("TitledBorder.titleColor"));
	}

}
