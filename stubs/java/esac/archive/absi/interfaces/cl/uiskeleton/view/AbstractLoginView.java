/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the base of the
 * login form.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationMessage;
import com.jgoodies.validation.ValidationResult;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.AbstractUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.AuthenticatedComponent;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.exsa.cl.ui.model.LoginModel;
import esac.archive.exsa.cl.ui.validator.LoginValidator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * User name and password form. Sign In is enabled while the form is valid and runs doLoginUser;
 * Sign Up runs doRegisterUser.
 */
public abstract class AbstractLoginView extends AbstractView {

	private static final long serialVersionUID = 1L;

	protected JButton signInButton;

	protected JButton signUpButton;

	private LoginModel model;

	private PresentationModel presentationModel;

	private JLabel messageLabel;

	private UserTO loggedUser;

	private AuthenticatedComponent callerComponent;

	public AbstractLoginView(AbstractUIArchive mainObject) {
		super(mainObject, "Login", false);
		model = new LoginModel();
		presentationModel = new PresentationModel(model);
		model.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				updateValidationDisplay();
			}
		});
		setComponent(initViewComponent());
		reset();
	}

	public Component initViewComponent() {
		signInButton = new JButton("Sign In");
		signInButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doLoginUser();
			}
		});
		signUpButton = new JButton("Sign Up");
		signUpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRegisterUser();
			}
		});
		messageLabel = new JLabel(" ");

		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout("right:pref, 4dlu, 160dlu", ""));
		builder.setDefaultDialogBorder();
		builder.append("User Name", BasicComponentFactory.createTextField(
				presentationModel.getModel(LoginModel.USERNAME), false));
		builder.append("Password", BasicComponentFactory.createPasswordField(
				presentationModel.getModel(LoginModel.PASSWORD), false));
		builder.append(messageLabel, 3);
		builder.append(ButtonBarFactory.buildRightAlignedBar(signUpButton, signInButton), 3);
		updateValidationDisplay();
		return builder.getPanel();
	}

	/**
	 * Shows the first fault of the form and enables Sign In only when there is none.
	 */
	private void updateValidationDisplay() {
		ValidationResult result = LoginValidator.getInstance().validate(model);
		messageLabel.setText(result.hasErrors()
				? ((ValidationMessage) result.getMessages().get(0)).formattedText() : " ");
		signInButton.setEnabled(!result.hasErrors());
	}

	/**
	 * Run by Sign In.
	 */
	public abstract void doLoginUser();

	/**
	 * Run by Sign Up.
	 */
	public abstract void doRegisterUser();

	/**
	 * A UserTO with the user name and password of the form.
	 */
	public Object getPopulatedObject() {
		UserTO user = new UserTO();
		user.setUserName(model.getUsername());
		user.setPassword(model.getPassword());
		return user;
	}

	public UserTO getLoggedUser() {
		return loggedUser;
	}

	public void setLoggedUser(UserTO loggedUser) {
		this.loggedUser = loggedUser;
	}

	/**
	 * The component whose action waits for this login, or null.
	 */
	public AuthenticatedComponent getCallerComponent() {
		return callerComponent;
	}

	public void setCallerComponent(AuthenticatedComponent callerComponent) {
		this.callerComponent = callerComponent;
	}

	/**
	 * Clears the form and forgets the last logged user.
	 */
	public void reset() {
		model.reset();
		loggedUser = null;
	}
}
