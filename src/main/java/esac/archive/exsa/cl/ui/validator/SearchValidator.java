package esac.archive.exsa.cl.ui.validator;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.validator.ViewValidator;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.model.SearchModel;
import esac.archive.exsa.cl.ui.validator.geometry.GeometryValidator;

import java.text.MessageFormat;

/**
 * Validates the search form: the observation id, if typed, is an integer of at most four digits.
 * The errors of the geometry panel follow, validated again, so a change elsewhere in the form
 * does not hide them.
 */
public final class SearchValidator implements ViewValidator {

	private static final GeometryValidator GEOMETRY_VALIDATOR = new GeometryValidator();

	private static final int OBS_ID_LENGTH = 4;

	/**
	 * Validates the search model.
	 */
	public ValidationResult validate(Model search) {
		PropertyValidationSupport support = new PropertyValidationSupport(
				search, SearchModel.ERROR_PREFIX);

		SearchModel model = (SearchModel) search;
		String obsId = model.getSequenceNumber();

		if (!ValidationUtils.isBlank(obsId)) {
			if (!ValidationUtils.isNumeric(obsId)) {
				support.addError(SearchModel.OBS_ID_PROP, Constants.INVALID_NUMBER_ERROR_MSG);
			} else if (obsId.length() > OBS_ID_LENGTH) {
				support.addError(SearchModel.OBS_ID_PROP, MessageFormat.format(
						Constants.NUMBER_LENGTH_ERROR_MSG, new Object[] { Integer.valueOf(OBS_ID_LENGTH) }));
			}
		}

		ValidationResult result = support.getResult();
		if (model.getGeometryPanelModel() != null) {
			result.addAllFrom(GEOMETRY_VALIDATOR.validate(model.getGeometryPanelModel()));
		}
		return result;
	}
}
