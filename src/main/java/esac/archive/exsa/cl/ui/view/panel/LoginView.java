/*
 * Runs user login on a pooled SwingWorker and offers a switch to registration. doLoginUser builds
 * the worker from the form's UserTO and submits it through ExsaUtils. The worker's work step calls
 * ActionHandler.doLoginUser and stores the result as the logged user. update then closes the view,
 * shows a welcome message and calls doNotify, while failures go to ExsaViewUtils.showError.
 */
package esac.archive.exsa.cl.ui.view.panel;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractLoginView;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ActionHandler;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.cl.ui.view.ExsaViewUtils;

import java.awt.Component;

import javax.swing.JOptionPane;

public class LoginView extends AbstractLoginView {

	private static final long serialVersionUID = -3026015399676083664L;

	/**
	 * Holds the most recently started login task; each attempt replaces it.
	 */
	private SwingWorker workerTask;

	public LoginView(UIExsa mainObject) {
		super(mainObject);
	}

	@Override
	public void doLoginUser() {

		this.workerTask = createSwingWorkerAssociatedToLogin((UserTO) this
				.getPopulatedObject());
		ExsaUtils.assignTaskToThreadPool(this.workerTask, this.getParentFrame(),
				"Login User");
	}

	@Override
	public void doRegisterUser() {
		// Only YES opens the register view and closes this one; NO or closing the dialog leaves
		// the login view open.
		if (JOptionPane.showConfirmDialog(((UIExsa) this
				.getMainObject()).getAssociatedFrame(), "Please, confirm you want to register in EXOSAT", "Registration", 
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
			((UIExsa) this.getMainObject()).showRegisterView();
			this.close();
		}
	}

	/**
	 * Creates a SwingWorker associated to the user login
	 */
	private SwingWorker createSwingWorkerAssociatedToLogin(
			final UserTO userObject) {

		return new SwingWorker() {

			@Override
			public void activateProgressBar(boolean status) {
				((UIExsa) LoginView.this.getMainObject()).getCastedStatusBar()
						.showProgressBar(status);
			}

			@SuppressWarnings("synthetic-access")
			@Override
			public void init() {
				// init and finish pass the sign-in and sign-up buttons in opposite argument slots
				// of defaultInit and defaultFinish, so the two calls must be changed together.
				super.defaultInit(null, new Component[] {
						LoginView.this.signInButton,
						LoginView.this.signUpButton },
						LoginView.this);

			}

			@SuppressWarnings("synthetic-access")
			@Override
			public void finish() {
				super.defaultFinish(new Component[] {
						LoginView.this.signUpButton,
						LoginView.this.signInButton },
						null,
						LoginView.this);

			}

			@SuppressWarnings("synthetic-access")
			@Override
			public void work() throws Exception {
				LoginView.this.setLoggedUser(ActionHandler
						.doLoginUser(userObject));
			}

			@SuppressWarnings("synthetic-access")
			@Override
			public void update() {
				// The view closes before the message is shown, so doNotify runs after the view has
				// gone.
				LoginView.this.close();
				ViewUtils.showInfoMessage("Welcome to EXOSAT!", "Authentication",
						LoginView.this.getParentFrame());

				LoginView.this.doNotify();

			}

			@SuppressWarnings("synthetic-access")
			@Override
			public void showError(Exception e) {
				ExsaViewUtils.showError(e, "Login User",
						LoginView.this.getParentFrame());

			}
		};

	}

}
