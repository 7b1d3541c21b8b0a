/*
 * Checks a LoginModel for a username and password of the allowed form and collects one error per
 * bad property into a ValidationResult. The class holds no per-call state, so one shared instance
 * serves all callers.
 */
package esac.archive.exsa.cl.ui.validator;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.validator.ViewValidator;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.exsa.cl.ui.model.LoginModel;

public final class LoginValidator implements ViewValidator {

	private static final LoginValidator INSTANCE = new LoginValidator();

	/**
	 * \w covers letters, digits and underscore, so "user_01" passes while "ab" (too short) or
	 * "user name" (contains a space) fails.
	 */
	private static final String LOGIN_PATTERN = "^\\w{4,12}$";
	private static final String PWD_PATTERN = "^\\w{6,8}$";

	public static LoginValidator getInstance() {
		return INSTANCE;
	}

	/**
	 * Validates the login model.
	 */
	public ValidationResult validate(Model login) {
		PropertyValidationSupport support = new PropertyValidationSupport(
				login, "Login");

		// Any Model other than a LoginModel makes this cast throw.
		LoginModel loginmodel = (LoginModel) login;

		// A blank username gets the same single error as a malformed one.
		if (ValidationUtils.isBlank(loginmodel.getUsername()) || 
            !Utils.fitsPattern(LOGIN_PATTERN, loginmodel.getUsername())){
            support.addError(LoginModel.USERNAME, "alphanumeric of length [4, 12]");
        }
		
		if (ValidationUtils.isBlank(loginmodel.getPassword()) || 
			!Utils.fitsPattern(PWD_PATTERN, loginmodel.getPassword())){
            support.addError(LoginModel.PASSWORD, "alphanumeric of length [6, 8]");
        }
		
        return support.getResult();
	}

}
