/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the unchecked exception of the
 * UI framework.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

/**
 * Unchecked exception of the UI. It carries the key of its message in the error bundle (see ExceptionHandler).
 */
public class UIArchiveRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private String associatedProperty;

	public UIArchiveRuntimeException(String key) {
		this(null, key);
	}

	public UIArchiveRuntimeException(Throwable cause, String key) {
		super(key, cause);
		this.associatedProperty = key;
	}

	/**
	 * The key of the message in the error bundle.
	 */
	public String getAssociatedProperty() {
		return associatedProperty;
	}
}
