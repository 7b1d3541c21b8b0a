/*
 * Stand-in for the archive framework's query bean (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One query to the archive: what to select, the search filter, the sort keys and the page asked for.
 */
public class QueryBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private SelectionItem[] selectionItems;
	private Condition searchFilter;
	private List orderByList = new ArrayList();
	private PaginationQB paginationQB;

	public QueryBean() {
	}

	public SelectionItem[] getSelectionItems() {
		return selectionItems;
	}

	public void setSelectionItems(SelectionItem[] selectionItems) {
		this.selectionItems = selectionItems;
	}

	/**
	 * @return the filter, null when the query has none
	 */
	public Condition getSearchFilter() {
		return searchFilter;
	}

	public void setSearchFilter(Condition searchFilter) {
		this.searchFilter = searchFilter;
	}

	/**
	 * @return the sort keys (OrderBy), first key first; empty, never null, when there are none
	 */
	public List getOrderByList() {
		return orderByList;
	}

	/**
	 * Replaces the sort keys. null clears them.
	 */
	public void setOrderByList(OrderBy[] orderByList) {
		this.orderByList = orderByList == null ? new ArrayList() : new ArrayList(Arrays.asList(orderByList));
	}

	public PaginationQB getPaginationQB() {
		return paginationQB;
	}

	public void setPaginationQB(PaginationQB paginationQB) {
		this.paginationQB = paginationQB;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer("SELECT ");
		buffer.append(selectionItems == null ? "null" : Arrays.asList(selectionItems).toString());
		if (searchFilter != null) {
			buffer.append(" WHERE ").append(searchFilter);
		}
		if (!orderByList.isEmpty()) {
			buffer.append(" ORDER BY ").append(orderByList);
		}
		if (paginationQB != null) {
			buffer.append(" ").append(paginationQB);
		}
		return buffer.toString();
	}
}
