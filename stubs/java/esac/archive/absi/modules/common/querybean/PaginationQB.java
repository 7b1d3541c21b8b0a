/*
 * Stand-in for the archive framework's query pagination (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean;

import java.io.Serializable;

/**
 * The page of the results a query asks for. Pages are numbered from 1.
 */
public class PaginationQB implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer page;
	private Integer pageSize;

	public PaginationQB(Integer page, Integer pageSize) {
		this.page = page;
		this.pageSize = pageSize;
	}

	public Integer getPage() {
		return page;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public String toString() {
		return "PAGE " + page + " SIZE " + pageSize;
	}
}
