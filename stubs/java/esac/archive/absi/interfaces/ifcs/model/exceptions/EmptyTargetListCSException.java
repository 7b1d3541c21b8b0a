/*
 * Stand-in for the archive framework's service exception (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.ifcs.model.exceptions;

/**
 * A target-list query came with no targets.
 */
public class EmptyTargetListCSException extends Exception {
	private static final long serialVersionUID = 1L;

	public EmptyTargetListCSException(String message) {
		super(message);
	}
}
