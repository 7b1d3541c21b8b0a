package esac.archive.exsa.cl.ui.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.InvalidFormatException;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.GeometryUtils;
import esac.archive.absi.modules.common.querybean.geometry.Angle;
import esac.archive.absi.modules.common.querybean.geometry.AngleUnit;
import esac.archive.absi.modules.common.querybean.geometry.Box;
import esac.archive.absi.modules.common.querybean.geometry.Circle;
import esac.archive.absi.modules.common.querybean.geometry.Coordinates2D;
import esac.archive.absi.modules.common.querybean.geometry.EclipticCoordinates;
import esac.archive.absi.modules.common.querybean.geometry.EquatorialCoordinates;
import esac.archive.absi.modules.common.querybean.geometry.GalacticCoordinates;
import esac.archive.absi.modules.common.querybean.geometry.IShape;
import esac.archive.exsa.cl.ui.model.geometry.BoxModel;
import esac.archive.exsa.cl.ui.model.geometry.CircleModel;
import esac.archive.exsa.cl.ui.model.geometry.CoordinatesModel;
import esac.archive.exsa.cl.ui.model.geometry.ValidationState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class has been created in order to externalize the
 * creation of geometrical objects of QueryBean, that is,
 * create instances of classes Circle, EquatorialCoordinates, etc
 * from the criteria the user has entered in the UI.
 *  
 * The typical use of this factory class is the following:
 * <pre>
 * QueryBeanGeometryFactory.createCoordinatesObject(coordinatesParamInUIWrapper)
 * </pre>
 * being coordinatesParamInUIWrapper an object that wraps
 * the coordinates the client user has typed in the UI.
 */
public class QueryBeanGeometryFactory {

	private static Logger logger = Logger
			.getLogger(QueryBeanGeometryFactory.class);

	/**
	 * Returns the proper Coordinates2D depending on what type of
	 * coordinates is the param coordinatesTypeInUI. Returns null
	 * when the coordinates cannot be parsed.
	 * 
	 * @param coordinatesTypeInUI is the coordinates the user
	 *                            has typed into UI and that is 
	 *                            wrapped into CoordinatesModel
	 *                            class.
	 *  
	 * @return the proper Coordinates2D interface implementation
	 */
	public static Coordinates2D createCoordinatesObject(
			CoordinatesModel coordinatesTypeInUI) {
		
		// Anything not recognised as equatorial or galactic falls through to ecliptic, so each
		// branch can yield null when its own parsing fails.
		Coordinates2D coordinates = null;
		if (ExsaUtils
				.isEquatorialCoordinates(coordinatesTypeInUI.getCoordinates())) {

			coordinates = createEquatorialCoordinatesObject(coordinatesTypeInUI);

		} else if (ExsaUtils
				.isGalacticCoordinates(coordinatesTypeInUI.getCoordinates())) {

			coordinates = createGalacticCoordinatesObject(coordinatesTypeInUI);

		} else {
			coordinates = createEclipticCoordinatesObject(coordinatesTypeInUI);
		}

		return coordinates;
	}

	private static Coordinates2D createEquatorialCoordinatesObject(
			CoordinatesModel modelCoordinates) {

		try {
			Double totalRa = GeometryUtils.parseRa(modelCoordinates
					.getRa());
			Double totalDec = GeometryUtils
					.parseDec(modelCoordinates.getDec());

			// A missing epoch also gives null, even when RA and Dec parse.
			if (totalRa == null || totalDec == null
					|| modelCoordinates.getEpoch() == null) 
				return null;
			 

			EquatorialCoordinates equatorialCoordinates = new EquatorialCoordinates();
			// RA is stored in hours and Dec in degrees, matching what parseRa and parseDec return.
			equatorialCoordinates.setRa(GeometryUtils.createAngleObject(
					totalRa.doubleValue(), AngleUnit.HOURS));
			equatorialCoordinates.setDec(GeometryUtils.createAngleObject(
					totalDec.doubleValue(), AngleUnit.DEGREES));
			// The epoch is stored as the position of the model's epoch value in
			// Constants.EPOCH_MAP, not as the value itself.
			equatorialCoordinates.setEpoch(Arrays.asList(
					Constants.EPOCH_MAP).indexOf(
					modelCoordinates.getEpoch()));
			return equatorialCoordinates;
		} catch (InvalidFormatException e) {
			logger.error("Coordinates have invalid format");
			return null;
		}
	}

