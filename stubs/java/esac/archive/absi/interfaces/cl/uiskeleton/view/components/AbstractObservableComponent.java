/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the base of the small
 * panels that tell observers of their changes.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

/**
 * A panel that keeps a list of observers and can rebuild its content.
 */
public abstract class AbstractObservableComponent extends JPanel implements Observable {

	private static final long serialVersionUID = 1L;

	/**
	 * Set at the field so that subclasses may attach observers during their constructor.
	 */
	private List observers = new ArrayList();

	public void attach(Observer observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void detach(Observer observer) {
		observers.remove(observer);
	}

	public void doNotify() {
		for (Iterator it = new ArrayList(observers).iterator(); it.hasNext();) {
			((Observer) it.next()).update(this);
		}
	}

	/**
	 * The attached observers, in the order they were attached.
	 */
	protected List getObservers() {
		return new ArrayList(observers);
	}

	/**
	 * Builds the content of the panel. Does nothing here.
	 */
	public void initViewComponent() {
	}

	/**
	 * Throws the content away and builds it again, e.g. after the colours changed.
	 */
	public void rePaint() {
		removeAll();
		initViewComponent();
		revalidate();
		repaint();
	}
}
