/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: one of the interfaces
 * of the UI framework.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

/**
 * A component whose action waits for the user to log in; postAuthentication resumes it.
 */
public interface AuthenticatedComponent {

	void postAuthentication();
}
