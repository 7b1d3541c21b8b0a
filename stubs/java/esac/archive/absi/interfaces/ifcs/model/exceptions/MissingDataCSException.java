/*
 * Stand-in for the archive framework's service exception (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.ifcs.model.exceptions;

/**
 * The request lacks a value it needs.
 */
public class MissingDataCSException extends Exception {
	private static final long serialVersionUID = 1L;

	public MissingDataCSException(String message) {
		super(message);
	}
}
