/*
 * Stand-in for the archive framework's result item type (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.common.resultbean;

import java.io.Serializable;

/**
 * One item of the result of a query.
 */
public interface IResultBeanItem extends Serializable {
}
