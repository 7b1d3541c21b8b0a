/*
 * Models a search box given by two corner coordinate models, the north-east one and the south-west
 * one, each with its own validation state beside the shape-level state it inherits. Every setter
 * fires a property change under the matching constant. synchEpochListeners ties the two corners'
 * epochs together, and createBoxCondition hands the whole model to QueryBeanGeometryFactory to
 * build the query geometry. Both corner models must be set before synchEpochListeners is called.
 */
package esac.archive.exsa.cl.ui.model.geometry;

import esac.archive.absi.modules.common.querybean.geometry.IShape;
import esac.archive.exsa.cl.ui.helper.QueryBeanGeometryFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class BoxModel extends AbstractShapeModel {

	private static final long serialVersionUID = 7241373363893433185L;

	public static final String NE_COORDINATES = "neCoordinates";

	public static final String SW_COORDINATES = "swCoordinates";

	public static final String COORDINATES_TYPE = "coordinatesType";

	public static final String NE_COORD_VALIDATION_STATE = "nECoordState";

	public static final String SW_COORD_VALIDATION_STATE = "sWCoordState";

	public static final String ERROR_PREFIX = "Box";
	
	public static final String PARAMS_PROP = "Params";

	// Coordinates of Box's NorthEast corner
	private CoordinatesModel neCoordinates;

	// Coordinates of Box's SouthWest corner
	private CoordinatesModel swCoordinates;

	private String coordinatesType;

	// State of the Coordinates of Box's NorthEast corner
	private ValidationState nECoordState;

	// State of the Coordinates of Box's SouthWest corner
	private ValidationState sWCoordState;

	public CoordinatesModel getNeCoordinates() {
		return neCoordinates;
	}

	public void setNeCoordinates(CoordinatesModel neCoordinates) {
		CoordinatesModel old = getNeCoordinates();
		this.neCoordinates = neCoordinates;
		firePropertyChange(NE_COORDINATES, old, neCoordinates);
	}

	public CoordinatesModel getSwCoordinates() {
		return swCoordinates;
	}

	public void setSwCoordinates(CoordinatesModel swCoordinates) {
		CoordinatesModel old = getSwCoordinates();
		this.swCoordinates = swCoordinates;
		firePropertyChange(SW_COORDINATES, old, swCoordinates);
	}

	public String getCoordinatesType() {
		return coordinatesType;
	}

	public void setCoordinatesType(String coordinatesType) {
		String old = getCoordinatesType();
		this.coordinatesType = coordinatesType;
		firePropertyChange(COORDINATES_TYPE, old, coordinatesType);
	}

	public ValidationState getNECoordState() {
		return nECoordState;
	}

	public void setNECoordState(ValidationState coordState) {
		ValidationState old = getNECoordState();
		this.nECoordState = coordState;
		firePropertyChange(NE_COORD_VALIDATION_STATE, old, coordState);
	}

	public ValidationState getSWCoordState() {
		return sWCoordState;
	}

	public void setSWCoordState(ValidationState coordState) {
		ValidationState old = getSWCoordState();
		this.sWCoordState = coordState;
		firePropertyChange(SW_COORD_VALIDATION_STATE, old, coordState);
	}

	/**
	 * Registers a listener on each corner that copies a new epoch to the other corner, so editing
	 * either epoch keeps the box in one epoch. Calling it again adds another pair of listeners,
	 * and corner models set later through the setters carry no listeners.
	 */
	public void synchEpochListeners() {
		getNeCoordinates().addPropertyChangeListener(CoordinatesModel.EPOCH,
				new PropertyChangeListener() {
					@Override
					public void propertyChange(PropertyChangeEvent evt) {
						// The new value is cast to String because EPOCH is a String property of
						// CoordinatesModel.
						getSwCoordinates().setEpoch(
								(String) evt.getNewValue());
					}
				});

		getSwCoordinates().addPropertyChangeListener(CoordinatesModel.EPOCH,
				new PropertyChangeListener() {
					@Override
					public void propertyChange(PropertyChangeEvent evt) {
						getNeCoordinates().setEpoch(
								(String) evt.getNewValue());
					}
				});
	}

	/**
	 * Clears only the corner models and skips any that are unset. The coordinates type, the corner
	 * states and the inherited state and result keep their values.
	 */
	@Override
	public void reset() {

		if (getNeCoordinates() != null) {
			getNeCoordinates().reset();
		}

		if (getSwCoordinates() != null) {
			getSwCoordinates().reset();
		}
	}

	public IShape createBoxCondition() {
		return QueryBeanGeometryFactory.createBoxGeometricalCondition(this);
	}

	/**
	 * Builds the key for validation messages; for example, formatPropertyName(PARAMS_PROP) gives
	 * "Box.Params".
	 */
	public static String formatPropertyName(String property) {
		return ERROR_PREFIX + "." + property;
	}
}
