/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: one of the unchecked
 * exceptions of the UI framework.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

/**
 * Thrown when a part of the UI cannot be built or kept.
 */
public class BuildingException extends UIArchiveRuntimeException {

	private static final long serialVersionUID = 1L;

	public BuildingException(String key) {
		super(key);
	}

	public BuildingException(Throwable cause, String key) {
		super(cause, key);
	}
}
