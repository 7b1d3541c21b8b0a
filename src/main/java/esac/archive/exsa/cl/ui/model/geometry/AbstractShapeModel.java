/*
 * Holds a validation state and a JGoodies ValidationResult for a search shape, and publishes each
 * change as a property change so that bound views can react. The box and circle models extend it,
 * supply reset, and add their own geometry.
 */
package esac.archive.exsa.cl.ui.model.geometry;

import com.jgoodies.validation.ValidationResult;

import esac.archive.absi.interfaces.cl.uiskeleton.model.AbstractSearchModel;

public abstract class AbstractShapeModel extends AbstractSearchModel {

	private static final long serialVersionUID = 3861533574917958864L;

	public static final String VALIDATION_RESULT = "validationResult";
	
	public static final String VALIDATION_STATE = "state";

	private ValidationState state;

	private ValidationResult validationResult;

	public ValidationState getState() {
		return state;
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

	/**
	 * The comparison starts from the constant, so a state that is still null gives false here and
	 * in the two checks below instead of throwing.
	 */
	public boolean stateError() {
		return ValidationState.ERROR.equals(getState());
	}

	public boolean stateEmpty() {
		return ValidationState.EMPTY.equals(getState());
	}

	public boolean stateFilled() {
		return ValidationState.FILLED.equals(getState());
	}

	public abstract void reset();

	/**
	 * Does nothing for shapes.
	 */
	public void createFilterMap() {
	}
}
