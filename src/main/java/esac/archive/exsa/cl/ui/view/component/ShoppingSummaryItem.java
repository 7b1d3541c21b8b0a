/*
 * Shows one bold label reading the item count and item type in brackets, set once in the
 * constructor from the values passed in.
 */
package esac.archive.exsa.cl.ui.view.component;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import esac.archive.exsa.cl.ui.view.helper.ViewUtils;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ShoppingSummaryItem extends JPanel {

	private static final long serialVersionUID = 7970095235676132718L;

	private String itemType;

	private int size;

	private JLabel labelNumberOfItems;

	public ShoppingSummaryItem(String itemType, int size) {
		this.itemType = itemType;
		this.size = size;
		// Both fields have to be assigned before this call, because initComponents reads them to
		// build the label text.
		initComponents();
	}

	private void initComponents() {
		labelNumberOfItems = ViewUtils.createLabel("");
		// For example, size 3 and itemType "files" give "[3 files]". A null itemType shows up as
		// the word "null".
		labelNumberOfItems.setText("[" + size + " " + itemType + "]");

		CellConstraints cc = new CellConstraints();
		// Lays out fifteen columns, mostly minimum-width cells separated by label gaps, and one
		// row at least 20dlu high. Only column 1 is filled, with the count label.
		setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.MIN_COLSPEC,FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.MIN_COLSPEC,FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.MIN_COLSPEC,FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.MIN_COLSPEC,FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.MIN_COLSPEC,FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.MIN_COLSPEC,
				  new ColumnSpec(Sizes.dluX(5)),
				FormFactory.MIN_COLSPEC,FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				FormFactory.MIN_COLSPEC,
				},
			RowSpec.decodeSpecs("max(default;20dlu)")));
			// ORs BOLD into the label's current style, so any italic the label already has is
			// kept.
			labelNumberOfItems.setFont(labelNumberOfItems.getFont().deriveFont(labelNumberOfItems.getFont().getStyle() | Font.BOLD));
		add(labelNumberOfItems, cc.xy(1, 1));

	}

}
