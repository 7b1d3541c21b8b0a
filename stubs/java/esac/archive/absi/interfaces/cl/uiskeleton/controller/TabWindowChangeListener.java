/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: tells observers when
 * the window of a given title is shown or hidden in a tab window.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.controller;

import esac.archive.absi.interfaces.cl.uiskeleton.view.components.TabObservable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.TabObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowAdapter;
import net.infonode.docking.TabWindow;

/**
 * Observers attach to a window title. When that window is shown or hidden they are told, and getState
 * then says whether it is shown.
 */
public class TabWindowChangeListener extends DockingWindowAdapter implements TabObservable {

	private TabWindow tabWindow;

	/**
	 * Observers by title.
	 */
	private Map observers = new HashMap();

	/**
	 * The state of the title whose observers are being told.
	 */
	private boolean state;

	/**
	 * @param tabWindow the tab window this listener is added to, read for the state of new observers
	 */
	public TabWindowChangeListener(TabWindow tabWindow) {
		this.tabWindow = tabWindow;
	}

	/**
	 * True when the window of the title being notified is shown.
	 */
	public boolean getState() {
		return state;
	}

	/**
	 * Attaches the observer to the title and tells it at once whether that window is the selected tab. The
	 * observers of the title are told again once the events queued now are done, since a tab window not yet
	 * on screen changes its selection without showing the window.
	 */
	public void attach(final String title, TabObserver observer) {
		List list = (List) observers.get(title);
		if (list == null) {
			list = new ArrayList();
			observers.put(title, list);
		}
		list.add(observer);
		state = isShowing(title);
		observer.update(this);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				doNotify(title, isShowing(title));
			}
		});
	}

	public void windowShown(DockingWindow window) {
		doNotify(window.getTitle(), true);
	}

	public void windowHidden(DockingWindow window) {
		doNotify(window.getTitle(), false);
	}

	private void doNotify(String title, boolean shown) {
		List list = (List) observers.get(title);
		if (list == null) {
			return;
		}
		state = shown;
		for (Iterator it = new ArrayList(list).iterator(); it.hasNext();) {
			((TabObserver) it.next()).update(this);
		}
	}

	/**
	 * True when the selected tab of the tab window has this title.
	 */
	private boolean isShowing(String title) {
		DockingWindow selected = tabWindow.getSelectedWindow();
		return selected != null && title.equals(selected.getTitle());
	}
}
