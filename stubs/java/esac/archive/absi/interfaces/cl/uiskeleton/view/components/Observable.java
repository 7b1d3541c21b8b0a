/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: one of the observer interfaces
 * of the UI framework.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

/**
 * A part of the UI whose changes its attached observers are told of.
 */
public interface Observable {

	void attach(Observer observer);

	void detach(Observer observer);

	/**
	 * Calls update on every attached observer.
	 */
	void doNotify();
}
