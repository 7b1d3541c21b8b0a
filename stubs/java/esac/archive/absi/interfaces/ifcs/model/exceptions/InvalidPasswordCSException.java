/*
 * Stand-in for the archive framework's service exception (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.ifcs.model.exceptions;

/**
 * The password does not match the user.
 */
public class InvalidPasswordCSException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidPasswordCSException(String message) {
		super(message);
	}
}
