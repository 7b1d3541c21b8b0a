/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: one of the checked exceptions
 * of the UI framework.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

/**
 * Thrown when the data of a form do not pass validation.
 */
public class ValidationException extends UIArchiveException {

	private static final long serialVersionUID = 1L;

	public ValidationException(String key) {
		super(key);
	}

	public ValidationException(String key, Object[] args) {
		super(key, args);
	}
}
