/*
 * Lays out the basket's exposures as a table: a title row with a remove-all button, then one row
 * per exposure showing its ID, target, instrument/mode and start time, plus its own remove button.
 * The titles from createTitleMap, the values from getSchematicData and the four data columns in
 * DATA_COLUMNS_LAYOUT line up by position. The extra 20dlu column in COLUMNS_LAYOUT holds the
 * buttons. Removing a single exposure asks for confirmation before handing it to
 * UIExsa.undoShopping.
 */
package esac.archive.exsa.cl.ui.view.panel;

import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ShoppingExposuresView extends TabularResultsView {
	
	public ShoppingExposuresView(final UIExsa mainObject,
						 	   	 final ResultBean results,
						 	   	 final Observer resultsViewContainer) {
		
		//-----
		super(mainObject, results, resultsViewContainer, null);
	}//constructor
	  
	protected JPanel createTitleTable() {
		
		// Builds the base title row through the false variant, then places the Exposures
		// remove-all button in column 2, row 1, which is the narrow button column.
		final JPanel titlePanel = super.createTitleTable(false);
		
		//-------------------------
		titlePanel.add(createRemoveAllShoppingItemsButton("Exposures"),
					   cc.xy(2, 1));
		return titlePanel;
	}//createTitleTable
		
	protected void fillSchematicData(final JPanel itemPanel,
									 final ResultBeanItem item,
									 final int rowIndex,
									 final List schematicData) {
		
		// The base class fills the data cells first; the row's remove button then goes into column
		// 2, row 2 of the item panel.
		super.fillSchematicData(itemPanel,
								item,
								rowIndex,
								schematicData);
		
		//-------------------------
		itemPanel.add(createRemoveShoppingItemButton(item), cc.xy(2, 2));
	}//fillSchematicData

	public List getSchematicData(final ResultBeanItem item) {
		
		// An item that is not an exposure yields an empty list rather than failing the cast.
		if(!(item instanceof ExposureTO))
			return new ArrayList();
		
		final ExposureTO exposure = (ExposureTO) item;
		final List values = new ArrayList();

		//--------------------------------------------------------------------
		values.add(ExsaUtils.formatString(exposure.getExposureId()));
		values.add(exposure.getTargetName());
		// Instrument name and mode are joined with a slash to fill the single Instr/Filter column.
		values.add(exposure.getInstrumentName() + "/" + exposure.getInstrumentMode());
		values.add(ExsaUtils.formatDate(exposure.getStartDate()));
		//--------------------------------------------------------------------
		return values;
	}//getSchematicData	
	
	public void createTitleMap() {
		
	 	// LinkedHashMap keeps the titles in insertion order, and that order must match the order
	 	// of values added in getSchematicData.
	 	final Map titleMap = new LinkedHashMap();
	 	
		//--------------------
		titleMap.put("Exp Id", null);
		titleMap.put("Target Name", null);
		titleMap.put("Instr/Filter", null);
		titleMap.put("Start Time", null);
					
		//--------------------
		setTitleMap(titleMap);
	}//createTitleMap
	
	public String getColumnsLayout() {
		
		return COLUMNS_LAYOUT;
	}//getColumnsLayout
	
	public String getDataColumnsLayout() {
		
		return DATA_COLUMNS_LAYOUT;
	}//getDataColumnsLayout		
	
    /**
     * Only NO_OPTION cancels; any other dialog result removes the exposure through undoShopping,
     * with true as the second argument.
     */
    public void removeItemFromShoppingBasket(final ActionEvent evt, final ExposureTO item) {
    	
		//----------------------
		if(ViewUtils.showConfirmDialog(MessageFormat.format("Please, confirm you want to remove the exposure {0} from the Shopping Cart.",
				 									  		item.getExposureId()),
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
	 * The leading 4dlu, 20dlu and 4dlu columns come before the data columns; the 20dlu one is
	 * column 2, where both remove buttons are placed.
	 */
	protected static final String COLUMNS_LAYOUT = "4dlu, 20dlu, 4dlu,__DATA_COLUMNS__";
}//ShoppingExposuresView
