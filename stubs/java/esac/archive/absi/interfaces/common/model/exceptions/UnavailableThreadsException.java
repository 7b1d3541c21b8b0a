/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: thrown by its thread pool.
 */
package esac.archive.absi.interfaces.common.model.exceptions;

/**
 * Thrown when a task is given to a thread pool none of whose threads is free.
 */
public class UnavailableThreadsException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnavailableThreadsException(String message) {
		super(message);
	}
}
