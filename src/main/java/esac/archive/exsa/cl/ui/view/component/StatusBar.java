/*
 * Builds a one-row status bar with four columns: the login status with a user on or off icon, a
 * message cell, a progress bar, and a logo image. The constructor stores the user and then builds
 * the components. initViewComponent ends by calling updateStatusBar, so the login text and icon
 * are correct from the start. Later calls go through updateStatusBar for login changes and through
 * updateErrorMsg for messages. updateErrorMsg also notifies observers, and isAnyError reads the
 * message label back.
 */
package esac.archive.exsa.cl.ui.view.component;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import esac.archive.absi.interfaces.cl.uiskeleton.view.components.AbstractObservableComponent;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.exsa.cl.ui.controller.UIConfig;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;

import java.awt.Color;
import java.awt.Insets;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Implementation of the status bar of the application.
 * 
 */
public class StatusBar extends AbstractObservableComponent {

	private static final long serialVersionUID = 1648182371652756568L;

	/**
	 * User currently connected to the application
	 */
	private UserTO currentUser;

	private JLabel loginStatusLabel;

	private JLabel errorMsgLabel;
	
	private JLabel shoppingMsgLabel;
	
	private JProgressBar progressBar;
	

	public StatusBar(UserTO user) {
		super();
		// The user has to be stored before initViewComponent, whose last step re-applies
		// getCurrentUser() to the labels.
		setCurrentUser(user);
		initViewComponent();
	}

	public void initViewComponent() {
		// The bar runs from 0 to 100 and starts determinate, with no animation until
		// showProgressBar(true) is called.
		progressBar = new JProgressBar(0, 100);
		progressBar.setIndeterminate(false);

		loginStatusLabel = ViewUtils.createLabel("");
		errorMsgLabel = ViewUtils.createLabel("");
		errorMsgLabel.setForeground(Color.RED);

		UIConfig.ColorsArchiveModel colorsArchiveModel = UIConfig.INSTANCE.getColorsArchive();
		this.shoppingMsgLabel = ViewUtils.createLabel("");
		this.shoppingMsgLabel.setForeground(colorsArchiveModel.getDark());

		JLabel esaLogo = ViewUtils
				.createLabelWithIcon("statusbar-esa-logo.jpg");

		CellConstraints cc = new CellConstraints();
		// Each column's minimum pixel width comes from Utils.getRatioValue applied to the panel
		// width, with ratios 0.4, 0.4, 0.1 and 0.1. Every column is allowed to grow.
		setLayout(new FormLayout(new ColumnSpec[] {
				new ColumnSpec(ColumnSpec.LEFT, Sizes.pixel(Utils.getRatioValue(Utils.getIntPanelsWidth(),0.4)), ColumnSpec.DEFAULT_GROW),
				new ColumnSpec(ColumnSpec.LEFT, Sizes.pixel(Utils.getRatioValue(Utils.getIntPanelsWidth(),0.4)), ColumnSpec.DEFAULT_GROW),
				new ColumnSpec(ColumnSpec.FILL, Sizes.pixel(Utils.getRatioValue(Utils.getIntPanelsWidth(),0.1)), ColumnSpec.DEFAULT_GROW),
				new ColumnSpec(ColumnSpec.RIGHT, Sizes.pixel(Utils.getRatioValue(Utils.getIntPanelsWidth(),0.1)), ColumnSpec.DEFAULT_GROW) },

				RowSpec.decodeSpecs("max(default;15dlu)")));

		add(loginStatusLabel, cc.xy(1, 1));

		// The error label and the shopping label share cell (2,1), so they are drawn on top of
		// each other in the same slot.
		add(errorMsgLabel, cc.xy(2, 1));
		add(shoppingMsgLabel, cc.xy(2, 1));

		add(progressBar, cc.xy(3, 1));

		// Adds a 10-pixel right inset so the logo sits off the bar's right edge.
		add(esaLogo, new CellConstraints(4, 1, 1, 1, CellConstraints.DEFAULT,
				CellConstraints.DEFAULT, new Insets(0, 0, 0, 10)));

		// The labels created above must already exist, since this call sets their text and icon.
		updateStatusBar(getCurrentUser());

	}

	/**
	 * Returns "Not Logged In" for a null user. Otherwise it returns the user name with the current
	 * time in medium format, so each updateStatusBar call stamps a new time.
	 */
	private String getTextLabel() {
		if (getCurrentUser() == null) {
			return "Not Logged In";
		} else {
			String date = DateFormat.getTimeInstance(DateFormat.MEDIUM)
					.format(new Date());
			return MessageFormat.format("{0} has logged in at {1}",
					getCurrentUser().getUserName(), date);
		}
	}

	/**
	 * Update the status bar (error msg must be updated separately)
	 */
	public void updateStatusBar(UserTO user) {
		setCurrentUser(user);
		getLoginStatusLabel().setText(getTextLabel());
		updateIcon();
	}
	
	/**
	 * Writes the message into the error label, so isAnyError then reports true for any non-empty
	 * message. It only swaps the shopping label's cart icon and, unlike updateErrorMsg, notifies
	 * no observers.
	 */
	public void updateStatusBarWithMessage(String message, boolean addremove) {
		getErrorMsgLabel().setText(message);
		updateIconShopping(addremove);
	}

	public void updateErrorMsg(String errorMsg) {
		getErrorMsgLabel().setText(errorMsg);
		// tooltip
		getErrorMsgLabel().setToolTipText(errorMsg);
		// Uses the inherited doNotify to tell observers that the message changed.
		doNotify();
	}

	/**
	 * Check whether there is an error
	 */
	public boolean isAnyError() {
		// Whatever Utils.isEmpty treats as empty counts as no error. Any other text counts as an
		// error.
		if (Utils.isEmpty(getErrorMsgLabel().getText())) {
			return false;
		} else {
			return true;
		}

	}

	private void updateIcon() {
		ImageIcon icon = Utils
				.readImageIcon(getCurrentUser() == null ? "statusbar-user-off.png"
						: "statusbar-user-on.png");
		getLoginStatusLabel().setIcon(icon);
	}
	
	private void updateIconShopping(boolean addremove) {
		// true shows the cart-add icon and false shows the cart-remove icon.
		if (addremove) {
			ImageIcon icon = Utils
					.readImageIcon("ssa-shopping-cart-add-xxs.png");
			getShoppingMsgLabel().setIcon(icon);
		} else {
			ImageIcon icon = Utils
					.readImageIcon("ssa-shopping-cart-remove-xxs.png");
			getShoppingMsgLabel().setIcon(icon);
		}
	}	

	public UserTO getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(UserTO currentUser) {
		this.currentUser = currentUser;
	}

	public JLabel getLoginStatusLabel() {
		return loginStatusLabel;
	}

	
	public JLabel getShoppingMsgLabel() {
		return shoppingMsgLabel;
	}	
	
	/**
	 * Replacing a label after construction does not add it to the panel. Later updates then write
	 * to the new label, while the old one stays on screen.
	 */
	public void setLoginStatusLabel(JLabel loginStatusLabel) {
		this.loginStatusLabel = loginStatusLabel;
	}

	public JLabel getErrorMsgLabel() {
		return errorMsgLabel;
	}

	public void setErrorMsgLabel(JLabel errorMsgLabel) {
		this.errorMsgLabel = errorMsgLabel;
	}

	public void showProgressBar(boolean state) {
		// Only toggles the indeterminate animation. The bar's value is never changed.
		progressBar.setIndeterminate(state);
	}
}
