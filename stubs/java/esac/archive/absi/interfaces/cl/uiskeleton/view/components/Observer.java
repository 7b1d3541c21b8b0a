/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: one of the observer interfaces
 * of the UI framework.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

/**
 * Told by the Observable it is attached to when that one changes.
 */
public interface Observer {

	void update(Observable subject);
}
