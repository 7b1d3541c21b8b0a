package esac.archive.exsa.cl.ui.validator.geometry;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import esac.archive.absi.interfaces.cl.uiskeleton.validator.ViewValidator;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.model.geometry.BoxModel;
import esac.archive.exsa.cl.ui.model.geometry.CoordinatesModel;
import esac.archive.exsa.cl.ui.model.geometry.ValidationState;

/**
 * Validates the two corners of a box together: both or none must be filled. Errors go under
 * "Box.Params", followed by the errors of the corners. The model keeps the result and a state:
 * EMPTY when both corners are empty, FILLED when both are valid, ERROR otherwise.
 */
public final class BoxValidator implements ViewValidator {

	/**
	 * Validates the box model and stores the result and state in it.
	 */
	public ValidationResult validate(Model box) {
		PropertyValidationSupport support = new PropertyValidationSupport(
				box, BoxModel.ERROR_PREFIX);

		BoxModel model = (BoxModel) box;
		ValidationState ne = model.getNECoordState();
		ValidationState sw = model.getSWCoordState();
		boolean neFilled = ValidationState.FILLED.equals(ne);
		boolean swFilled = ValidationState.FILLED.equals(sw);
		boolean anyError = ValidationState.ERROR.equals(ne) || ValidationState.ERROR.equals(sw);

		if (neFilled != swFilled && !anyError) {
			support.addError(BoxModel.PARAMS_PROP, Constants.ALL_FIELD_OR_NONE_ERROR_MSG);
		}

		ValidationResult result = support.getResult();
		addCornerResult(result, model.getNeCoordinates());
		addCornerResult(result, model.getSwCoordinates());

		ValidationState state = ValidationState.EMPTY;
		if (result.hasErrors() || anyError) {
			state = ValidationState.ERROR;
		} else if (neFilled && swFilled) {
			state = ValidationState.FILLED;
		}

		model.setValidationResult(result);
		model.setState(state);
		return result;
	}

	private void addCornerResult(ValidationResult result, CoordinatesModel corner) {
		if (corner != null && corner.getValidationResult() != null) {
			result.addAllFrom(corner.getValidationResult());
		}
	}
}
