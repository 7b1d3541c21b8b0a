/*
 * Stand-in for the archive framework's service exception (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.ifcs.model.exceptions;

/**
 * The service could not reach the data distribution (retrieval) system.
 */
public class SDDCommunicationCSException extends Exception {
	private static final long serialVersionUID = 1L;
}
