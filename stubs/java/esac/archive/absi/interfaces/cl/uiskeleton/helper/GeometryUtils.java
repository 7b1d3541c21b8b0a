/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: reads and writes the
 * coordinates typed in the search forms and the lines of target files.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.InvalidFormatException;
import esac.archive.absi.interfaces.ifcs.model.querytarget.QueryTargetCoordinatesItem;
import esac.archive.absi.interfaces.ifcs.model.querytarget.QueryTargetItem;
import esac.archive.absi.interfaces.ifcs.model.querytarget.QueryTargetNameItem;
import esac.archive.absi.modules.common.querybean.geometry.Angle;
import esac.archive.absi.modules.common.querybean.geometry.AngleUnit;
import esac.archive.absi.modules.common.querybean.geometry.EquatorialCoordinates;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Coordinates are read as decimal numbers or in sexagesimal form, whose parts are separated by blanks, ':' or
 * unit letters: "12 30 36.5", "12:30:36.5", "12h30m36.5s" for a right ascension, "-41 16 09", "-41d16'09\"" for a
 * declination. A leading sign applies to the whole value. A right ascension is in hours unless it carries a 'd' or
 * a degree sign.
 */
public class GeometryUtils {

	/** The characters of a target file line that holds coordinates, which starts with a digit, sign or dot. */
	private static final String COORDINATES_LINE = "[+\\-.0-9][0-9+\\-.,:hHdDmMsS\u00b0'\"\\s]*";

	/** Separators of the parts of a sexagesimal value. */
	private static final String SEPARATORS = "[\\s:hHdDmMsS\u00b0'\"]+";

	/**
	 * Reads a right ascension.
	 * @return the hours, in [0, 24], or null for an empty text.
	 * @throws InvalidFormatException if the text is no right ascension.
	 */
	public static Double parseRa(String text) throws InvalidFormatException {
		Double value = parseSexagesimal(text);
		if (value == null) {
			return null;
		}
		double hours = value.doubleValue();
		if (text.indexOf('d') >= 0 || text.indexOf('D') >= 0 || text.indexOf('\u00b0') >= 0) {
			hours *= AngleUnit.convert(AngleUnit.DEGREES, AngleUnit.HOURS);
		}
		return checkRange(hours, 0, 24, text);
	}

	/**
	 * Reads a declination.
	 * @return the degrees, in [-90, 90], or null for an empty text.
	 * @throws InvalidFormatException if the text is no declination.
	 */
	public static Double parseDec(String text) throws InvalidFormatException {
		Double value = parseSexagesimal(text);
		return (value == null) ? null : checkRange(value.doubleValue(), -90, 90, text);
	}

	/**
	 * Reads a galactic or ecliptic latitude.
	 * @return the degrees, in [-90, 90], or null for an empty text.
	 * @throws InvalidFormatException if the text is no latitude.
	 */
	public static Double parseLatitude(String text) throws InvalidFormatException {
		return parseDec(text);
	}

	/**
	 * Reads a galactic or ecliptic longitude.
	 * @return the degrees, in [0, 360], or null for an empty text.
	 * @throws InvalidFormatException if the text is no longitude.
	 */
	public static Double parseLongitude(String text) throws InvalidFormatException {
		Double value = parseSexagesimal(text);
		return (value == null) ? null : checkRange(value.doubleValue(), 0, 360, text);
	}

	/**
	 * The angle, or null for no unit.
	 */
	public static Angle createAngleObject(double value, AngleUnit unit) {
		return (unit == null) ? null : new Angle(value, unit);
	}

	/**
	 * The angle in the unit named (see createRadiusUnits), or null for no unit.
	 */
	public static Angle createAngleObject(double value, String unit) {
		if (unit == null || unit.trim().length() == 0) {
			return null;
		}
		return new Angle(value, createRadiusUnits(unit));
	}

	/**
	 * The unit of a radius by its name, ignoring case: arcminutes, arcseconds, or else degrees.
	 */
	public static AngleUnit createRadiusUnits(String unit) {
		if (AngleUnit.ARCMINUTES.getName().equalsIgnoreCase(unit)) {
			return AngleUnit.ARCMINUTES;
		}
		if (AngleUnit.ARCSECONDS.getName().equalsIgnoreCase(unit)) {
			return AngleUnit.ARCSECONDS;
		}
		return AngleUnit.DEGREES;
	}

	/**
	 * Writes decimal hours as "12h 30m 36.00s"; "" for null.
	 */
	public static String formatDecimalRa(BigDecimal ra) {
		return (ra == null) ? "" : formatSexagesimal(ra.doubleValue(), "%s%02dh %02dm %05.2fs");
	}

	/**
	 * Writes decimal degrees as "-41d 16' 09.00\""; "" for null.
	 */
	public static String formatDecimalDegrees(BigDecimal degrees) {
		return (degrees == null) ? "" : formatSexagesimal(degrees.doubleValue(), "%s%02dd %02d' %05.2f\"");
	}

