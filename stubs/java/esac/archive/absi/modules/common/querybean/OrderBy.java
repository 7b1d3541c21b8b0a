/*
 * Stand-in for the archive framework's query sort key (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean;

import java.io.Serializable;

/**
 * One sort key of a query: an item and its direction.
 */
public class OrderBy implements Serializable {
	private static final long serialVersionUID = 1L;

	private SelectionItem item;
	private Boolean ascOrder;

	/**
	 * @param ascOrder TRUE for ascending, FALSE for descending
	 */
	public OrderBy(SelectionItem item, Boolean ascOrder) {
		this.item = item;
		this.ascOrder = ascOrder;
	}

	public SelectionItem getItem() {
		return item;
	}

	public Boolean getAscOrder() {
		return ascOrder;
	}

	public String toString() {
		return item + (Boolean.FALSE.equals(ascOrder) ? " DESC" : " ASC");
	}
}
