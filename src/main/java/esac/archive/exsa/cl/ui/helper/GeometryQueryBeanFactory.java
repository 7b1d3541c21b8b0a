/*
 * Turns the values held in the geometry models into query-bean coordinates, shapes and conditions,
 * and converts decimal angles to and from hour or degree, minute and second parts for display.
 * createGeometricalCondition takes the circle or box from its model and pairs it with an overlap
 * or containment operator. The circle and box builders return null until the model marks its
 * coordinates FILLED, and createCoordinatesObject chooses equatorial, galactic or ecliptic
 * coordinates from the system name. Text is parsed with Double, so malformed numbers raise
 * NumberFormatException, except in getRaHours, which reports a ValidationException.
 */
package esac.archive.exsa.cl.ui.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.ValidationException;
import esac.archive.absi.modules.common.querybean.geometry.Angle;
import esac.archive.absi.modules.common.querybean.geometry.AngleUnit;
import esac.archive.absi.modules.common.querybean.geometry.Box;
import esac.archive.absi.modules.common.querybean.geometry.Circle;
import esac.archive.absi.modules.common.querybean.geometry.Coordinates2D;
import esac.archive.absi.modules.common.querybean.geometry.EclipticCoordinates;
import esac.archive.absi.modules.common.querybean.geometry.EquatorialCoordinates;
import esac.archive.absi.modules.common.querybean.geometry.GalacticCoordinates;
import esac.archive.absi.modules.common.querybean.geometry.GeometricalCondition;
import esac.archive.absi.modules.common.querybean.geometry.GeometricalOperator;
import esac.archive.absi.modules.common.querybean.geometry.IShape;
import esac.archive.exsa.cl.ui.model.geometry.BoxModel;
import esac.archive.exsa.cl.ui.model.geometry.CircleModel;
import esac.archive.exsa.cl.ui.model.geometry.CoordinatesModel;
import esac.archive.exsa.cl.ui.model.geometry.GeometryModel;
import esac.archive.exsa.cl.ui.model.geometry.ValidationState;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class GeometryQueryBeanFactory {
	
	private static Logger logger = Logger.getLogger(GeometryQueryBeanFactory.class);

	
	/**
	 * Any system that is neither equatorial nor galactic is built as ecliptic; the result is null
	 * when the chosen builder finds a required value empty.
	 */
	public static Coordinates2D createCoordinatesObject(CoordinatesModel modelCoordinates){
		Coordinates2D coordinates = null;
		if (Utils.isEquatorialCoordinates(modelCoordinates.getCoordinates())){
			coordinates = createEquatorialCoordinates(modelCoordinates);
		}else if (Utils.isGalacticCoordinates(modelCoordinates.getCoordinates())){
			coordinates = createGalacticCoordinates(modelCoordinates);						
		}else{
			coordinates = createEclipticCoordinates(modelCoordinates);
		}
		return coordinates;
	}				

	
	/**
	 * Returns null instead of an Angle when the unit is empty.
	 */
	private static Angle createAngleObject(double value, AngleUnit unit){
		if (Utils.isEmpty(unit)){
			return null;
		}
		return new Angle(value, unit);
	}
	
	/**
	 * Unit text goes through createRadiusUnit, so unknown text such as "h" becomes degrees; empty
	 * text gives null.
	 */
	public static Angle createAngleObject(double value, String unit){
		if (Utils.isEmpty(unit)){
			return null;
		}
		return new Angle(value, createRadiusUnit(unit));
	}
	
	/**
	 * Value must be a String. Unit "m" or a single quote means arcminutes, "s" or two quotes
	 * arcseconds, "d" degrees; null or any other text keeps arcminutes. Example: "2.5" with "s"
	 * gives 2.5 arcseconds.
	 */
	public static Angle createDefaultAngleObject(Object value, Object unit, Angle defaultAngle){
		if (Utils.isEmpty(value)){
			return defaultAngle;
		}
		AngleUnit finalUnit = AngleUnit.ARCMINUTES;
		if (unit != null){
			if (Utils.fitsPattern("^(m|\\')$", unit.toString())){
				finalUnit = AngleUnit.ARCMINUTES;
			}else if (Utils.fitsPattern("^(s|\\'{2})$", unit.toString())){
				finalUnit = AngleUnit.ARCSECONDS;
			}else if (Utils.fitsPattern("^d$", unit.toString())){
				finalUnit = AngleUnit.DEGREES;
			}
		}
		return new Angle(new Double((String)value), finalUnit);		
	}
						
	/**
	 * Reads RA hours and Dec degrees each as one decimal value. The result is null unless RA, Dec
	 * and epoch are all present; the epoch becomes its index in Constants.EPOCH_MAP, or -1 if it
	 * is not there.
	 */
	private static Coordinates2D createEquatorialCoordinates(CoordinatesModel modelCoordinates) {
		logger.debug("[GeometryQueryBeanFactory.createEquatorialCoordinates] Start");
		EquatorialCoordinates equatorialCoordinates = null;

		Double totalRa = getRa(modelCoordinates.getRa(), null, null);
		Double totalDec = getDegrees(modelCoordinates.getDec(), null, null, false);
		
		if (!(totalRa == null) && !(totalDec == null)
				&& !(modelCoordinates.getEpoch() == null)) {

			equatorialCoordinates = new EquatorialCoordinates();
			equatorialCoordinates.setRa(createAngleObject(totalRa.doubleValue(), AngleUnit.HOURS));			
			equatorialCoordinates.setDec(createAngleObject(totalDec.doubleValue(), AngleUnit.DEGREES));			
			equatorialCoordinates.setEpoch(Arrays.asList(Constants.EPOCH_MAP)
					.indexOf(modelCoordinates.getEpoch()));			
		}
		return equatorialCoordinates;
	} 
	
	/**
	 * Takes ready decimal values, ra in hours and dec in degrees, and fixes the epoch index at 0.
	 */
	public static Coordinates2D createEquatorialCoordinates(double ra, double dec) {
		EquatorialCoordinates equatorialCoordinates = new EquatorialCoordinates();
		equatorialCoordinates.setRa(createAngleObject(ra, AngleUnit.HOURS));			
		equatorialCoordinates.setDec(createAngleObject(dec, AngleUnit.DEGREES));			
		equatorialCoordinates.setEpoch(0);		
		return equatorialCoordinates;
	}  	
	
	/**
	 * Empty parts count as zero, and null is returned only when all three are empty. With factors
	 * 1/60 and 1/3600, "5", "30", "36" gives 5 + 0.5 + 0.01 = 5.51 hours.
	 */
	public static Double getRa(String hh, String mm, String ss) {
		if (Utils.isEmpty(hh) && Utils.isEmpty(mm) && Utils.isEmpty(ss)){
			logger.debug("[GeometryQueryBeanFactory.getRa] is NULL");
			return null;
		}
		
		double totalRa = 0;
		if (!Utils.isEmpty(hh)){
			totalRa += Double.parseDouble(hh);			
		}
		if (!Utils.isEmpty(mm)){
			totalRa += AngleUnit.convert(AngleUnit.MINUTES, AngleUnit.HOURS) * Double.parseDouble(mm);
		}
		if (!Utils.isEmpty(ss)){
			totalRa += AngleUnit.convert(AngleUnit.SECONDS, AngleUnit.HOURS) * Double.parseDouble(ss);
		}
		return new Double(totalRa);
	}		
	
	/**
	 * Sums the parts like getRa but in degrees, then negates the total if negative is set. Parts
	 * are added whatever their own sign, so "-10" and "30" give -9.5.
	 */
	public static Double getDegrees(String dd, String mm, String ss, boolean negative) {
		if (Utils.isEmpty(dd) && Utils.isEmpty(mm) && Utils.isEmpty(ss)){
			logger.debug("[GeometryQueryBeanFactory.getDegrees] is NULL");
			return null;
		}
		
		double totalDegrees = 0;
		if (!Utils.isEmpty(dd)){
			totalDegrees += Double.parseDouble(dd);			
		}

		if (!Utils.isEmpty(mm)){
			totalDegrees += AngleUnit.convert(AngleUnit.ARCMINUTES, AngleUnit.DEGREES) * Double.parseDouble(mm);
		}
		if (!Utils.isEmpty(ss)){
			totalDegrees += AngleUnit.convert(AngleUnit.ARCSECONDS, AngleUnit.DEGREES) * Double.parseDouble(ss);			
		}
		
		if (negative){
			totalDegrees *= -1;
		}
		return new Double(totalDegrees);
	}
	
	/**
	 * Truncates each stage and scales its fraction to the next unit; empty input gives "0" three
	 * times. With factors of 60, 5.51 hours gives "5", "30" and about 36 seconds, formatted by
	 * Utils.formatCoordinatesSeconds.
	 */
	public static String[] breakDownRa(BigDecimal ra){
		String final_ra_hh = "0";
		String final_ra_mm = "0";
		String final_ra_ss = "0";
				
		if (!Utils.isEmpty(ra)){
			double doubleRa = ra.doubleValue();
			
			//extract hh value
			final_ra_hh = (new Integer((int)doubleRa)).toString();
			double decimal_ra_hh = doubleRa - (int)doubleRa;
	
			//extract mm value
			double ra_mm = AngleUnit.convert(AngleUnit.HOURS, AngleUnit.MINUTES) * decimal_ra_hh;
			final_ra_mm = new Integer((int)ra_mm).toString();
			double decimal_ra_mm = ra_mm - (int)ra_mm;		
					
			//extract ss value
			double ra_ss = AngleUnit.convert(AngleUnit.MINUTES, AngleUnit.SECONDS) * decimal_ra_mm;
			final_ra_ss = Utils.formatCoordinatesSeconds(ra_ss);		
		}					
		return new String[]{final_ra_hh, final_ra_mm, final_ra_ss};
	}
	
	/**
	 * The part strings are parsed back to Double and reformatted with the Constants formats into
	 * "Hh Mm Ss".
	 */
	public static String breakDownRaStringFormat(BigDecimal ra){
		String[] result = breakDownRa(ra);
		return MessageFormat.format("{0}h {1}m {2}s", new Object[]{
					Constants.ITEM_COORDINATES_FORMAT.format(new Double(result[0])),
					Constants.ITEM_COORDINATES_FORMAT.format(new Double(result[1])),
					Constants.SECONDS_COORDINATES_FORMAT.format(new Double(result[2]))										
				});
	}	

	/**
	 * Works like breakDownRa but takes absolute values and strips a minus from the seconds, so
	 * every part is unsigned. Example: -10.5 gives "10", "30" and zero seconds.
	 */
	public static String[] breakDownDegreesValue(BigDecimal value){
		String final_dd = "0";
		String final_mm = "0";		
		String final_ss = "0";
				
		if (!Utils.isEmpty(value)){
			double doubleValue = value.doubleValue();
			
			//extract dd value
			final_dd = (new Integer(Math.abs((int)doubleValue))).toString();
			double decimal_dd = doubleValue - (int)doubleValue;
	
			//extract mm value
			double value_mm = AngleUnit.convert(AngleUnit.DEGREES, AngleUnit.ARCMINUTES) * decimal_dd;
			final_mm = (new Integer(Math.abs((int)value_mm))).toString();
			double decimal_mm = value_mm - (int)value_mm;		
					
			//extract ss value
			double value_ss = AngleUnit.convert(AngleUnit.ARCMINUTES, AngleUnit.ARCSECONDS) * decimal_mm;
			String tmp_final_ss = Utils.formatCoordinatesSeconds(value_ss);
			final_ss = (tmp_final_ss.indexOf("-") > -1) ? tmp_final_ss.substring(1) : tmp_final_ss;
		}					
		return new String[]{final_dd, final_mm, final_ss};
	}	
	
	/**
	 * The minus is added from value itself because the parts are unsigned and a value like -0.5
	 * has degree part 0; value must not be null. In MessageFormat two quotes print one, giving '
	 * after minutes and '' after seconds.
	 */
	public static String breakDownDegreesValueStringFormat(BigDecimal value){
		String[] result = breakDownDegreesValue(value);
		return MessageFormat.format("{0}d {1}\'\' {2}\'\'\'\'", new Object[]{
				(new StringBuffer()).append((value.compareTo(new BigDecimal(0)) < 0) ? "-" : "")
									.append(Constants.ITEM_COORDINATES_FORMAT.format(new Double(result[0])))
									.toString(),
					Constants.ITEM_COORDINATES_FORMAT.format(new Double(result[1])),
					Constants.SECONDS_COORDINATES_FORMAT.format(new Double(result[2]))
				});
	}
	
	private static GalacticCoordinates createGalacticCoordinates(CoordinatesModel modelCoordinates) {
		logger.debug("[GeometryQueryBeanFactory.createGalacticCoordinates] Enter");
		List coordinates = getNotEquatorialCoordinates(modelCoordinates);
		if (coordinates == null){
			return null;
		}
		return new GalacticCoordinates((Angle)coordinates.get(0), (Angle)coordinates.get(1));
	}	
	
	private static EclipticCoordinates createEclipticCoordinates(CoordinatesModel modelCoordinates) {
		logger.debug("[GeometryQueryBeanFactory.createEclipticCoordinates] Enter");
		List coordinates = getNotEquatorialCoordinates(modelCoordinates);
		if (coordinates == null){
			return null;
		}
		return new EclipticCoordinates((Angle)coordinates.get(0), (Angle)coordinates.get(1));
	}
	
	/**
	 * Returns [longitude, latitude], the argument order used by both constructors. Latitude sign
	 * comes from the latitude text itself. Null if either value is empty.
	 */
	private static List getNotEquatorialCoordinates(CoordinatesModel modelCoordinates){
		Double totalLatitude = getDegrees(modelCoordinates.getLat(), null, null, false);				
		Double totalLongitude = getDegrees(modelCoordinates.getLongit(), null, null, false);
		if (totalLatitude == null || totalLongitude == null) {
			return null;
		} 
		List coordinates = new ArrayList(); 
		coordinates.add(createAngleObject(totalLongitude.doubleValue(), AngleUnit.DEGREES));
		coordinates.add(createAngleObject(totalLatitude.doubleValue(), AngleUnit.DEGREES));
		return coordinates;		
	}
	
	/**
	 * Null unless the centre state is FILLED and a radius is given; the radius text is parsed as a
	 * double.
	 */
	public static IShape createCircleGeometricalCondition(CircleModel model){			
		if (!ValidationState.FILLED.equals(model.getCenterCoordState()) || Utils.isEmpty(model.getRadius())){
			return null;
		}
		Circle circle = new Circle();
			
		circle.setRadii(createAngleObject(Double.parseDouble(model.getRadius()), createRadiusUnit(model.getRadiusUnit())));
		
		CoordinatesModel centerCoordinates = model.getCenterCoordinates();
		// The centre is only set when no target name was given
		if (!centerCoordinates.isTargetName()){
			circle.setCentre(centerCoordinates.createQueryBeanCoordinatesItem());
		}
		return circle;					
	}					
		
	/**
	 * Case-insensitive match on arcminutes, then arcseconds; any other text, null included, gives
	 * degrees.
	 */
	private static AngleUnit createRadiusUnit(String radiusUnit){
		if (AngleUnit.ARCMINUTES.getName().equalsIgnoreCase(radiusUnit)){
			return AngleUnit.ARCMINUTES;
		}else if (AngleUnit.ARCSECONDS.getName().equalsIgnoreCase(radiusUnit)){
			return AngleUnit.ARCSECONDS;
		}
		return AngleUnit.DEGREES;
	}
	
	/**
	 * Null unless both corners are FILLED; the south-west corner is passed first.
	 */
	public static IShape createBoxGeometricalCondition(BoxModel model){
		if (!ValidationState.FILLED.equals(model.getNECoordState()) || !ValidationState.FILLED.equals(model.getSWCoordState())){
			return null;
		}
		return new Box(model.getSwCoordinates().createQueryBeanCoordinatesItem(),
			   	   model.getNeCoordinates().createQueryBeanCoordinatesItem()
		);			
	}
		
			
	/**
	 * Any shape that is not a circle is treated as a box, and the panel model is cast to match.
	 * Null when no shape results. OVERLAPS applies only when the operator text equals its id
	 * ignoring case; anything else, null included, gives CONTAINS.
	 */
	public static GeometricalCondition createGeometricalCondition(GeometryModel model){
		IShape leftOperand = null;
		
		if (Utils.isACircle(model.getGeomSearchingShape())){
			leftOperand = ((CircleModel)model.getCoordinatesPanelModel()).createCircleCondition();
		}else{
			leftOperand = ((BoxModel)model.getCoordinatesPanelModel()).createBoxCondition();
		}				
		
		if (leftOperand == null){
			return null;
		}
		
		GeometricalCondition condition = new GeometricalCondition();
		condition.setLeftOperand(leftOperand);
		
		GeometricalOperator operator = GeometricalOperator.OVERLAPS;
		if (!GeometricalOperator.OVERLAPS.getOperatorId().equalsIgnoreCase(model.getGeometryOperator())){
			operator = GeometricalOperator.CONTAINS;
		}
		
		condition.setOperator(operator);

		return condition;		
	} 		
	
	/**
	 * Any parse failure, a null value included, becomes ValidationException
	 * "number.format.invalid". Values are hours unless the unit is exactly "d"; then, with factor
	 * 1/15, 180 becomes 12.
	 */
	public static Double getRaHours(Object value, Object unit) throws ValidationException{
		double ra = 0;
		try{
			ra = (new Double(value.toString())).doubleValue();
		}catch (Exception e) {
			throw new ValidationException("number.format.invalid");
		}
		if (!Utils.isEmpty(unit)){
			if (Utils.fitsPattern("^d$", unit.toString())){
				ra *= AngleUnit.convert(AngleUnit.DEGREES, AngleUnit.HOURS);
			}
		}
		return new Double(ra);
	}

}
