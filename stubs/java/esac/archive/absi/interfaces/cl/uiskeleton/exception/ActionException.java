/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: one of the unchecked
 * exceptions of the UI framework.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

/**
 * Thrown when an action of the UI cannot be done.
 */
public class ActionException extends UIArchiveRuntimeException {

	private static final long serialVersionUID = 1L;

	public ActionException(String key) {
		super(key);
	}
}
