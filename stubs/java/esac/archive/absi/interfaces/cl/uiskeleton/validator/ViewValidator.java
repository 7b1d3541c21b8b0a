/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the validator of a form.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.validator;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.validation.ValidationResult;

/**
 * Validates the bean behind a form.
 */
public interface ViewValidator {

	ValidationResult validate(Model model);
}
