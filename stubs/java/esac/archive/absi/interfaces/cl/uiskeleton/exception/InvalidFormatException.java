/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: one of the checked exceptions
 * of the UI framework.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

/**
 * Thrown when a text does not have the expected format.
 */
public class InvalidFormatException extends UIArchiveException {

	private static final long serialVersionUID = 1L;

	public InvalidFormatException(String key, Object[] args) {
		super(key, args);
	}
}
