/*
 * Stand-in for the archive framework's service exception (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.ifcs.model.exceptions;

/**
 * A target name could not be resolved into coordinates.
 */
public class TargetResolvingCSException extends Exception {
	private static final long serialVersionUID = 1L;

	public TargetResolvingCSException(String message) {
		super(message);
	}
}
