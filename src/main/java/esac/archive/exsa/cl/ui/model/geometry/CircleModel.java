/*
 * Models a circular search region: a center given by a CoordinatesModel or by a target name, plus
 * a radius and its unit held as strings, all published as bound properties. The coordinates type
 * string decides whether the center is a target to resolve. In that case getResolver passes
 * through the center's resolver choice, and updateTargetNameToResolveCoordinates feeds the
 * resolved coordinates into the center model. QueryBeanGeometryFactory turns the whole model into
 * the query shape.
 */
package esac.archive.exsa.cl.ui.model.geometry;

import esac.archive.absi.modules.common.querybean.geometry.EquatorialCoordinates;
import esac.archive.absi.modules.common.querybean.geometry.IShape;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.helper.QueryBeanGeometryFactory;

public class CircleModel extends AbstractShapeModel {

	private static final long serialVersionUID = -4793670354699595189L;

	public static final String RADIUS = "radius";

	public static final String RADIUS_UNIT = "radiusUnit";

	public static final String CENTER_COORDINATES = "centerCoordinates";

	public static final String CENTER_NAME = "centerName";

	public static final String COORDINATES_TYPE = "coordinatesType";

	public static final String CENTER_COORD_VALIDATION_STATE = "centerCoordState";

	public static final String ERROR_PREFIX = "Circle";

	public static final String RADIUS_PROP = "Radius";

	public static final String PARAMS_PROP = "Params";

	/**
	 * Kept as text; nothing in this class parses it.
	 */
	private String radius;

	private String radiusUnit;

	// Coordinates of the Center
	private CoordinatesModel centerCoordinates;

	// State of the Coordinates of the Center
	private ValidationState centerCoordState;

	private String centerName;

	private String coordinatesType;

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		String old = getRadius();
		this.radius = radius;
		firePropertyChange(RADIUS, old, radius);
	}

	public String getRadiusUnit() {
		return radiusUnit;
	}

	public void setRadiusUnit(String radiusUnit) {
		String old = getRadiusUnit();
		this.radiusUnit = radiusUnit;
		firePropertyChange(RADIUS_UNIT, old, radiusUnit);
	}

	public CoordinatesModel getCenterCoordinates() {
		return centerCoordinates;
	}

	public void setCenterCoordinates(CoordinatesModel centerCoordinates) {
		CoordinatesModel old = getCenterCoordinates();
		this.centerCoordinates = centerCoordinates;
		firePropertyChange(CENTER_COORDINATES, old, centerCoordinates);
	}
	
	public String getCoordinatesType() {
		return coordinatesType;
	}

	public void setCoordinatesType(String coordinatesType) {
		String old = getCoordinatesType();
		this.coordinatesType = coordinatesType;
		firePropertyChange(COORDINATES_TYPE, old, coordinatesType);
	}

	public String getCenterName() {
		return centerName;
	}

	public void setCenterName(String centerName) {
		String old = getCenterName();
		this.centerName = centerName;
		firePropertyChange(CENTER_NAME, old, centerName);
	}

	/**
	 * Returns null unless the coordinates type is the target-name one; for example, "equatorial"
	 * gives null even when the center model holds a resolver. In the target-name case the center
	 * model must be set.
	 */
	public String getResolver() {

		String resolver = null;

		if ((CoordinatesType.TARGET_NAME_TO_RESOLVE.getType())
				.equals(getCoordinatesType())) {
			resolver = getCenterCoordinates().getResolver();
		}

		return resolver;
	}

	public ValidationState getCenterCoordState() {
		return centerCoordState;
	}

	public void setCenterCoordState(ValidationState centerCoordState) {
		ValidationState old = getCenterCoordState();
		this.centerCoordState = centerCoordState;
		firePropertyChange(CENTER_COORD_VALIDATION_STATE, old,
				centerCoordState);
	}

	/**
	 * Puts the radius and unit back to the Constants defaults and clears the center if one is
	 * present; the center name and coordinates type are kept.
	 */
	@Override
	public void reset() {

		setRadius(Constants.DEFAULT_RADIUS_VALUE);

		setRadiusUnit(Constants.DEFAULT_RADIUS_UNIT);

		if (getCenterCoordinates() != null) {
			getCenterCoordinates().reset();
		}
	}

	public IShape createCircleCondition() {
		return QueryBeanGeometryFactory.createCircleGeometricalCondition(this);
	}

	/**
	 * Does nothing when no center model is set; otherwise the center model formats and stores the
	 * resolved values.
	 */
	public void updateTargetNameToResolveCoordinates(
			EquatorialCoordinates coordinates) {
		CoordinatesModel coordinatesModel = null;

		if ((coordinatesModel = getCenterCoordinates()) != null) {
			coordinatesModel.updateTargetNameToResolveCoordinates(coordinates);
		}
	}

	/**
	 * For example, formatPropertyName(RADIUS_PROP) gives "Circle.Radius", which is the prefix used
	 * for this shape's validation messages.
	 */
	public static String formatPropertyName(String property) {
		return ERROR_PREFIX + "." + property;
	}
}
