package esac.archive.exsa.cl.ui.validator.geometry;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.validator.ViewValidator;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.model.geometry.CircleModel;
import esac.archive.exsa.cl.ui.model.geometry.ValidationState;

/**
 * Validates the radius of a circle against the state of its centre. Errors go under "Circle.Radius"
 * and "Circle.Params", followed by the errors of the centre. The model keeps the result and a
 * state: EMPTY when the centre is empty, FILLED when centre and radius are valid, ERROR otherwise.
 */
public final class CircleValidator implements ViewValidator {

	/**
	 * Validates the circle model and stores the result and state in it.
	 */
	public ValidationResult validate(Model circle) {
		PropertyValidationSupport support = new PropertyValidationSupport(
				circle, CircleModel.ERROR_PREFIX);

		CircleModel model = (CircleModel) circle;
		ValidationState centre = model.getCenterCoordState();
		boolean centreFilled = ValidationState.FILLED.equals(centre);

		if (ValidationUtils.isBlank(model.getRadius())) {
			// The default radius is set, so only a filled centre needs one.
			if (centreFilled) {
				support.addError(CircleModel.PARAMS_PROP, Constants.ALL_FIELD_OR_NONE_ERROR_MSG);
			}
		} else if (!GeometryValidator.isNumber(model.getRadius())) {
			support.addError(CircleModel.RADIUS_PROP, Constants.INVALID_NUMBER_ERROR_MSG);
		}

		ValidationResult result = support.getResult();
		if (model.getCenterCoordinates() != null
				&& model.getCenterCoordinates().getValidationResult() != null) {
			result.addAllFrom(model.getCenterCoordinates().getValidationResult());
		}

		ValidationState state = ValidationState.EMPTY;
		if (result.hasErrors() || ValidationState.ERROR.equals(centre)) {
			state = ValidationState.ERROR;
		} else if (centreFilled) {
			state = ValidationState.FILLED;
		}

		model.setValidationResult(result);
		model.setState(state);
		return result;
	}
}
