/*
 * Stand-in for the archive framework's result of one query target (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.ifcs.model.querytarget;

import esac.archive.absi.modules.common.querybean.QueryBean;

import java.io.Serializable;

/**
 * The outcome of a query for one target of a target list: either the result with the query that gave it
 * (which can be run again for other pages or orders), or the exception that stopped it.
 */
public class QueryTargetResultBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private QueryTargetItem queryTargetItem;
	private QueryBean finalQueryBean;
	private Object resultBean;
	private Exception exception;

	/**
	 * A target that was answered.
	 */
	public QueryTargetResultBean(QueryTargetItem queryTargetItem, QueryBean finalQueryBean, Object resultBean) {
		this.queryTargetItem = queryTargetItem;
		this.finalQueryBean = finalQueryBean;
		this.resultBean = resultBean;
	}

	/**
	 * A target that failed.
	 */
	public QueryTargetResultBean(QueryTargetItem queryTargetItem, Exception exception) {
		this.queryTargetItem = queryTargetItem;
		this.exception = exception;
	}

	public QueryTargetItem getQueryTargetItem() {
		return queryTargetItem;
	}

	public QueryBean getFinalQueryBean() {
		return finalQueryBean;
	}

	/**
	 * @return the ResultBean, null when the target failed
	 */
	public Object getResultBean() {
		return resultBean;
	}

	/**
	 * @return the exception, null when the target was answered
	 */
	public Exception getException() {
		return exception;
	}
}
