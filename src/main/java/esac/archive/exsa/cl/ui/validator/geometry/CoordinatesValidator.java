package esac.archive.exsa.cl.ui.validator.geometry;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.InvalidFormatException;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.GeometryUtils;
import esac.archive.absi.interfaces.cl.uiskeleton.validator.ViewValidator;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.model.geometry.CoordinatesModel;
import esac.archive.exsa.cl.ui.model.geometry.ValidationState;

/**
 * Validates one point of a shape. Errors go under the prefix of its view, e.g. "CentreCoord.RA".
 * The model keeps the result and a state: EMPTY when nothing is typed, FILLED when the point is
 * valid, ERROR otherwise. The circle and box views pass that state on to their own models.
 */
public final class CoordinatesValidator implements ViewValidator {

	private String errorPrefix;

	/**
	 * @param errorPrefix prefix of the message keys, e.g. "NECoord".
	 */
	public CoordinatesValidator(String errorPrefix) {
		this.errorPrefix = errorPrefix;
	}

	/**
	 * Validates the coordinates model and stores the result and state in it.
	 */
	public ValidationResult validate(Model coordinates) {
		PropertyValidationSupport support = new PropertyValidationSupport(
				coordinates, errorPrefix);

		CoordinatesModel model = (CoordinatesModel) coordinates;

		if (model.allCoordinatesAreNull()) {
			return update(model, support.getResult(), ValidationState.EMPTY);
		}

		if (!model.requiredCoordinatesAreNotNull()) {
			support.addError(model.isEquatorial() ? CoordinatesModel.RA_AND_DEC_PROP
					: CoordinatesModel.LII_AND_BII_PROP, Constants.ALL_FIELD_OR_NONE_ERROR_MSG);
		} else if (model.isEquatorial()) {
			checkValue(support, CoordinatesModel.RA_PROP, model.getRa());
			checkValue(support, CoordinatesModel.DEC_PROP, model.getDec());
		} else if (!model.isTargetName()) {
			// Galactic or ecliptic; a typed target name is valid as it is. The view shows "lat"
			// errors under "Bii" and "longit" errors under "Lii".
			checkValue(support, CoordinatesModel.BII_PROP, model.getLat());
			checkValue(support, CoordinatesModel.LII_PROP, model.getLongit());
		}

		ValidationResult result = support.getResult();
		return update(model, result, result.hasErrors() ? ValidationState.ERROR
				: ValidationState.FILLED);
	}

	/**
	 * Adds an error when the text is no value of its kind or lies outside its range (RA in [0, 24]
	 * hours, DEC and latitude in [-90, 90] degrees, longitude in [0, 360] degrees).
	 */
	private void checkValue(PropertyValidationSupport support, String property, String text) {
		if (parse(property, text) == null) {
			support.addError(property, Constants.INVALID_NUMBER_ERROR_MSG);
		}
	}

	/**
	 * Parses RA into hours and the others into degrees, checking their ranges; null when the text
	 * is invalid.
	 */
	private Double parse(String property, String text) {
		try {
			if (CoordinatesModel.RA_PROP.equals(property)) {
				return GeometryUtils.parseRa(text);
			} else if (CoordinatesModel.DEC_PROP.equals(property)) {
				return GeometryUtils.parseDec(text);
			} else if (CoordinatesModel.BII_PROP.equals(property)) {
				return GeometryUtils.parseLatitude(text);
			}
			return GeometryUtils.parseLongitude(text);
		} catch (InvalidFormatException e) {
			return null;
		}
	}

	/**
	 * The result is stored before the state, so listeners of the state read the new result.
	 */
	private ValidationResult update(CoordinatesModel model, ValidationResult result,
			ValidationState state) {
		model.setValidationResult(result);
		model.setState(state);
		return result;
	}
}
