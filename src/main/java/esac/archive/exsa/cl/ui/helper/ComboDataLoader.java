/*
 * Fetches the option lists for two combo boxes once, while the splash window is shown, and keeps
 * them in a map keyed by each attribute's complete name. getComboData then returns the stored
 * array for an attribute, or null if loadComboData has not run.
 */
package esac.archive.exsa.cl.ui.helper;

import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.modules.cl.widgets.splash.SplashWindow;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.util.HashMap;
import java.util.Map;

/**
 * This class loads the content of all comboboxes used in the application.
 *
 */
public class ComboDataLoader{
	
	private static final ComboDataLoader INSTANCE = new ComboDataLoader();
	
	private static final EXSAModel EXSAMODEL = EXSAModel.getInstance();
		
	private Map comboDataMap;
	
		 
	
	private ComboDataLoader(){		
		
	}	
	public static ComboDataLoader getInstance() {
		return INSTANCE;
	}
		
	/**
	 * Keeps an existing map, so a second call overwrites the same two entries rather than starting
	 * again. Splash progress moves to 2 after the first list and to 4 after the second.
	 */
	public void loadComboData() throws Exception{
		if (comboDataMap == null){
			comboDataMap = new HashMap();
		}
		
		SplashWindow.setProgressMessage("Requesting Proposal Types...");
		comboDataMap.put(EXSAMODEL.OBSERVATION.PROPOSAL_TYPE.getCompleteName(), Utils.getComboData(EXSAMODEL.OBSERVATION.PROPOSAL_TYPE, null));
		SplashWindow.setProgressValue(2);
		
		SplashWindow.setProgressMessage("Requesting Product Types...");
		comboDataMap.put(EXSAMODEL.PRODUCT_TYPE.PRODUCT_TYPE_DESCRIPTION.getCompleteName(), Utils.getComboData(EXSAMODEL.PRODUCT_TYPE.PRODUCT_TYPE_DESCRIPTION, null));
		SplashWindow.setProgressValue(4);
	}	

	public Map getComboDataMap(){
		return comboDataMap;
	}
	
	public Object[] getComboData(Attribute attribute){
		if (getComboDataMap() == null){
			return null;
		}
		return (Object[])getComboDataMap().get(attribute.getCompleteName());
	}

}
