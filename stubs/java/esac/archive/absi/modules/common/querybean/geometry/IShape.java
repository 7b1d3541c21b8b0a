/*
 * Stand-in for the archive framework's search shape type (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean.geometry;

import java.io.Serializable;

/**
 * A region of the sky a geometrical condition tests against.
 */
public interface IShape extends Serializable {
}
