/*
 * Stand-in for the archive framework's service exception (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.ifcs.model.exceptions;

/**
 * The request matched more than the service returns.
 */
public class MaxResultsExceededCSException extends Exception {
	private static final long serialVersionUID = 1L;
}
