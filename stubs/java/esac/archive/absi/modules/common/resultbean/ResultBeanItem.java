/*
 * Stand-in for the archive framework's result item base class (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.resultbean;

import esac.archive.absi.interfaces.common.resultbean.IResultBeanItem;

/**
 * Base of the transfer objects a query returns. Two items are the same when they are of the same class and
 * have the same identifier.
 */
public abstract class ResultBeanItem implements IResultBeanItem {
	private static final long serialVersionUID = 1L;

	/**
	 * Identifier of the item within its class.
	 */
	public abstract Integer getItemId();

	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && getItemId() != null
				&& getItemId().equals(((ResultBeanItem) o).getItemId());
	}

	public int hashCode() {
		return getItemId() == null ? 0 : getItemId().hashCode();
	}
}
