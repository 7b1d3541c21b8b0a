package esac.archive.exsa.cl.ui.model;

import esac.archive.absi.modules.common.querybean.QueryBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used as a wrapper for the class QueryBean together
 * with a target list.
 */
public class QueryBeanWrapper implements Serializable {

	private static final long serialVersionUID = 5527040366461492928L;

	private QueryBean queryBean;

	private List targets;

	// use this constructor in the case of setting a target list
	public QueryBeanWrapper(QueryBean queryBean, List targets) {
		setQueryBean(queryBean);
		setTargets(targets);
	}

	public QueryBean getQueryBean() {
		return queryBean;
	}

	public void setQueryBean(QueryBean queryBean) {
		this.queryBean = queryBean;
	}

	public List getTargets() {
		return targets;
	}

	/**
	 * Elements are joined with no separator, so targets "A" and "B" give "AB". A null list gives
	 * an empty string.
	 */
	public String getTargetListSerialized() {
		if (targets == null)
			return "";
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < targets.size(); i++) {
			buffer.append(targets.get(i));
		}

		return buffer.toString();
	}

	public void setTargets(List targets) {
		this.targets = targets;
	}

	/**
	 * True only when the list is non-null and holds at least one target.
	 */
	public boolean isTargetList() {
		if (targets != null && !targets.isEmpty())
			return true;

		return false;
	}

	/**
	 * Creates a wrapper with the same query bean and the targets
	 * from fromIndex to toIndex, both inclusive.
	 */
	public synchronized QueryBeanWrapper cloneSubSet(int fromIndex, int toIndex) {
		// Both ends are inclusive, so (0, 2) copies three targets. An index outside the list makes
		// List.get throw. The query bean is shared with this wrapper, not copied.
		List newSubList = new ArrayList();
		for (int i = fromIndex; i <= toIndex; i++) {
			newSubList.add(getTargets().get(i));
		}
		return new QueryBeanWrapper(getQueryBean(), newSubList);
	}
}