	private static GalacticCoordinates createGalacticCoordinatesObject(
			CoordinatesModel modelCoordinates) {

		// Index 0 holds the longitude and index 1 the latitude; the constructor arguments below
		// rely on that order.
		List coordinates = createNotEquatorialCoordinatesObject(modelCoordinates);
		if (coordinates == null) {
			return null;
		}

		return new GalacticCoordinates(((Angle) coordinates.get(0)),
				((Angle) coordinates.get(1)));
	}

	private static EclipticCoordinates createEclipticCoordinatesObject(
			CoordinatesModel modelCoordinates) {

		List coordinates = createNotEquatorialCoordinatesObject(modelCoordinates);
		if (coordinates == null) {
			return null;
		}

		return new EclipticCoordinates(
				((Angle) coordinates.get(0)),
				((Angle) coordinates.get(1)));
	}

	/**
	 * Shared by galactic and ecliptic coordinates. Both angles are in degrees. Returns null when
	 * either value is missing or cannot be parsed.
	 */
	private static List createNotEquatorialCoordinatesObject(
			CoordinatesModel modelCoordinates) {

		try {
			Double totalLatitude = GeometryUtils.parseLatitude(modelCoordinates.getLat());
			Double totalLongitude = GeometryUtils.parseLongitude(modelCoordinates.getLongit());
			if (totalLatitude == null || totalLongitude == null) {
				return null;
			}
			List coordinates = new ArrayList();
			// Longitude is added before latitude so that callers can read the list by position.
			coordinates.add(GeometryUtils.createAngleObject(totalLongitude.doubleValue(),
					AngleUnit.DEGREES));
			coordinates.add(GeometryUtils.createAngleObject(totalLatitude.doubleValue(),
					AngleUnit.DEGREES));
			return coordinates;
		} catch (InvalidFormatException e) {
			logger.error("Coordinates have invalid format");
			return null;
		}
	}

	/**
	 * Returns a Circle built from the circle the user has entered,
	 * or null when its centre or radius is not filled in.
	 * 
	 * @param circleTypeInUI is the circle object the user
	 *                            has typed into UI and that is 
	 *                            wrapped into CircleModel
	 *                            class.
	 * @return the proper IShape interface implementation
	 */
	public static IShape createCircleGeometricalCondition(
			CircleModel circleTypeInUI) {
		
		// A circle needs a filled-in centre and a non-empty radius. Otherwise no shape is produced
		// and null is returned.
		if (ValidationState.FILLED.equals(circleTypeInUI
				.getCenterCoordState()) &&
				!Utils.isEmpty(
						circleTypeInUI.getRadius())) {
						
				Circle circle = new Circle();
				// The radius is turned into an angle in the unit the user chose through
				// createRadiusUnits.
				circle.setRadii(
						GeometryUtils.createAngleObject(
								Double.parseDouble(
										circleTypeInUI.getRadius()), 
										GeometryUtils.createRadiusUnits(circleTypeInUI.getRadiusUnit())));

				CoordinatesModel centerCoordinates = circleTypeInUI.getCenterCoordinates();
				
				/* If matching by target name, we do not need to 
				 * include coordinates in the query bean.
				 */
				if (!centerCoordinates.isTargetName()){
					circle.setCentre(centerCoordinates.createQueryBeanCoordinatesItem());
				}
				return circle;
		}
		
		return null;
	}
	
	/**
	 * Returns a Box built from the box the user has entered,
	 * or null when its corners are not filled in.
	 * 
	 * @param boxTypeInUI is the box object the user
	 *                            has typed into UI and that is 
	 *                            wrapped into BoxModel class.
	 *                            
	 * @return the proper IShape interface implementation
	 */
	public static IShape createBoxGeometricalCondition(
			BoxModel boxTypeInUI) {

		// Both corners must be filled in. A half-entered box gives null.
		if (ValidationState.FILLED.equals(boxTypeInUI
				.getNECoordState()) &&
				ValidationState.FILLED.equals(boxTypeInUI
						.getSWCoordState())) {
				
				// The south-west corner is passed before the north-east one.
				return new Box(
						boxTypeInUI.getSwCoordinates()
						.createQueryBeanCoordinatesItem(),
						boxTypeInUI.getNeCoordinates().
						createQueryBeanCoordinatesItem());
		}
		

		return null;
	}

}
