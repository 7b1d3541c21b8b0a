/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the base of the
 * registration form.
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
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.exsa.cl.ui.model.RegisterModel;
import esac.archive.exsa.cl.ui.validator.RegisterValidator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * The registration form. Register is enabled while the form is valid and runs doRegisterUser; Cancel
 * runs doCancel.
 */
public abstract class AbstractRegisterView extends AbstractView {

	private static final long serialVersionUID = 1L;

	/**
	 * Label and model property of each field, in form order.
	 */
	private static final String[][] FIELDS = { { "User Name", RegisterModel.USERNAME },
			{ "Password", RegisterModel.PASSWORD }, { "Confirm Password", RegisterModel.CONFIRM_PASSWORD },
			{ "Email", RegisterModel.EMAIL }, { "Name", RegisterModel.NAME }, { "Surname", RegisterModel.SURNAME },
			{ "Institute", RegisterModel.INSTITUTE }, { "Street", RegisterModel.STREET },
			{ "City", RegisterModel.CITY }, { "State", RegisterModel.STATE }, { "Zip Code", RegisterModel.ZIPCODE },
			{ "Country", RegisterModel.COUNTRY }, { "Phone", RegisterModel.PHONE }, { "Fax", RegisterModel.FAX } };

	protected JButton buttonCancel;

	protected JButton buttonRegister;

	private RegisterModel model;

	private PresentationModel presentationModel;

	private JLabel messageLabel;

	private UserTO loggedUser;

	public AbstractRegisterView(AbstractUIArchive mainObject) {
		super(mainObject, "Register", false);
		model = new RegisterModel();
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
		buttonCancel = new JButton("Cancel");
		buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});
		buttonRegister = new JButton("Register");
		buttonRegister.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRegisterUser();
			}
		});
		messageLabel = new JLabel(" ");

		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout("right:pref, 4dlu, 120dlu", ""));
		builder.setDefaultDialogBorder();
		for (int i = 0; i < FIELDS.length; i++) {
			String property = FIELDS[i][1];
			builder.append(FIELDS[i][0], property.equals(RegisterModel.PASSWORD)
					|| property.equals(RegisterModel.CONFIRM_PASSWORD)
					? BasicComponentFactory.createPasswordField(presentationModel.getModel(property), false)
					: BasicComponentFactory.createTextField(presentationModel.getModel(property), false));
		}
		builder.append(messageLabel, 3);
		builder.append(ButtonBarFactory.buildRightAlignedBar(buttonCancel, buttonRegister), 3);
		updateValidationDisplay();
		return builder.getPanel();
	}

	/**
	 * Shows the first fault of the form and enables Register only when there is none.
	 */
	private void updateValidationDisplay() {
		ValidationResult result = RegisterValidator.getInstance().validate(model);
		messageLabel.setText(result.hasErrors()
				? ((ValidationMessage) result.getMessages().get(0)).formattedText() : " ");
		buttonRegister.setEnabled(!result.hasErrors());
	}

	/**
	 * Run by Cancel.
	 */
	public abstract void doCancel();

	/**
	 * Run by Register.
	 */
	public abstract void doRegisterUser();

	/**
	 * A UserTO with the fields of the form; street and city go to address1 and town.
	 */
	public Object getPopulatedObject() {
		UserTO user = new UserTO();
		user.setUserName(model.getUsername());
		user.setPassword(model.getPassword());
		user.setEmail(model.getEmail());
		user.setName(model.getName());
		user.setSurname(model.getSurname());
		user.setInstitute(model.getInstitute());
		user.setAddress1(model.getStreet());
		user.setTown(model.getCity());
		user.setState(model.getState());
		user.setZipCode(model.getZipcode());
		user.setCountry(model.getCountry());
		user.setPhoneNumber(model.getPhone());
		user.setFax(model.getFax());
		return user;
	}

	public UserTO getLoggedUser() {
		return loggedUser;
	}

	public void setLoggedUser(UserTO loggedUser) {
		this.loggedUser = loggedUser;
	}

	/**
	 * Clears the form and forgets the last registered user.
	 */
	public void reset() {
		model.reset();
		loggedUser = null;
	}
}
