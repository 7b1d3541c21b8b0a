/*
 * Shows the basket's products in the compact overview form: product ID and description only, with
 * no remove buttons. createTitleMap, getSchematicData and DATA_COLUMNS_LAYOUT each describe the
 * same two columns in matching order. COLUMNS_LAYOUT frames them with 4dlu margins.
 */
package esac.archive.exsa.cl.ui.view.panel;

import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.common.model.transferobjects.ProductTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public class ShoppingOverviewProductsView extends TabularResultsView {
	
	public ShoppingOverviewProductsView(final UIExsa mainObject,
							 	   	 	final ResultBean results,
							 	   	 	final Observer resultsViewContainer) {
		
		//-----
		super(mainObject, results, resultsViewContainer, null);
	}//constructor
	  
	protected JPanel createTitleTable() {
		
		// Uses the base title row unchanged; no remove-all button is added here.
		return super.createTitleTable(false);
	}//createTitleTable	

	public List getSchematicData(final ResultBeanItem item) {
		
		// Non-product items yield an empty list instead of failing the cast.
		if(!(item instanceof ProductTO))
			return new ArrayList();
		
		final ProductTO product = (ProductTO) item;
		final List values = new ArrayList();

		//--------------------------------------------------------------------
		values.add(ExsaUtils.formatString(product.getProductId()));
		values.add(product.getDescription());
		//--------------------------------------------------------------------
		return values;
	}//getSchematicData	
	
	public void createTitleMap() {
		
	 	// Insertion order puts Id before Description, matching the order of values in
	 	// getSchematicData.
	 	final Map titleMap = new LinkedHashMap();
	 	
		//------------------
		titleMap.put("Id", null);
		titleMap.put("Description", null);
					
		//------------------
		setTitleMap(titleMap);
	}//createTitleMap  		

	public String getColumnsLayout() {
		
		return COLUMNS_LAYOUT;
	}//getColumnsLayout		
	
	public String getDataColumnsLayout() {
		
		return DATA_COLUMNS_LAYOUT;
	}//getDataColumnsLayout		
	
	/***************************************************************************
	 * Constants
	 */

	private static final long serialVersionUID = 5206378415801295111L;
	
	/** This defines the width of each data column (defined by a JPanel) 
	 *  in the results view.
	 *  This needs to be aligned with the title row in createTitleTable.
	 */
	private static final String DATA_COLUMNS_LAYOUT = "left:35dlu, 4dlu, 72dlu, 4dlu";
	/**
	 * There is no button column; the 35dlu and 72dlu data columns sit between two 4dlu margins.
	 */
	protected static final String COLUMNS_LAYOUT = "4dlu,__DATA_COLUMNS__, 4dlu";
}//ShoppingOverviewProductsView
