/*
 * Stand-in for the archive framework's query condition (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean;

import java.io.Serializable;

/**
 * A node of the search filter of a query.
 */
public abstract class Condition implements Serializable {
	private static final long serialVersionUID = 1L;
}
