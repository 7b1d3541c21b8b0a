/*
 * Stand-in for the archive framework's service exception (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.ifcs.model.exceptions;

/**
 * A user with the given name already exists.
 */
public class UserAlreadyExistsCSException extends Exception {
	private static final long serialVersionUID = 1L;

	public UserAlreadyExistsCSException(String message) {
		super(message);
	}
}
