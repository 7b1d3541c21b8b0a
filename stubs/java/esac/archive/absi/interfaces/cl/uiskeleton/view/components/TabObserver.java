/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: one of the observer interfaces
 * of the UI framework.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

/**
 * Told when the tab it watches is selected or left.
 */
public interface TabObserver {

	void update(TabObservable subject);
}
