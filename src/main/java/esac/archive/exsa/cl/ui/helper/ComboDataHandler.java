package esac.archive.exsa.cl.ui.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.AbstractComboDataHandler;
import esac.archive.absi.interfaces.common.resultbean.IResultBeanItem;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ScalarTO;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler that request the data used by the combos present in the ui.
 */
public class ComboDataHandler extends AbstractComboDataHandler {
	/** The <code>ComboDataHandler</code> instance. */
	private final static ComboDataHandler INSTANCE = new ComboDataHandler();

	/**
	 * Gets the <code>ComboDataHandler</code> instance.
	 * @return The <code>ComboDataHandler</code> instance.
	 */
	public static ComboDataHandler getInstance(){
		return INSTANCE;
	}

	/**
	 * Constructor method for the non-instantiable class
	 */
	private ComboDataHandler(){
		super();
	}

	/**
	 * Gets the values shown by a combo box associated to a
	 * query. The first value of the list will always be the string "All".
	 * @param queryBean The query bean to be executed for getting the list
	 * of values for an specific attribute.
     * @return The values shown by a combo box.
     */
	public Object[] requestComboData(QueryBean queryBean){
		// "All" is added before anything else, so every outcome, including errors and disabled
		// loading, returns at least that one entry.
		List dataCombo = new ArrayList();
		dataCombo.add("All");
		ResultBean result = null;
		IResultBeanItem item;
		try{
			// Only the exact string "false" disables loading; any other value runs the query. A
			// lookup failure throws, and the catch below turns it into an "All"-only list.
			String enableCombo = ExsaUtils.getStringProperty("enable.combo.data.loading");

			//it is checked if the request of the attributes of a specific instrument has to be done
			if (enableCombo.equals("false")) return dataCombo.toArray();

			result = ActionHandler.doExecuteQueryWithNoLog(queryBean, null);
		} catch (Exception e) {
			ExsaUtils.getLogger().error("Error loading combo data: "+e.getMessage());
			return dataCombo.toArray();
		}
		// result is non-null here, since every failure above returns early. Values keep the order
		// in which the query returns them.
		while (result.hasNextItem()){
			item = result.nextItem();
			// The first item that is not a ScalarTO ends the loop and drops everything after it,
			// while empty values are only skipped.
			if (!(item instanceof ScalarTO)) break;
			if (Utils.isEmpty(((ScalarTO)item).getValue())) continue;
			dataCombo.add(((ScalarTO)item).getValue());
		}
        return dataCombo.toArray();
    }

	/**
	 * Gets the list of attributes whose data are used as the data of
	 * combo boxes in the search forms of the ui.
	 * @return The list of attributes whose data are used as the data
	 * of combo boxes in the search forms of the ui.
	 */
	public List getComboDataList(){
        EXSAModel EXSAMODEL = EXSAModel.getInstance();
        List comboDataList = new ArrayList();
        comboDataList.add(new ComboDataItemModel(this, EXSAMODEL.OBSERVATION.PROPOSAL_TYPE));
        comboDataList.add(new ComboDataItemModel(this, EXSAMODEL.PRODUCT_TYPE.PRODUCT_TYPE_DESCRIPTION));
		return comboDataList;
	}
}
