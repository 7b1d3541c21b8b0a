/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: loads and keeps the values of
 * the combos of the search forms.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.modules.common.querybean.Condition;
import esac.archive.absi.modules.common.querybean.OrderBy;
import esac.archive.absi.modules.common.querybean.QueryBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads the values of the combos, one ComboDataItemModel per attribute, and keeps them by the complete name of
 * the attribute. The program says which attributes (getComboDataList) and how a query is run (requestComboData).
 */
public abstract class AbstractComboDataHandler {

	private Map comboData = new HashMap();

	protected AbstractComboDataHandler() {
	}

	/**
	 * Runs the query of the values of a combo.
	 */
	public abstract Object[] requestComboData(QueryBean queryBean);

	/**
	 * The ComboDataItemModels of the combos to load.
	 */
	public abstract List getComboDataList();

	/**
	 * Loads and keeps the values of every combo of getComboDataList.
	 */
	public void loadComboData() {
		for (Iterator it = getComboDataList().iterator(); it.hasNext();) {
			ComboDataItemModel item = (ComboDataItemModel) it.next();
			store(item.getAttribute(), item.requestComboData());
		}
	}

	/**
	 * The values of the combo of the attribute, loaded at the first call.
	 */
	public Object[] getComboData(Attribute attribute) {
		Object[] data;
		synchronized (comboData) {
			data = (Object[]) comboData.get(attribute.getCompleteName());
		}
		if (data == null) {
			data = new ComboDataItemModel(this, attribute).requestComboData();
			store(attribute, data);
		}
		return data;
	}

	/**
	 * The values of the attribute that meet the condition, in the given order; not kept.
	 * @param condition may be null.
	 * @param orderBy may be null for ascending values.
	 */
	public Object[] getComboData(Attribute attribute, Condition condition, OrderBy orderBy) {
		QueryBean query = AbstractQueryBeanFactory.createQueryBeanToGetDataCombo(attribute, condition);
		if (orderBy != null) {
			query.setOrderByList(new OrderBy[] { orderBy });
		}
		return requestComboData(query);
	}

	private void store(Attribute attribute, Object[] data) {
		synchronized (comboData) {
			comboData.put(attribute.getCompleteName(), data);
		}
	}

	/**
	 * One combo: the attribute whose distinct values it shows, and the handler that runs the query.
	 */
	public static class ComboDataItemModel {

		private AbstractComboDataHandler handler;

		private Attribute attribute;

		public ComboDataItemModel(AbstractComboDataHandler handler, Attribute attribute) {
			this.handler = handler;
			this.attribute = attribute;
		}

		public Attribute getAttribute() {
			return attribute;
		}

		/**
		 * Runs the query of the distinct values of the attribute, in ascending order.
		 */
		public Object[] requestComboData() {
			return handler.requestComboData(AbstractQueryBeanFactory.createQueryBeanToGetDataCombo(attribute, null));
		}
	}
}
