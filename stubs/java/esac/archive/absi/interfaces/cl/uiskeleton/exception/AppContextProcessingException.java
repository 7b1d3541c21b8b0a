/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: one of the checked exceptions
 * of the UI framework.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

/**
 * Thrown when the application context cannot be processed.
 */
public class AppContextProcessingException extends UIArchiveException {

	private static final long serialVersionUID = 1L;

	public AppContextProcessingException(String key) {
		super(key);
	}
}
