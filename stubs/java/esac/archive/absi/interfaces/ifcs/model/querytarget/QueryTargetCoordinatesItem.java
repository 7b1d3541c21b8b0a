/*
 * Stand-in for the archive framework's query target by coordinates (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.ifcs.model.querytarget;

import esac.archive.absi.modules.common.querybean.geometry.Angle;
import esac.archive.absi.modules.common.querybean.geometry.EquatorialCoordinates;

/**
 * A target given by its equatorial coordinates.
 */
public class QueryTargetCoordinatesItem extends QueryTargetItem {
	private static final long serialVersionUID = 1L;

	private EquatorialCoordinates coordinates;

	public QueryTargetCoordinatesItem(EquatorialCoordinates coordinates, Angle radius, String associatedFileLine) {
		super(radius, associatedFileLine);
		this.coordinates = coordinates;
	}

	public EquatorialCoordinates getCoordinates() {
		return coordinates;
	}

	public String toString() {
		return "[" + coordinates + ", radius " + getRadius() + "]";
	}
}
