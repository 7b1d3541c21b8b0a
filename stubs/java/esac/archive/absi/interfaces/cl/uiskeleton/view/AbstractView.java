/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the base of the
 * program's dockable views.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.AbstractUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;

import net.infonode.docking.View;

/**
 * A docking view whose component is built by initViewComponent. Views made with a main object build
 * their component in the constructor; views made with a title and icon are built by the main object
 * after its view map exists.
 */
public abstract class AbstractView extends View implements Observable {

	private static final long serialVersionUID = 1L;

	/**
	 * Set at the field so that initViewComponent may attach observers during the constructor.
	 */
	private List observers = new ArrayList();

	private AbstractUIArchive mainObject;

	/**
	 * Whether a component is set; View itself fails on getComponent without one.
	 */
	private boolean hasComponent;

	/**
	 * Stores the main object, attaches it when it observes views, then builds the component.
	 */
	public AbstractView(AbstractUIArchive mainObject, String title) {
		this(mainObject, title, true);
	}

	/**
	 * As above; with build false the subclass builds the component itself, once it has set what
	 * initViewComponent reads.
	 */
	protected AbstractView(AbstractUIArchive mainObject, String title, boolean build) {
		super(title, null, null);
		this.mainObject = mainObject;
		if (mainObject instanceof Observer) {
			attach((Observer) mainObject);
		}
		if (build) {
			setComponent(initViewComponent());
		}
	}

	/**
	 * The component is not built here: the subclass may still have to set what initViewComponent reads.
	 */
	public AbstractView(String title, Icon icon) {
		super(title, icon, null);
	}

	/**
	 * Builds the component the view shows.
	 */
	public abstract Component initViewComponent();

	public void setComponent(Component component) {
		hasComponent = component != null;
		super.setComponent(component);
	}

	/**
	 * The component, or null while none is set.
	 */
	public Component getComponent() {
		return hasComponent ? super.getComponent() : null;
	}

	public AbstractUIArchive getMainObject() {
		return mainObject;
	}

	/**
	 * The main object's frame, or null for a view without a main object.
	 */
	public JFrame getParentFrame() {
		return mainObject == null ? null : mainObject.getAssociatedFrame();
	}

	/**
	 * Rebuilds the component, so new colours and settings are applied.
	 */
	public void rePaint() {
		setComponent(initViewComponent());
	}

	/**
	 * Brings the view back to its initial state; nothing by default.
	 */
	public void reset() {
	}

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
}
