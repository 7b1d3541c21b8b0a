/*
 * Stand-in for the archive framework's query selection item (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean;

import java.io.Serializable;

/**
 * Something a query selects, orders by or tests: an entity or one of its attributes.
 */
public abstract class SelectionItem implements Serializable {
	private static final long serialVersionUID = 1L;
}
