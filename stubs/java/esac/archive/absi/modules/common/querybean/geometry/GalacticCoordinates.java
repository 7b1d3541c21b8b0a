/*
 * Stand-in for the archive framework's galactic coordinates (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean.geometry;

/**
 * Galactic coordinates: longitude l and latitude b.
 */
public class GalacticCoordinates extends Coordinates2D {
	private static final long serialVersionUID = 1L;

	private Angle longitude;
	private Angle latitude;

	public GalacticCoordinates(Angle l, Angle b) {
		this.longitude = l;
		this.latitude = b;
	}

	public Angle getLongitude() {
		return longitude;
	}

	public Angle getLatitude() {
		return latitude;
	}
}
