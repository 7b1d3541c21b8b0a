/*
 * Stand-in for the archive framework's service exception (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.ifcs.model.exceptions;

/**
 * The request holds an invalid value.
 */
public class InvalidDataCSException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidDataCSException(String message) {
		super(message);
	}
}
