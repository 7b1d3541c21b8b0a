/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: one of the checked exceptions
 * of the UI framework.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

/**
 * Thrown when the help contents cannot be loaded.
 */
public class HelpContentsNotFoundException extends UIArchiveException {

	private static final long serialVersionUID = 1L;

	public HelpContentsNotFoundException(String key) {
		super(key);
	}
}
