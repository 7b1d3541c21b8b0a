/*
 * Validates a RegisterModel field by field against regular expressions and gathers the failures
 * into one ValidationResult keyed by property name. Username, both passwords, email, name,
 * surname, institute, street, city, country and zipcode must be present and fit their pattern.
 * State, phone and fax may be left blank but must fit when filled in. The check that the two
 * passwords match runs last, and only once every field has passed.
 */
package esac.archive.exsa.cl.ui.validator;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.validator.ViewValidator;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.exsa.cl.ui.model.RegisterModel;

public final class RegisterValidator implements ViewValidator {

    private static final RegisterValidator INSTANCE = new RegisterValidator();

    private static final String LOGIN_PATTERN = "^\\w{4,12}$";
    private static final String PWD_PATTERN = "^\\w{6,8}$";
    /**
     * Unlike the other patterns this one carries no ^ and $ anchors, and its ending after the last
     * dot allows lowercase letters only.
     */
    private static final String EMAIL_PATTERN = ".+@.+\\.[a-z]+";
    private static final String NAME_PATTERN = "^\\w{1,20}$";
    private static final String SURNAME_PATTERN = "^\\w{1,20}$";
    private static final String INSTITUTE_PATTERN = "^\\w{1,30}$";
    /**
     * The address fields also take spaces and punctuation, as in "Main Street 1" or "New York".
     */
    private static final String STREET_PATTERN = "^[\\w\\s\\p{Punct}]{1,80}$";
    private static final String CITY_PATTERN = "^[\\w\\s\\p{Punct}]{1,20}$";
    private static final String STATE_PATTERN = "^[\\w\\s\\p{Punct}]{1,10}$";
    private static final String COUNTRY_PATTERN = "^[\\w\\s\\p{Punct}]{1,20}$";
    private static final String ZIPCODE_PATTERN = "^[\\w\\s\\p{Punct}]{1,10}$";
    /**
     * Phone and fax take digits only, so "+34 912345678" with a plus sign or a space fails, while
     * "912345678" (9 digits) passes.
     */
    private static final String PHONE_PATTERN = "^\\d{6,13}$";
    private static final String FAX_PATTERN = "^\\d{6,13}$";
    
    public static RegisterValidator getInstance() {
        return INSTANCE;
    }

    /**
     * Validates the registration model.
     */
    public ValidationResult validate(Model register) {
        PropertyValidationSupport support = new PropertyValidationSupport(
                register, "Register");

        // Any Model other than a RegisterModel makes this cast throw.
        RegisterModel model = (RegisterModel) register;

        fitsFormat(model.getUsername(), LOGIN_PATTERN, support, RegisterModel.USERNAME, "alphanumeric of length [4, 12]");
        
        fitsFormat(model.getPassword(), PWD_PATTERN, support, RegisterModel.PASSWORD, "alphanumeric of length [6, 8]");
        
        fitsFormat(model.getConfirmPassword(), PWD_PATTERN, support, RegisterModel.CONFIRM_PASSWORD, "alphanumeric of length [6, 8]");
        
        fitsFormat(model.getEmail(), EMAIL_PATTERN, support, RegisterModel.EMAIL, "is invalid");
        
        fitsFormat(model.getName(), NAME_PATTERN, support, RegisterModel.NAME, "alphanumeric of length [1, 20]");
        
        fitsFormat(model.getSurname(), SURNAME_PATTERN, support, RegisterModel.SURNAME, "alphanumeric of length  [1, 20]");
        
        fitsFormat(model.getInstitute(), INSTITUTE_PATTERN, support, RegisterModel.INSTITUTE, "alphanumeric of length [1, 30]");
        
        fitsFormat(model.getStreet(), STREET_PATTERN, support, RegisterModel.STREET, "alphanumeric of length [1, 80]");
        
        fitsFormat(model.getCity(), CITY_PATTERN, support, RegisterModel.CITY, "alphanumeric of length [1, 20]");
        
        fitsFormat(model.getCountry(), COUNTRY_PATTERN, support, RegisterModel.COUNTRY, "alphanumeric of length [1, 20]");
        
        fitsFormat(model.getZipcode(), ZIPCODE_PATTERN, support, RegisterModel.ZIPCODE, "alphanumeric of length [1, 10]");
        
        // not mandatory
        fitsNotMandatoryFormat(model.getState(), STATE_PATTERN, support, RegisterModel.STATE, "alphanumeric of length [1, 10]");
        
        fitsNotMandatoryFormat(model.getPhone(), PHONE_PATTERN, support, RegisterModel.PHONE, "numeric of length [6, 13]");

        fitsNotMandatoryFormat(model.getFax(), FAX_PATTERN, support, RegisterModel.FAX, "numeric of length [6, 13]");

        // The passwords are compared only when no error was recorded, which guarantees both are
        // non-blank here, so getPassword cannot return null for equals. A mismatch is reported
        // against the password property, not against confirmPassword.
        if (!support.getResult().hasErrors()) {
            if (!model.getPassword().equals(model.getConfirmPassword())) {
                support.addError(RegisterModel.PASSWORD, "and confirm password must be the same");
            }
        }

        return support.getResult();
    }

    /**
     * A mandatory field fails on null, empty or whitespace-only input as well as on a pattern
     * miss. Either case adds one error under fieldName.
     */
    private void fitsFormat(String field, String format, PropertyValidationSupport support, String fieldName, String errormsg){
        if (ValidationUtils.isBlank(field) || 
            !Utils.fitsPattern(format, field)){
            support.addError(fieldName, errormsg);
        }
    }
    
    /**
     * A blank optional field is accepted without checking the pattern, so an empty phone passes
     * even though its pattern needs at least 6 digits.
     */
    private void fitsNotMandatoryFormat(String field, String format, PropertyValidationSupport support, String fieldName, String errormsg){
        if (ValidationUtils.isBlank(field)){
            return;
        }else if (!Utils.fitsPattern(format, field)){
            support.addError(fieldName, errormsg);
        }
    }
}
