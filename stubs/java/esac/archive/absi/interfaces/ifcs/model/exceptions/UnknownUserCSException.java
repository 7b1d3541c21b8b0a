/*
 * Stand-in for the archive framework's service exception (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.ifcs.model.exceptions;

/**
 * No user has the given name.
 */
public class UnknownUserCSException extends Exception {
	private static final long serialVersionUID = 1L;

	public UnknownUserCSException(String message) {
		super(message);
	}
}
