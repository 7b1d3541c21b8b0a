/*
 * Stand-in for the archive framework's result pagination (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.resultbean;

import java.io.Serializable;

/**
 * The page a result holds: page number (from 1), page size and the total number of items the query matched.
 */
public class PaginationRB implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer pageSize;
	private Integer page;
	private Integer countItems;

	/**
	 * Note the order: page size first, then page.
	 */
	public PaginationRB(Integer pageSize, Integer page) {
		this.pageSize = pageSize;
		this.page = page;
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * @return the total number of items the query matched, over all pages
	 */
	public Integer getCountItems() {
		return countItems;
	}

	public void setCountItems(Integer countItems) {
		this.countItems = countItems;
	}
}