	/**
	 * Reads a line of a target file: a target name, or a right ascension and a declination with an optional
	 * radius, separated by commas or, for decimal and unit forms, by blanks ("12:30:36 +41:16:09 10m",
	 * "12 30 36 +41 16 09", "187.5d,-12.3,0.5d"). A radius is in degrees with 'd', arcminutes with 'm' or ''',
	 * arcseconds with 's' or '"', and else in the unit of the default radius. A line that starts with a digit, a
	 * sign or a dot and holds only the characters of coordinates is read as coordinates; any other as a name.
	 * @param defRadius the radius of targets without one.
	 * @throws InvalidFormatException if a line of coordinates cannot be read.
	 */
	public static QueryTargetItem parseTargetLineToEqCoordinates(String line, Angle defRadius)
			throws InvalidFormatException {
		String text = (line == null) ? "" : line.trim();
		if (text.length() == 0) {
			throw invalid(line);
		}
		if (!text.matches(COORDINATES_LINE)) {
			return new QueryTargetNameItem(text, defRadius, text);
		}
		String[] parts = (text.indexOf(',') >= 0) ? text.split("\\s*,\\s*") : text.split("\\s+");
		String ra;
		String dec;
		String radius = null;
		if (parts.length == 2 || parts.length == 3) {
			ra = parts[0];
			dec = parts[1];
			radius = (parts.length == 3) ? parts[2] : null;
		} else if (parts.length == 6 || parts.length == 7) {
			ra = parts[0] + " " + parts[1] + " " + parts[2];
			dec = parts[3] + " " + parts[4] + " " + parts[5];
			radius = (parts.length == 7) ? parts[6] : null;
		} else {
			throw invalid(line);
		}
		Double raHours = parseRa(ra);
		Double decDegrees = parseDec(dec);
		if (raHours == null || decDegrees == null) {
			throw invalid(line);
		}
		EquatorialCoordinates coordinates = new EquatorialCoordinates(new Angle(raHours.doubleValue(),
				AngleUnit.HOURS), new Angle(decDegrees.doubleValue(), AngleUnit.DEGREES));
		Angle radiusAngle = (radius == null) ? defRadius : parseRadius(radius, defRadius);
		return new QueryTargetCoordinatesItem(coordinates, radiusAngle, text);
	}

	/**
	 * Reads a radius with an optional unit letter.
	 */
	private static Angle parseRadius(String text, Angle defRadius) throws InvalidFormatException {
		String number = text.replaceAll("\\s*(d|\u00b0|m|'|s|''|\")$", "");
		if (!number.matches("\\d+(\\.\\d*)?|\\.\\d+")) {
			throw invalid(text);
		}
		String unit = text.substring(number.length()).trim();
		AngleUnit angleUnit;
		if ("d".equals(unit) || "\u00b0".equals(unit)) {
			angleUnit = AngleUnit.DEGREES;
		} else if ("m".equals(unit) || "'".equals(unit)) {
			angleUnit = AngleUnit.ARCMINUTES;
		} else if ("s".equals(unit) || "''".equals(unit) || "\"".equals(unit)) {
			angleUnit = AngleUnit.ARCSECONDS;
		} else {
			angleUnit = (defRadius != null) ? defRadius.getUnit() : AngleUnit.ARCMINUTES;
		}
		return new Angle(Double.parseDouble(number), angleUnit);
	}

	/**
	 * Reads "[+-]a[ b[ c]]" as a + b/60 + c/3600; only the last part may have decimals, b and c are below 60.
	 * @return null for an empty text.
	 */
	private static Double parseSexagesimal(String text) throws InvalidFormatException {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		String value = text.trim();
		boolean negative = value.startsWith("-");
		if (negative || value.startsWith("+")) {
			value = value.substring(1).trim();
		}
		String[] parts = value.split(SEPARATORS);
		if (parts.length == 0 || parts.length > 3) {
			throw invalid(text);
		}
		double total = 0;
		double factor = 1;
		for (int i = 0; i < parts.length; i++) {
			if (!parts[i].matches("\\d+(\\.\\d*)?|\\.\\d+")
					|| (i < parts.length - 1 && parts[i].indexOf('.') >= 0)) {
				throw invalid(text);
			}
			double part = Double.parseDouble(parts[i]);
			if (i > 0 && part >= 60) {
				throw invalid(text);
			}
			total += part / factor;
			factor *= 60;
		}
		return new Double(negative ? -total : total);
	}

	private static Double checkRange(double value, double min, double max, String text)
			throws InvalidFormatException {
		if (value < min || value > max) {
			throw invalid(text);
		}
		return new Double(value);
	}

	/**
	 * Writes a value as sign, whole units, minutes and seconds with two decimals.
	 */
	private static String formatSexagesimal(double value, String format) {
		long hundredths = Math.round(Math.abs(value) * 360000);
		return String.format(Locale.US, format, new Object[] { (value < 0 && hundredths > 0) ? "-" : "",
				new Long(hundredths / 360000), new Long((hundredths / 6000) % 60),
				new Double((hundredths % 6000) / 100.0) });
	}

	private static InvalidFormatException invalid(String text) {
		return new InvalidFormatException("coordinates.format.invalid", new Object[] { text });
	}
}
