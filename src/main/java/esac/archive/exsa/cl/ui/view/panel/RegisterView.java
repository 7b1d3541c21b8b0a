/*
 * Runs user registration on a pooled SwingWorker and lets it be cancelled. doRegisterUser builds
 * the worker from the form's UserTO. Its work step calls ActionHandler.doRegisterUser and stores
 * the result as the logged user, update shows a confirmation and calls doNotify, and failures go
 * to ExsaViewUtils.showError. doCancel interrupts a running task and calls doNotify either way.
 */
package esac.archive.exsa.cl.ui.view.panel;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractRegisterView;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ActionHandler;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.cl.ui.view.ExsaViewUtils;

import java.awt.Component;

public class RegisterView extends AbstractRegisterView {

	private static final long serialVersionUID = 5486523716918100734L;

	/**
	 * Null until the first registration attempt, which is why doCancel checks for it.
	 */
	private SwingWorker workerTask;

	public RegisterView(UIExsa mainObject) {
		super(mainObject);
	}

	@Override
	public void doCancel(){
		// Interrupts only a task that exists and is not already interrupted, so the cancel message
		// is logged once per task; doNotify runs even when there is no task.
		if (this.workerTask != null && !workerTask.workInterrupted()){
			this.workerTask.interrupt();
			ExsaUtils.getLogger().info("Registration process has been canceled");
		}
		doNotify();
	}

	@Override
	public void doRegisterUser() {
		
		this.workerTask = createSwingWorkerAssociatedToRegister((UserTO) this
				.getPopulatedObject());
		ExsaUtils.assignTaskToThreadPool(this.workerTask, this.getParentFrame(),
				"Register User");

	}

	/**
	 * Creates a SwingWorker associated to Register User
	 */
	private SwingWorker createSwingWorkerAssociatedToRegister(
			final UserTO userObject) {

		return new SwingWorker() {

			@Override
			public void activateProgressBar(boolean status) {
				RegisterView.this.getCastedMainObject().getCastedStatusBar()
						.showProgressBar(status);
			}

			@SuppressWarnings("synthetic-access")
			@Override
			public void init() {
				// Cancel and Register sit in opposite argument slots in init and finish, so the
				// two calls mirror each other and must change together.
				super.defaultInit(new Component[] { RegisterView.this.buttonCancel },
								  new Component[] { RegisterView.this.buttonRegister },
								  RegisterView.this.getCastedMainObject().getAssociatedFrame());

			}

			@SuppressWarnings("synthetic-access")
			@Override
			public void finish() {
				super.defaultFinish(new Component[] { RegisterView.this.buttonRegister },
								    new Component[] { RegisterView.this.buttonCancel },
								    RegisterView.this.getCastedMainObject().getAssociatedFrame());

			}
			
			@SuppressWarnings("synthetic-access")
			@Override
			public void work() throws Exception {
				RegisterView.this.setLoggedUser(ActionHandler
						.doRegisterUser(userObject));
			}

			@SuppressWarnings("synthetic-access")
			@Override
			public void update() {
				// Unlike the login flow, this view is not closed here; only doNotify follows the
				// message.
				ViewUtils.showInfoMessage("Congratulations! You have been successfully "
						+ "registered in EXOSAT Archive.", "Registration",
						RegisterView.this.getParentFrame());
				
				RegisterView.this.doNotify();

			}

			@SuppressWarnings("synthetic-access")
			@Override
			public void showError(Exception e) {
				ExsaViewUtils.showError(e, "Register User",
						RegisterView.this.getParentFrame());

			}
		};

	}
	
	/**
	 * The cast relies on the main object being the UIExsa the constructor takes.
	 */
	public UIExsa getCastedMainObject(){
		return (UIExsa) this.getMainObject();
	}
	
}
