/*
 * Stand-in for the archive framework's equatorial coordinates (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean.geometry;

/**
 * Equatorial coordinates: right ascension (the longitude), declination (the latitude) and the epoch, an index
 * into {"B1950", "J2000"} (0 is B1950, 1 is J2000, -1 unknown).
 */
public class EquatorialCoordinates extends Coordinates2D {
	private static final long serialVersionUID = 1L;

	/**
	 * Epoch of coordinates built without one.
	 */
	private static final int J2000 = 1;

	private Angle ra;
	private Angle dec;
	private int epoch = J2000;

	public EquatorialCoordinates() {
	}

	public EquatorialCoordinates(Angle ra, Angle dec) {
		this.ra = ra;
		this.dec = dec;
	}

	public Angle getRa() {
		return ra;
	}

	public void setRa(Angle ra) {
		this.ra = ra;
	}

	public Angle getDec() {
		return dec;
	}

	public void setDec(Angle dec) {
		this.dec = dec;
	}

	public int getEpoch() {
		return epoch;
	}

	public void setEpoch(int epoch) {
		this.epoch = epoch;
	}

	public Angle getLongitude() {
		return ra;
	}

	public Angle getLatitude() {
		return dec;
	}

	public String toString() {
		return "Equatorial(" + ra + ", " + dec + ", epoch " + epoch + ")";
	}
}
