/*
 * Shows basket observations as a compact two-column table: a header row reading ID and Observation
 * Type, then one row per ObservationTO. Each row has a cart-icon button followed by the
 * observation's sequence number and proposal type. createTitleFieldsMap ties each header to the
 * observation model attribute it stands for. Cells are placed on the grid from getColumnsLayout,
 * while the row specs come from ROWS_TABLE, which this class does not declare and so inherits.
 */
package esac.archive.exsa.cl.ui.view.panel;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.exsa.common.model.transferobjects.ObservationTO;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Visual representation of a list of Observations.
 */
public class ObservationsShoppingOverView extends AbstractShoppingTabularOverView {
	private static final long serialVersionUID = 8836677030648074663L;

	private static final String[] TABLE_TITLES = new String[] { "ID", "Observation Type"};
	
	/**
	 * Five columns: a centred 15 dlu button column, then 30 dlu for the ID and 85 dlu for the
	 * type, separated by label gaps; content sits in columns 1, 3 and 5.
	 */
	protected static ColumnSpec[] COLUMNS_TABLE = new ColumnSpec[] { new ColumnSpec(ColumnSpec.CENTER, Sizes.dluX(15), ColumnSpec.NO_GROW), FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(30)),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(85))
};

	// ////////////////////////////////////////////////////////
	// Constructor
	// ////////////////////////////////////////////////////////
	public ObservationsShoppingOverView(UIExsa mainObject, ResultBean results) {
		super(mainObject, results);
	}

	public void setTableTitle(JPanel titlePanel) {
		// Titles go over columns 3 and 5; column 1, above the buttons, has no title.
		titlePanel.add(ViewUtils.createLabelTitle(getTableTitles()[0]), this.cc.xy(3, 1));
		titlePanel.add(ViewUtils.createLabelTitle(getTableTitles()[1]), this.cc.xy(5, 1));		
	}


	public void setSchematicData(JPanel itemPanel, ResultBeanItem item, int index) throws BuildingException {
		// Any item that is not an ObservationTO aborts the row with a BuildingException before the
		// cast.
		if (!(item instanceof ObservationTO)) {
			throw new BuildingException("missing.observations");
		}
		ObservationTO observation = (ObservationTO) item;
		JButton shoppingbutton = new JButton();
		shoppingbutton.setIcon(Utils.readImageIcon("ssa-shopping-cart-add-xxs.png"));
		// The button gets the background colour of its row.
		shoppingbutton.setBackground(ViewUtils.getColorBackgroundItemPanel(index));
		shoppingbutton.setBorderPainted(false);
		itemPanel.add(shoppingbutton, this.cc.xywh(1, 1, 1, 1,
				CellConstraints.CENTER, CellConstraints.DEFAULT));

		// String concatenation turns the sequence number into text, so a null value shows as
		// "null".
		itemPanel.add(ViewUtils.createLabel(observation.getSequenceNumber() + ""), this.cc.xywh(3, 1, 1, 1));
		itemPanel.add(ViewUtils.createLabel(observation.getProposalType()), this.cc.xywh(5, 1, 1, 1));							
	}

	protected void createTitleFieldsMap() {
		setTableTitles(TABLE_TITLES);
		final HashMap titleFieldsMap = new HashMap();
		// Header text is the key and the observation attribute the value; titles are set first
		// because the keys are read back through getTableTitles.
		titleFieldsMap.put(getTableTitles()[0], EXSAModel.getInstance().OBSERVATION.SEQUENCE_NUMBER);
		titleFieldsMap.put(getTableTitles()[1], EXSAModel.getInstance().OBSERVATION.PROPOSAL_TYPE);
		setTitleFieldsMap(titleFieldsMap);
	}

	public RowSpec[] getRowsLayout() {
		return ROWS_TABLE;
	}

	public ColumnSpec[] getColumnsLayout() {
		return COLUMNS_TABLE;
	}
}
