/*
 * Stand-in for the archive framework's sky coordinates (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean.geometry;

import java.io.Serializable;

/**
 * A position on the sky as a longitude and a latitude in some frame.
 */
public abstract class Coordinates2D implements Serializable {
	private static final long serialVersionUID = 1L;

	public abstract Angle getLongitude();

	public abstract Angle getLatitude();

	public String toString() {
		return getClass().getSimpleName() + "(" + getLongitude() + ", " + getLatitude() + ")";
	}
}
