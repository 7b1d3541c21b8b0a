/*
 * Lays out the basket's products as a table: a title row with a remove-all button, then one row
 * per product with its own remove button. Each row shows the product's ID and description, plus
 * the instrument/mode and target taken from the exposure the product belongs to. The four titles,
 * four row values and four data columns line up by position. A single product is removed only
 * after confirmation, through UIExsa.undoShopping.
 */
package esac.archive.exsa.cl.ui.view.panel;

import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;
import esac.archive.exsa.common.model.transferobjects.ProductTO;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ShoppingProductsView extends TabularResultsView {
	
	public ShoppingProductsView(final UIExsa mainObject,
						 	    final ResultBean results,
						 	    final Observer resultsViewContainer) {
		
		//-----
		super(mainObject, results, resultsViewContainer, null);
	}//constructor
	  
	protected JPanel createTitleTable() {
		
		// Builds the base title row with the false variant and adds the Products remove-all button
		// at column 2, row 1.
		final JPanel titlePanel = super.createTitleTable(false);
		
		//-------------------------
		titlePanel.add(createRemoveAllShoppingItemsButton("Products"),
					   cc.xy(2, 1));
		return titlePanel;
	}//createTitleTable	
	
	protected void fillSchematicData(final JPanel itemPanel,
									 final ResultBeanItem item,
									 final int rowIndex,
									 final List schematicData) {
		
		// The base class fills the data cells, then the remove button goes into column 2, row 2 of
		// the item panel.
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
		
		// An item that is not a ProductTO yields an empty list.
		if(!(item instanceof ProductTO))
			return new ArrayList();
		
		final ProductTO product = (ProductTO) item;
		// The last two columns come from the product's exposure, so each product here is expected
		// to carry its exposure.
		final ExposureTO exposure = product.getExposure();
		final List values = new ArrayList();
		
		//--------------------------------------------------------------------
		values.add(ExsaUtils.formatString(product.getProductId()));
		values.add(product.getDescription());
		// Instrument and mode of the linked exposure are joined with a slash for the Instr/Filter
		// column.
		values.add(exposure.getInstrumentName() + "/" + exposure.getInstrumentMode());
		values.add(exposure.getTargetName());		
		//--------------------------------------------------------------------		
		return values;
	}//getSchematicData
	
	public void createTitleMap() {
		
	 	// Insertion order of Product Id, Description, Instr/Filter and Target Name matches the
	 	// order of the values in getSchematicData.
	 	final Map titleMap = new LinkedHashMap();
	 	
	 	//------------------
	 	titleMap.put("Product Id", null);
	 	titleMap.put("Description", null);
	 	titleMap.put("Instr/Filter", null);
	 	titleMap.put("Target Name", null);
			
	 	//------------------
		setTitleMap(titleMap);		
	}//createTitleMap  	  	  

    /**
     * The dialog names the product by its ID; only NO_OPTION cancels, and any other result calls
     * undoShopping with true.
     */
    public void removeItemFromShoppingBasket(final ActionEvent evt, final ProductTO item) {
    	
		//----------------------
		if(ViewUtils.showConfirmDialog(MessageFormat.format("Please, confirm you want to remove the product {0} from the Shopping Cart.",
				 									  		item.getProductId()),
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
	
	private static final long serialVersionUID = -7005438129451189570L;
	
	/** This defines the width of each data column (defined by a JPanel)
	 *  in the results view.
	 *  This needs to be aligned with the title row in createTitleTable.
	 */
	private static final String DATA_COLUMNS_LAYOUT = "left:47dlu, 4dlu, left:72dlu, 4dlu, left:89dlu, 4dlu, left:77dlu, 4dlu";
	
	/**
	 * The three leading columns, 4dlu, 20dlu and 4dlu, come before the data columns; column 2 is
	 * where both remove buttons are placed.
	 */
	protected static final String COLUMNS_LAYOUT = "4dlu, 20dlu, 4dlu,__DATA_COLUMNS__";
}//ShoppingProductsView
