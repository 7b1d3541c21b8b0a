/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: one of the observer interfaces
 * of the UI framework.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

/**
 * Tells the observers of a tab, known by its title, when that tab is selected or left.
 */
public interface TabObservable {

	void attach(String title, TabObserver observer);
}
