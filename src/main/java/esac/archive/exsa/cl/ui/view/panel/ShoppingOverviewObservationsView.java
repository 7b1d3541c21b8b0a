/*
 * Shows the basket's observations in the compact overview form: sequence number and target name
 * only, with no remove buttons. The two titles from createTitleMap, the two values from
 * getSchematicData and the two data columns in DATA_COLUMNS_LAYOUT line up by position.
 * COLUMNS_LAYOUT only adds a 4dlu margin on each side.
 */
package esac.archive.exsa.cl.ui.view.panel;

import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.common.model.transferobjects.ObservationTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public class ShoppingOverviewObservationsView extends TabularResultsView {
	
	public ShoppingOverviewObservationsView(final UIExsa mainObject,
							 	   	 	   	final ResultBean results,
							 	   	 	   	final Observer resultsViewContainer) {
		
		//------
		super(mainObject, results, resultsViewContainer, null);
	}//constructor
		
	protected JPanel createTitleTable() {
		
		// Uses the base title row as is, so the overview has no remove-all button.
		return super.createTitleTable(false);
	}//createTitleTable	
	
	public List getSchematicData(final ResultBeanItem item) {
		
		// Items of other classes produce an empty list, so the view does not fail on a mixed bean.
		if(!(item instanceof ObservationTO))
			return new ArrayList();
		
		final ObservationTO observation = (ObservationTO) item;
		final List values = new ArrayList();
		
		// Values are added in title order: the formatted sequence number first, then the target
		// name.
		values.add(ExsaUtils.formatString(observation.getSequenceNumber()));
		values.add(observation.getTargetName());
		//--------------------------------------------------------------------
		
		return values;
	}//getSchematicData
	
	public void createTitleMap() {
		
	 	// LinkedHashMap keeps Number ahead of Target Name, matching the order of the row values.
	 	final Map titleMap = new LinkedHashMap();
	 	
	 	//------------------
	 	titleMap.put("Number", null);
	 	titleMap.put("Target Name", null);
			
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
	
	private static final long serialVersionUID = -8836677030648074663L;
	
	/** This defines the width of each data column (defined by a JPanel)
	 *  in the results view.
	 *  This needs to be aligned with the title row in createTitleTable.
	 */
	private static final String DATA_COLUMNS_LAYOUT = "left:40dlu, 4dlu, 67dlu, 4dlu";
	/**
	 * The layout has no 20dlu button column; the two data columns sit directly between the 4dlu
	 * margins.
	 */
	protected static final String COLUMNS_LAYOUT = "4dlu,__DATA_COLUMNS__, 4dlu";
}//ShoppingOverviewObservationsView
