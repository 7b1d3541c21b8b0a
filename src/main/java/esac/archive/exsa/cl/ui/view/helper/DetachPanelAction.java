/*
 * Provides a docking-window action, offered on every window, that opens a floating copy of a view.
 * perform asks the overridable getViewClone for the view and passes it to the main UIExsa object
 * to build the floating window. It then runs the postAction hook. Either checked failure is
 * reported through Utils.showError, and in that case postAction is skipped.
 */
package esac.archive.exsa.cl.ui.view.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.ActionException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.Utils;

import javax.swing.Icon;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.View;
import net.infonode.docking.action.DockingWindowAction;

/**
 * An action that detaches the view from the Docking Windows and shows it as a
 * floating window
 */
public class DetachPanelAction extends DockingWindowAction {

	private static final long serialVersionUID = -5304618772162114852L;
	private UIExsa mainObject;

	public DetachPanelAction(UIExsa mainObject) {
		setMainObject(mainObject);
	}

	@Override
	public String getName() {
		return "Detach and freeze this view";
	}

	@Override
	public Icon getIcon() {
		return Utils.readImageIcon("detach.png");
	}

	@Override
	public boolean isPerformable(DockingWindow window) {
		// Always true, so the action is enabled on every window it is attached to.
		return true;
	}

	@Override
	public void perform(DockingWindow window) {
		// ActionException and BuildingException are both held in a RuntimeException variable, so
		// they are unchecked and share one error path.
		RuntimeException ex = null;
		try {
			// The base getViewClone returns null, so a subclass that does not override it hands
			// null to the main object.
			getMainObject().createResultsDetailsFloatingWindow(getViewClone());
		} catch (ActionException e) {
			ex = e;
		} catch (BuildingException e) {
			ex = e;
		}
		if (ex != null) {
			Utils.showError(ex, "Detaching View", mainObject.getAssociatedFrame());
			// The early return skips postAction whenever creating the floating window failed.
			return;
		}
		postAction();
	}

	/**
	 * Override this method
	 */
	public void postAction() {
	}

	/**
	 * Override this method to create a detached view
	 */
	public View getViewClone() throws ActionException, BuildingException {
		return null;
	}

	public UIExsa getMainObject() {
		return mainObject;
	}

	public void setMainObject(UIExsa mainObject) {
		this.mainObject = mainObject;
	}
}
