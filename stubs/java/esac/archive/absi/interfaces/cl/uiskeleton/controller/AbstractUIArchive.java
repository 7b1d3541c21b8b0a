/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the main object that
 * builds the application frame and its docking windows.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.controller;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveRuntimeException;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractShoppingBasketView;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractView;
import esac.archive.absi.modules.cl.widgets.splash.SplashWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowAdapter;
import net.infonode.docking.FloatingWindow;
import net.infonode.docking.RootWindow;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.DockingUtil;
import net.infonode.docking.util.ViewMap;
import net.infonode.util.Direction;

/**
 * Builds the frame: menu bar, tool bar, status bar and the docking root window holding the views. The
 * subclass supplies each part through the abstract hooks, which run in this order inside the constructor.
 */
public abstract class AbstractUIArchive {

	private JFrame frame;

	protected RootWindow rootWindow;

	protected ViewMap viewMap;

	/**
	 * Views shown only in floating windows; the subclass may create the list in createViewMap.
	 */
	protected List floatingViews;

	protected JMenuBar menuBar;

	protected JToolBar toolBar;

	protected Component statusBar;

	protected TabWindowChangeListener tabWindowListener;

	/**
	 * Builds and shows the frame, then removes the splash. Any failure is thrown as a runtime exception.
	 */
	public AbstractUIArchive() {
		try {
			frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					closeFrame();
				}
			});

			configureUI();
			menuBar = createMenuBar();
			toolBar = createToolBar();
			statusBar = createStatusBar();

			viewMap = new ViewMap();
			createViewMap();
			buildDeferredViews();

			rootWindow = DockingUtil.createRootWindow(viewMap, true);
			// the bottom window bar holds the minimized views
			rootWindow.getWindowBar(Direction.DOWN).setEnabled(true);
			rootWindow.addListener(createDockingWindowAdapter());

			frame.setJMenuBar(menuBar);
			frame.getContentPane().setLayout(new BorderLayout());
			if (toolBar != null) {
				frame.getContentPane().add(toolBar, BorderLayout.NORTH);
			}
			frame.getContentPane().add(rootWindow, BorderLayout.CENTER);
			if (statusBar != null) {
				frame.getContentPane().add(statusBar, BorderLayout.SOUTH);
			}

			setDefaultView(Boolean.FALSE);

			frame.setVisible(true);
			SplashWindow.disposeSplash();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new UIArchiveRuntimeException(e, "building.ui");
		}
	}

	/**
	 * Sets title, icon and other frame settings; getAssociatedFrame is available.
	 */
	public abstract void configureUI() throws Exception;

	public abstract JMenuBar createMenuBar() throws Exception;

	public abstract Component createStatusBar();

	public abstract JToolBar createToolBar() throws Exception;

	/**
	 * Creates the views and adds the dockable ones to viewMap.
	 */
	public abstract void createViewMap() throws Exception;

	/**
	 * The listener added to the root window.
	 */
	public abstract DockingWindowAdapter createDockingWindowAdapter() throws Exception;

	/**
	 * Lays out the views in the root window; called with FALSE while the frame is built.
	 */
	public abstract void setDefaultView(Boolean repaint);

	/**
	 * Builds the component of the views made without one (the title and icon constructor of AbstractView).
	 */
	private void buildDeferredViews() {
		for (Iterator it = getKnownViews().iterator(); it.hasNext();) {
			AbstractView view = (AbstractView) it.next();
			if (view.getComponent() == null) {
				view.setComponent(view.initViewComponent());
			}
		}
	}

	/**
	 * The AbstractViews of viewMap and floatingViews.
	 */
	private List getKnownViews() {
		List views = new ArrayList();
		for (int i = 0; i < viewMap.getViewCount(); i++) {
			addView(views, viewMap.getViewAtIndex(i));
		}
		if (floatingViews != null) {
			for (Iterator it = floatingViews.iterator(); it.hasNext();) {
				addView(views, it.next());
			}
		}
		return views;
	}

	private static void addView(List views, Object view) {
		if (view instanceof AbstractView && !views.contains(view)) {
			views.add(view);
		}
	}

	/**
	 * Adds the AbstractViews found under the window to the list.
	 */
	private static void findViews(DockingWindow window, List views) {
		addView(views, window);
		for (int i = 0; i < window.getChildWindowCount(); i++) {
			findViews(window.getChildWindow(i), views);
		}
	}

	public JFrame getAssociatedFrame() {
		return frame;
	}

	public Component getStatusBar() {
		return statusBar;
	}

	/**
	 * Shows the view: a closed view goes back where it was last, then its tab is selected and it gets the
	 * focus.
	 */
	public void showView(View view) {
		DockingUtil.addWindow(view, rootWindow);
		view.makeVisible();
		view.restoreFocus();
	}

	/**
	 * Shows the view with this title, looked up in viewMap and then among the floating views. Unknown
	 * titles are ignored.
	 */
	public void showView(String title) {
		for (int i = 0; i < viewMap.getViewCount(); i++) {
			View view = viewMap.getViewAtIndex(i);
			if (view.getTitle().equals(title)) {
				showView(view);
				return;
			}
		}
		if (floatingViews != null) {
			for (Iterator it = floatingViews.iterator(); it.hasNext();) {
				View view = (View) it.next();
				if (view.getTitle().equals(title)) {
					createArchiveFloatingWindow(null, view);
					return;
				}
			}
		}
	}

	/**
	 * Puts a new listener on the tab window; the tool bar buttons observe it.
	 */
	public void setTabListeners(TabWindow tabWindow) {
		tabWindowListener = new TabWindowChangeListener(tabWindow);
		tabWindow.addListener(tabWindowListener);
	}

	/**
	 * Rebuilds every view: those of viewMap, the floating views and any other view under the root window.
	 */
	public void rePaintViews() {
		List views = getKnownViews();
		findViews(rootWindow, views);
		for (Iterator it = views.iterator(); it.hasNext();) {
			((AbstractView) it.next()).rePaint();
		}
	}

	/**
	 * Shows the view in a floating window over the frame, or gives it the focus if it already floats in a
	 * window shown. The window passed in is not used: the one the view is in is returned.
	 */
	public FloatingWindow createArchiveFloatingWindow(FloatingWindow floatingWindow, View view) {
		FloatingWindow window = DockingUtil.getFloatingWindowFor(view);
		// a view that cannot be closed stays in its floating window after the user closed that window
		if (window != null && window.isShowing()) {
			view.restoreFocus();
			return window;
		}
		Dimension size = view.getPreferredSize();
		Point location = new Point(frame.getX() + (frame.getWidth() - size.width) / 2,
				frame.getY() + (frame.getHeight() - size.height) / 2);
		window = rootWindow.createFloatingWindow(location, size, view);
		// the size given is that of the view: packing adds the window's tab and borders around it
		Window top = (Window) window.getTopLevelAncestor();
		top.pack();
		// a view whose preferred size is fixed below what its layout needs is given the room it needs
		Dimension needed = view.getMinimumSize();
		top.setSize(top.getWidth() + Math.max(0, needed.width - view.getWidth()),
				top.getHeight() + Math.max(0, needed.height - view.getHeight()));
		top.setVisible(true);
		return window;
	}

	/**
	 * Shows a detached copy of a view in a floating window.
	 */
	public FloatingWindow createResultsDetailsFloatingWindow(View clone) {
		return createArchiveFloatingWindow(null, clone);
	}

	/**
	 * The first shopping basket view of viewMap, or null.
	 */
	public AbstractShoppingBasketView getShoppingBasketView() {
		for (int i = 0; i < viewMap.getViewCount(); i++) {
			if (viewMap.getViewAtIndex(i) instanceof AbstractShoppingBasketView) {
				return (AbstractShoppingBasketView) viewMap.getViewAtIndex(i);
			}
		}
		return null;
	}

	/**
	 * Closes the frame and ends the program.
	 */
	public void closeFrame() {
		frame.dispose();
		System.exit(0);
	}
}
