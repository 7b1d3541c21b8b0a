/*
 * Holds one position entered for a search, in one of three forms chosen by the coordinates string:
 * RA and DEC for equatorial, lat and longit for galactic or ecliptic, or a target name plus a
 * resolver code for names to resolve. Every field is a bound property fired under its constant, so
 * forms and validators can follow edits. The emptiness checks and createQueryBeanCoordinatesItem
 * read whichever fields the current form uses. When a target name is resolved,
 * updateTargetNameToResolveCoordinates writes the formatted result into the info fields and leaves
 * the typed fields alone.
 */
package esac.archive.exsa.cl.ui.model.geometry;

import com.jgoodies.validation.ValidationResult;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.GeometryUtils;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.AbstractSearchModel;
import esac.archive.absi.modules.common.querybean.geometry.Angle;
import esac.archive.absi.modules.common.querybean.geometry.AngleUnit;
import esac.archive.absi.modules.common.querybean.geometry.Coordinates2D;
import esac.archive.absi.modules.common.querybean.geometry.EquatorialCoordinates;
import esac.archive.exsa.cl.ui.helper.QueryBeanGeometryFactory;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class CoordinatesModel extends AbstractSearchModel {

	private static final long serialVersionUID = -7979085276514572964L;

	public static final String COORDINATES = "coordinates";

	public static final String LATITUDE = "lat";

	public static final String LONGITUDE = "longit";

	public static final String EPOCH = "epoch";

	public static final String TARGET = "target";

	public static final String RESOLVER = "resolver";

	public static final String VALIDATION_STATE = "state";

	public static final String VALIDATION_RESULT = "validationResult";

	public static final String RA = "ra";

	public static final String DEC = "dec";

	public static final String INFO_RA = "infoRa";

	public static final String INFO_DEC = "infoDec";

	public static final String INFO_EPOCH = "infoEpoch";

	public static final String ERROR_PREFIX = "errorPrefix";

	/**
	 * This array runs parallel to COMBO_TO_SHOW_RESOLVER: entries at the same index pair a
	 * resolver code with the label shown for it, so index 2 pairs "SN" with "SIMBAD and NED".
	 */
	public static final String[] COMBO_RESOLVER = { "S", "N", "SN" };

	public static final String[] COMBO_TO_SHOW_RESOLVER = { "SIMBAD", "NED",
			"SIMBAD and NED" };

	public static final String RA_PROP = "RA";

	public static final String DEC_PROP = "DEC";

	public static final String LII_PROP = "Lii";

	public static final String BII_PROP = "Bii";

	/**
	 * Evaluates to "RA and DEC"; the next constant evaluates to "Lii and Bii".
	 */
	public static final String RA_AND_DEC_PROP = RA_PROP + " and " + DEC_PROP;

	public static final String LII_AND_BII_PROP = LII_PROP + " and " + BII_PROP;

	/**
	 * Maps each shown resolver label to its code; the constructor fills it once.
	 */
	private Map resolversMap;

	/**
	 * Name of the coordinate form, one of the CoordinatesType type strings; it selects which
	 * fields the checks below read.
	 */
	private String coordinates;

	/**
	 * lat and longit carry the position for every form other than equatorial and target name.
	 */
	private String lat;

	private String longit;

	private String epoch;

	private String ra;

	private String dec;

	/**
	 * The info fields receive the formatted result of resolving a target name and are kept apart
	 * from the typed ra, dec and epoch.
	 */
	private String infoRa;

	private String infoDec;

	private String infoEpoch;

	private String target;

	private String resolver;

	/**
	 * Prefix for validation message keys; see formatPropertyName.
	 */
	private String errorPrefix;

	private ValidationState state;

	private ValidationResult validationResult;

	public CoordinatesModel() {

		/* Create Resolver's map */
		createResolversMap();
	}

	public String getCoordinates() {
		return this.coordinates;
	}

	public void setCoordinates(String coordinates) {
		String old = getCoordinates();
		this.coordinates = coordinates;
		firePropertyChange(COORDINATES, old, coordinates);
	}

	public String getLat() {
		return this.lat;
	}

	public void setLat(String lat) {
		String old = getLat();
		this.lat = lat;
		firePropertyChange(LATITUDE, old, lat);
	}

	public String getLongit() {
		return this.longit;
	}

	public void setLongit(String longit) {
		String old = getLongit();
		this.longit = longit;
		firePropertyChange(LONGITUDE, old, longit);
	}

	public String getEpoch() {
		return this.epoch;
	}

	public void setEpoch(String epoch) {
		String old = getEpoch();
		this.epoch = epoch;
		firePropertyChange(EPOCH, old, epoch);
	}

	public String getInfoEpoch() {
		return this.infoEpoch;
	}

	public void setInfoEpoch(String infoEpoch) {
		String old = getInfoEpoch();
		this.infoEpoch = infoEpoch;
		firePropertyChange(INFO_EPOCH, old, infoEpoch);
	}

	public String getRa() {
		return this.ra;
	}

	public void setRa(String ra) {
		String old = getRa();
		this.ra = ra;
		firePropertyChange(RA, old, ra);
	}

	public String getDec() {
		return this.dec;
	}

	public void setDec(String dec) {
		String old = getDec();
		this.dec = dec;
		firePropertyChange(DEC, old, dec);
	}

	public String getInfoDec() {
		return this.infoDec;
	}

	public void setInfoDec(String infoDec) {
		String old = getInfoDec();
		this.infoDec = infoDec;
		firePropertyChange(INFO_DEC, old, infoDec);
	}

	public String getInfoRa() {
		return this.infoRa;
	}

	public void setInfoRa(String infoRa) {
		String old = getInfoRa();
		this.infoRa = infoRa;
		firePropertyChange(INFO_RA, old, infoRa);
	}

	public ValidationState getState() {
		return state;
	}

	public String getTarget() {
		return this.target;
	}

	public void setTarget(String target) {
		String old = getTarget();
		this.target = target;
		firePropertyChange(TARGET, old, target);
	}

	public String getResolver() {
		return this.resolver;
	}

	public void setResolver(String resolver) {
		String old = getResolver();
		this.resolver = resolver;
		firePropertyChange(RESOLVER, old, resolver);
	}

	public String getErrorPrefix() {
		return this.errorPrefix;
	}

	public void setErrorPrefix(String errorPrefix) {
		String old = getErrorPrefix();
		this.errorPrefix = errorPrefix;
		firePropertyChange(ERROR_PREFIX, old, errorPrefix);
	}

	public void setState(ValidationState state) {
		ValidationState old = getState();
		this.state = state;
		firePropertyChange(VALIDATION_STATE, old, state);
	}

	public ValidationResult getValidationResult() {
		return validationResult;
	}

	public void setValidationResult(ValidationResult validationResult) {
		ValidationResult old = getValidationResult();
		this.validationResult = validationResult;
		firePropertyChange(VALIDATION_RESULT, old, validationResult);
	}

	public boolean isEquatorial() {
		return CoordinatesType.EQUATORIAL.getType().equals(getCoordinates());
	}

	/**
	 * Neither this method nor isEquatorial returns true for the target-name form or for a null or
	 * unknown type string.
	 */
	public boolean isNotEquatorial() {
		return CoordinatesType.ECLIPTIC.getType().equals(getCoordinates())
				|| CoordinatesType.GALACTIC.getType().equals(getCoordinates());
	}

	public boolean isTargetName() {
		return CoordinatesType.TARGET_NAME_TO_RESOLVE.getType().equals(
				getCoordinates());
	}

	/**
	 * Returns true when the fields of the current form are all empty; for example, equatorial with
	 * ra "10" and dec empty gives false. Any form other than equatorial or target name, including
	 * a null type, is judged by lat and longit.
	 */
	public boolean allCoordinatesAreNull() {

		boolean response = false;

		if (this.isEquatorial()) {
			if (Utils.isEmpty(getRa()) && Utils.isEmpty(getDec())) {
				response = true;
			}
		} else if (this.isTargetName()) {
			response = Utils.isEmpty(getTarget());
		} else {
			if (Utils.isEmpty(getLat()) && Utils.isEmpty(getLongit())) {
				response = true;
			}
		}

		return response;
	}

	/**
	 * Returns true only when every field the current form needs is filled. With ra "10" and dec
	 * empty, both this method and allCoordinatesAreNull return false, which marks a half-filled
	 * position.
	 */
	public boolean requiredCoordinatesAreNotNull() {

		boolean response = false;

		if (this.isEquatorial()) {
			if (!Utils.isEmpty(getRa()) && !Utils.isEmpty(getDec())) {
				response = true;
			}
		} else if (this.isTargetName()) {
			response = !Utils.isEmpty(getTarget());
		} else {
			if (!Utils.isEmpty(getLat()) && !Utils.isEmpty(getLongit())) {
				response = true;
			}
		}

		return response;
	}

	public boolean stateError() {
		return ValidationState.ERROR.equals(getState());
	}

	public boolean stateFilled() {
		return ValidationState.FILLED.equals(getState());
	}

	/**
	 * Empties the entered and resolved values, sets the epoch to "J2000", picks resolver code "S"
	 * (the code paired with "SIMBAD") and marks the state EMPTY. The coordinates, errorPrefix and
	 * validationResult keep their values.
	 */
	public void reset() {
		setLat(null);
		setEpoch("J2000");
		setInfoEpoch(null);
		setLongit(null);
		setRa(null);
		setInfoRa(null);
		setDec(null);
		setInfoDec(null);
		setTarget(null);
		setResolver("S");
		setState(ValidationState.EMPTY);
	}

	/**
	 * Returns a Coordinates2D instance built from this model, or null if the
	 * model is not filled or holds a target name to resolve.
	 * 
	 * @return the Coordinates2D instance.
	 **/
	public Coordinates2D createQueryBeanCoordinatesItem() {
		if (ValidationState.FILLED.equals(getState()) && !isTargetName()) {
			return QueryBeanGeometryFactory.createCoordinatesObject(this);
		}
		return null;
	}

	/**
	 * A null argument leaves every field unchanged. Each angle's value is multiplied by the
	 * AngleUnit.convert factor from its own unit, to hours for RA and to degrees for DEC, and then
	 * formatted by GeometryUtils. A missing angle keeps the previous info value.
	 */
	public void updateTargetNameToResolveCoordinates(
			EquatorialCoordinates newCoordinates) {

		if (newCoordinates == null) {
			return;
		}

		Angle ra = newCoordinates.getRa();

		if (ra != null) {
			setInfoRa(GeometryUtils.formatDecimalRa(new BigDecimal(ra
					.getValue()
					* AngleUnit.convert(ra.getUnit(), AngleUnit.HOURS))));
		}

		Angle dec = newCoordinates.getDec();

		if (dec != null) {
			setInfoDec(GeometryUtils
					.formatDecimalDegrees(new BigDecimal(dec.getValue()
							* AngleUnit.convert(dec.getUnit(),
									AngleUnit.DEGREES))));
		}

		// The epoch is written even when RA or DEC was missing, e.g. 2000 becomes "2000". It is
		// cleared first so that the box is redrawn even when the epoch repeats.
		setInfoEpoch(null);
		setInfoEpoch(Integer.toString(newCoordinates.getEpoch()));
	}

	/**
	 * For example, with error prefix "Circle" and RA_PROP this gives "Circle.RA"; an unset prefix
	 * yields "null.RA", because string concatenation renders null as "null".
	 */
	public String formatPropertyName(String property) {
		return getErrorPrefix() + "." + property;
	}

	/**
	 * The keys come by index from COMBO_TO_SHOW_RESOLVER, but the codes are written out here, so
	 * they must follow that array's order.
	 */
	private void createResolversMap() {
		resolversMap = new HashMap();

		resolversMap.put(COMBO_TO_SHOW_RESOLVER[0], "S");
		resolversMap.put(COMBO_TO_SHOW_RESOLVER[1], "N");
		resolversMap.put(COMBO_TO_SHOW_RESOLVER[2], "SN");
	}

	/**
	 * Does nothing for coordinates.
	 */
	public void createFilterMap() {
	}
}
