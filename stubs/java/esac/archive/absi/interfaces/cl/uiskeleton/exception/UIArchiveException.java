/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the checked exception of the
 * UI framework.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

/**
 * Checked exception of the UI. It carries the key of its message in the error bundle (see ExceptionHandler) and
 * the arguments of that message.
 */
public class UIArchiveException extends Exception {

	private static final long serialVersionUID = 1L;

	private String associatedProperty;

	private Object[] args;

	public UIArchiveException(String key) {
		this(null, key, null);
	}

	public UIArchiveException(String key, Object[] args) {
		this(null, key, args);
	}

	public UIArchiveException(Throwable cause, String key) {
		this(cause, key, null);
	}

	public UIArchiveException(Throwable cause, String key, Object[] args) {
		super(key, cause);
		this.associatedProperty = key;
		this.args = args;
	}

	/**
	 * The key of the message in the error bundle.
	 */
	public String getAssociatedProperty() {
		return associatedProperty;
	}

	/**
	 * The arguments of the message, or null.
	 */
	public Object[] getArgs() {
		return args;
	}
}
