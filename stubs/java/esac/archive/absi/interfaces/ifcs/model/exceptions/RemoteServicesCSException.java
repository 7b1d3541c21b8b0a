/*
 * Stand-in for the archive framework's service exception (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.ifcs.model.exceptions;

/**
 * A remote service used by the archive failed.
 */
public class RemoteServicesCSException extends Exception {
	private static final long serialVersionUID = 1L;
}
