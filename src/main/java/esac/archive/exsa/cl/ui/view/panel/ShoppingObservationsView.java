/*
 * Lays out the basket's observations as a table: a title row with a remove-all button, then one
 * row per observation showing its sequence number, proposal type, target and start time, plus a
 * remove button. createTitleMap and getSchematicData each produce four entries in the same order.
 * Those four entries match the four data-column and gap pairs in DATA_COLUMNS_LAYOUT. A single
 * observation is removed only after the user confirms, by passing it to UIExsa.undoShopping.
 */
package esac.archive.exsa.cl.ui.view.panel;

import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.common.model.transferobjects.ObservationTO;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ShoppingObservationsView extends TabularResultsView {
	
	public ShoppingObservationsView(final UIExsa mainObject,
							 	   	final ResultBean results,
							 	   	final Observer resultsViewContainer) {
		
		//------
		super(mainObject, results, resultsViewContainer, null);
	}//constructor
	  
	protected JPanel createTitleTable() {
		
		// Builds the base title row with the false variant and adds the Observations remove-all
		// button at column 2, row 1.
		final JPanel titlePanel = super.createTitleTable(false);
		
		//-------------------------
		titlePanel.add(createRemoveAllShoppingItemsButton("Observations"),
					   cc.xy(2, 1));
		return titlePanel;
	}//createTitleTable	
	
	protected void fillSchematicData(final JPanel itemPanel,
									 final ResultBeanItem item,
									 final int rowIndex,
									 final List schematicData) {
		
		// The base data cells are filled before the remove button is added at column 2, row 2, the
		// cell reserved by the 20dlu column.
		super.fillSchematicData(itemPanel, item, rowIndex, schematicData);
		
		//-------------------------
		itemPanel.add(createRemoveShoppingItemButton(item), cc.xy(2, 2));
	}//fillSchematicData
	
	public String getColumnsLayout() {
		
		return COLUMNS_LAYOUT;
	}//getColumnsLayout
	
	public String getDataColumnsLayout() {
		
		return DATA_COLUMNS_LAYOUT;
	}//getDataColumnsLayout	

	public List getSchematicData(final ResultBeanItem item) {
		
		// Items of any other class produce an empty list instead of a ClassCastException.
		if(!(item instanceof ObservationTO))
			return new ArrayList();
		
		final ObservationTO observation = (ObservationTO) item;
		final List values = new ArrayList();

		//--------------------------------------------------------------------
		values.add(ExsaUtils.formatString(observation.getSequenceNumber()));
		values.add(observation.getProposalType());
		values.add(observation.getTargetName());
		values.add(ExsaUtils.formatDate(observation.getStartDate()));		
		//--------------------------------------------------------------------
		
		return values;
	}//getSchematicData
	
	public void createTitleMap() {
		
	 	// Insertion order is kept, so Number, Proposal Type, Target Name and Start Time head the
	 	// columns in the same order that getSchematicData fills them.
	 	final Map titleMap = new LinkedHashMap();
	 	
	 	//------------------
	 	titleMap.put("Number", null);
	 	titleMap.put("Proposal Type", null);
	 	titleMap.put("Target Name", null);
	 	titleMap.put("Start Time", null);
			
	 	//------------------
		setTitleMap(titleMap);		
	}//createTitleMap  	  	

    /**
     * The dialog names the observation by its sequence number. Any result other than NO_OPTION
     * goes on to undoShopping with true.
     */
    public void removeItemFromShoppingBasket(final ActionEvent evt, final ObservationTO item) {
    	
		//----------------------
		if(ViewUtils.showConfirmDialog(MessageFormat.format("Please, confirm you want to remove the observation {0} from the Shopping Cart.",
				 									  		item.getSequenceNumber()),
				  							   "Confirmation Message",
				  							   getCastedMainObject().getAssociatedFrame()) ==
				  							   JOptionPane.NO_OPTION){
			return;
		}
		
		//----------------------
		getCastedMainObject().undoShopping(item, true);     	
    }//removeItemFromShoppingBasket	    
	
	/***************************************************************************
	 * Constants
	 */
	
	private static final long serialVersionUID = -1994579269738526621L;
	
	/** This defines the width of each data column (defined by a JPanel) in the results view.
	 *  This needs to be aligned with the title row in createTitleTable.
	 */
	private static final String DATA_COLUMNS_LAYOUT = "left:47dlu, 4dlu, left:72dlu, 4dlu, left:89dlu, 4dlu, left:77dlu, 4dlu";

	/**
	 * The button column sits at position 2, after a 4dlu margin and before another 4dlu gap. The
	 * four data columns follow these three leading columns.
	 */
	protected static final String COLUMNS_LAYOUT = "4dlu, 20dlu, 4dlu,__DATA_COLUMNS__";
}//ShoppingObservationsView
