/*
 * Stand-in for the archive framework's ecliptic coordinates (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean.geometry;

/**
 * Ecliptic coordinates: longitude lambda and latitude beta.
 */
public class EclipticCoordinates extends Coordinates2D {
	private static final long serialVersionUID = 1L;

	private Angle longitude;
	private Angle latitude;

	public EclipticCoordinates(Angle lambda, Angle beta) {
		this.longitude = lambda;
		this.latitude = beta;
	}

	public Angle getLongitude() {
		return longitude;
	}

	public Angle getLatitude() {
		return latitude;
	}
}
