/*
 * Stand-in for the archive framework's query result (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.resultbean;

import esac.archive.absi.interfaces.common.resultbean.IResultBeanItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The items of one page of a query result, with its pagination. The items can be walked with hasNextItem and
 * nextItem; once hasNextItem has answered false the walk starts again from the first item.
 */
public class ResultBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private List resultBeanItems = new ArrayList();
	private PaginationRB paginationRB;
	private transient int nextIndex;

	public ResultBean() {
	}

	public void addItem(IResultBeanItem item) {
		resultBeanItems.add(item);
	}

	public List getResultBeanItems() {
		return resultBeanItems;
	}

	public boolean hasNextItem() {
		if (nextIndex < resultBeanItems.size()) {
			return true;
		}
		nextIndex = 0;
		return false;
	}

	public IResultBeanItem nextItem() {
		return (IResultBeanItem) resultBeanItems.get(nextIndex++);
	}

	/**
	 * @return the number of items on this page
	 */
	public int size() {
		return resultBeanItems.size();
	}

	public PaginationRB getPaginationRB() {
		return paginationRB;
	}

	public void setPaginationRB(PaginationRB paginationRB) {
		this.paginationRB = paginationRB;
	}
}
