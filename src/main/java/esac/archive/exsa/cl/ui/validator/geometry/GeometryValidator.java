package esac.archive.exsa.cl.ui.validator.geometry;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.validator.ViewValidator;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.model.geometry.AbstractShapeModel;
import esac.archive.exsa.cl.ui.model.geometry.CircleModel;
import esac.archive.exsa.cl.ui.model.geometry.GeometryModel;
import esac.archive.exsa.cl.ui.model.geometry.ValidationState;

/**
 * Validates the geometry panel: the radius of the targets file under "Geometry.Radius", followed by
 * the errors of the selected shape. The shape is validated again, since a change of its points
 * that keeps their state does not reach it. The model keeps the result and a state: EMPTY when
 * neither a shape nor a targets file is given, FILLED when what is given is valid, ERROR otherwise.
 */
public final class GeometryValidator implements ViewValidator {

	private static final CircleValidator CIRCLE_VALIDATOR = new CircleValidator();

	private static final BoxValidator BOX_VALIDATOR = new BoxValidator();

	/**
	 * Validates the geometry model and stores the result and state in it.
	 */
	public ValidationResult validate(Model geometry) {
		PropertyValidationSupport support = new PropertyValidationSupport(
				geometry, GeometryModel.ERROR_PREFIX);

		GeometryModel model = (GeometryModel) geometry;
		boolean hasTargetsFile = !ValidationUtils.isBlank(model.getTargetsFile());

		// The radius is read for every target of the file.
		if (ValidationUtils.isBlank(model.getRadiusTargetsFile())) {
			if (hasTargetsFile) {
				support.addError(GeometryModel.RADIUS_PROP, Constants.NULL_VALUE_ERROR_MSG);
			}
		} else if (!isNumber(model.getRadiusTargetsFile())) {
			support.addError(GeometryModel.RADIUS_PROP, Constants.INVALID_NUMBER_ERROR_MSG);
		}

		ValidationResult result = support.getResult();
		AbstractShapeModel shape = model.getCoordinatesPanelModel();
		if (shape != null) {
			result.addAllFrom(shape instanceof CircleModel ? CIRCLE_VALIDATOR.validate(shape)
					: BOX_VALIDATOR.validate(shape));
		}

		ValidationState state = ValidationState.EMPTY;
		if (result.hasErrors() || (shape != null && shape.stateError())) {
			state = ValidationState.ERROR;
		} else if (hasTargetsFile || (shape != null && shape.stateFilled())) {
			state = ValidationState.FILLED;
		}

		model.setValidationResult(result);
		model.setState(state);
		return result;
	}

	/**
	 * Tells whether the text parses as a floating-point number, as the radii are read.
	 */
	static boolean isNumber(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
