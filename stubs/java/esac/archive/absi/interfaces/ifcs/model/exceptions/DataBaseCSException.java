/*
 * Stand-in for the archive framework's service exception (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.ifcs.model.exceptions;

/**
 * The archive database failed.
 */
public class DataBaseCSException extends Exception {
	private static final long serialVersionUID = 1L;

	public DataBaseCSException(String message) {
		super(message);
	}
}
