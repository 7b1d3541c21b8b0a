/*
 * Stand-in for the archive framework's angle unit (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean.geometry;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Unit of an angle. HOURS, MINUTES and SECONDS are the time units of right ascension (one hour is 15 degrees);
 * DEGREES, ARCMINUTES and ARCSECONDS are units of arc.
 */
public final class AngleUnit implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final AngleUnit HOURS = new AngleUnit("hours", 15.0);
	public static final AngleUnit MINUTES = new AngleUnit("minutes", 15.0 / 60.0);
	public static final AngleUnit SECONDS = new AngleUnit("seconds", 15.0 / 3600.0);
	public static final AngleUnit DEGREES = new AngleUnit("deg", 1.0);
	public static final AngleUnit ARCMINUTES = new AngleUnit("arcmin", 1.0 / 60.0);
	public static final AngleUnit ARCSECONDS = new AngleUnit("arcsec", 1.0 / 3600.0);

	private static final AngleUnit[] VALUES = {HOURS, MINUTES, SECONDS, DEGREES, ARCMINUTES, ARCSECONDS};

	private String name;
	private double degrees;

	private AngleUnit(String name, double degrees) {
		this.name = name;
		this.degrees = degrees;
	}

	public String getName() {
		return name;
	}

	/**
	 * Factor that turns a value in one unit into the other: value in <code>to</code> = value in
	 * <code>from</code> * convert(from, to). For example convert(DEGREES, HOURS) is 1/15.
	 */
	public static double convert(AngleUnit from, AngleUnit to) {
		return from.degrees / to.degrees;
	}

	/**
	 * Keeps one instance per unit after deserialization.
	 */
	private Object readResolve() throws ObjectStreamException {
		for (int i = 0; i < VALUES.length; i++) {
			if (VALUES[i].name.equals(name)) {
				return VALUES[i];
			}
		}
		return this;
	}

	public String toString() {
		return name;
	}
}
