/*
 * Shows one input form for a point, picked by the coordinates type held in its own
 * CoordinatesModel. The three forms are RA/DEC with an epoch combo, longitude/latitude, and a
 * target name with a resolver choice. All three are built once in createMainPanel. Each time
 * update receives a new type from a BoxView or CircleView, updateCoordinatesPanel places exactly
 * one of them in an otherwise empty container. After every swap the validation message keys are
 * applied again, so the visible fields are coloured by validation results. A listener on infoEpoch
 * rebuilds a small read-only panel next to the target form that shows the model's RA, Dec and
 * epoch values.
 */
package esac.archive.exsa.cl.ui.view.panel.geometry;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationMessage;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.view.ValidationComponentUtils;

import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractValidatedView;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.exsa.cl.ui.view.helper.ComponentFactory;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.model.geometry.BoxModel;
import esac.archive.exsa.cl.ui.model.geometry.CircleModel;
import esac.archive.exsa.cl.ui.model.geometry.CoordinatesModel;
import esac.archive.exsa.cl.ui.validator.geometry.CoordinatesValidator;
import esac.archive.exsa.cl.ui.view.ExsaViewUtils;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This is the class in charge of modeling the coordanates activated when
 * searching the archive. It allows different kinds of coordanates and based on
 * the kind of the coordinate specified corresponding coordanate panel is added.
 */

public class CoordinatesView extends AbstractValidatedView implements Observer{
	private static final long serialVersionUID = 8318933485329867891L;
	/**
	 * Built by initViewComponent. It only ever holds the form chosen by updateCoordinatesPanel.
	 */
	private JPanel coordinatesPanel;
	private JPanel equatorialCoordinatesPanel;
	private JPanel notEquatorialCoordinatesPanel;
	private JPanel targetToResolvePanel;
	/**
	 * Read-only display of the model's info values, rebuilt by
	 * updateTargetNameToResolveCoordinates. It is null until the target form is built.
	 */
	private JPanel targetInfoCoordinatesPanel;
	/**
	 * The input fields are kept so validation message keys can be attached. Each stays null until
	 * its form is built, and initComponentAnnotations checks for that.
	 */
	private JTextField ra;
	private JTextField dec;
	private JTextField latitude;
	private JTextField longitude;
	private JTextField targetName;

	private static CellConstraints cc = new CellConstraints();

	/**
	 * This is the default mandatory constructor of the class.
	 * 
	 * @param archive
	 *            UIExsa application object.
	 * @param title
	 *            of the view.
	 * @param errorPrefix
	 *            prefix to show validations messages
	 */
	public CoordinatesView(final UIExsa archive, final String title, final String errorPrefix) {
		// The view creates its own model and validator, and the same error prefix goes to both.
		super(archive, title, new CoordinatesModel(), new CoordinatesValidator(errorPrefix));
		this.getCastedModel().setErrorPrefix(errorPrefix);
		// updateCoordinatesPanel dereferences coordinatesPanel, so initViewComponent must already
		// have run by this point.
		this.updateCoordinatesPanel();
	}

	/**
	 * This method initializes Main Panel in wich creates the different
	 * coordinates panels as subpanel.
	 */
	@Override
	public Component initViewComponent() {
		this.coordinatesPanel = this.createMainPanel();
		this.configureComponents();
		return this.coordinatesPanel;
	}

	private void configureComponents() {
		this.getViewProperties().setAlwaysShowTitle(false);

		// Only infoEpoch triggers the refresh. A change to infoRa or infoDec alone leaves the
		// display unchanged until infoEpoch changes.
		this.getCastedModel().addPropertyChangeListener("infoEpoch", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				updateTargetNameToResolveCoordinates();

			}
		});

	}

	private JPanel createMainPanel() {
		// Builds all three forms up front, each with a border from createCoordinatesPanel, so a
		// later type change only moves one form into the container.
		this.createEquatorialCoordinates();
		this.createNotEquatorialCoordinates();
		this.createTargetNameToResolveCoordinates();

		// A single growing cell. updateCoordinatesPanel places the chosen form at cell (1,1).
		return new JPanel(new FormLayout("pref:grow", "pref:grow"));
	}

	private void updateCoordinatesPanel() {
		// Clears the previous form before adding the new one, so only one form is inside at a
		// time.
		this.coordinatesPanel.removeAll();
		this.coordinatesPanel.updateUI();

		// A type that is neither equatorial nor non-equatorial falls through to the target-name
		// form.
		if (this.getCastedModel().isEquatorial()) {
			this.coordinatesPanel.add(this.equatorialCoordinatesPanel, cc.xy(1, 1));
		} else if (this.getCastedModel().isNotEquatorial()) {
			this.coordinatesPanel.add(this.notEquatorialCoordinatesPanel, cc.xy(1, 1));
		} else {
			this.coordinatesPanel.add(this.targetToResolvePanel, cc.xy(1, 1));
		}

		// Keys are applied again after each swap. Fields that are still null are skipped.
		this.initComponentAnnotations();
		this.coordinatesPanel.repaint();
	}

	private String getTitlePanel() {
		// The title is chosen when each form is built. All three forms are created together, so
		// they share whichever title fits the model's type at that moment.
		return this.getCastedModel().isTargetName() ? "Target Name To Resolve" : this.getTitle();
	}

	private void createTargetNameToResolveCoordinates() {
		this.targetToResolvePanel = this.createCoordinatesPanel();

		final JLabel labelTarget = ComponentFactory.createLabel("Target");
		this.targetName = ComponentFactory.createTextField(this.getAttributeValue("target"));

		// The resolver combo is built from two CoordinatesModel arrays and bound to the model's
		// resolver attribute.
		final JComboBox comboResolvers = ComponentFactory.createComboBox(CoordinatesModel.COMBO_RESOLVER, CoordinatesModel.COMBO_TO_SHOW_RESOLVER,
				this.getAttributeValue("resolver"));
		this.targetToResolvePanel.add(labelTarget, cc.xy(2, 2));
		this.targetToResolvePanel.add(this.targetName, cc.xy(4, 2));
		// The combo spans columns 6 to 8, which are the second label, gap and field slots of the
		// shared layout. The info panel goes in column 10.
		this.targetToResolvePanel.add(comboResolvers, cc.xywh(6, 2, 3, 1));

		// Three label and value rows separated by 2dlu gap rows, which is why the labels below use
		// rows 1, 3 and 5.
		this.targetInfoCoordinatesPanel = new JPanel(new FormLayout("right:pref, 2dlu, left:pref", "pref, 2dlu, pref, 2dlu, pref"));
		this.targetToResolvePanel.add(this.targetInfoCoordinatesPanel, cc.xy(10, 2));
	}

	private void updateTargetNameToResolveCoordinates() {
		// The infoEpoch listener can fire before the target form has been built.
		if (this.targetInfoCoordinatesPanel == null) {
			return;
		}

		this.targetInfoCoordinatesPanel.removeAll();
		// The border is removed, so a panel left empty shows no frame.
		this.targetInfoCoordinatesPanel.setBorder(null);

		// If any of RA, Dec or epoch is empty, the panel stays cleared and without a border.
		if (Utils.isEmpty(this.getCastedModel().getInfoRa()) || Utils.isEmpty(this.getCastedModel().getInfoDec()) || Utils.isEmpty(this.getCastedModel().getInfoEpoch())) {
			this.targetInfoCoordinatesPanel.repaint();
			return;
		}

		this.targetInfoCoordinatesPanel.add(ComponentFactory.createBoldItalicLabel("Ra:"), cc.xy(1, 1));
		this.targetInfoCoordinatesPanel.add(ComponentFactory.createLabel(this.getCastedModel().getInfoRa()), cc.xy(3, 1));
		this.targetInfoCoordinatesPanel.add(ComponentFactory.createBoldItalicLabel("Dec:"), cc.xy(1, 3));
		this.targetInfoCoordinatesPanel.add(ComponentFactory.createLabel(this.getCastedModel().getInfoDec()), cc.xy(3, 3));
		this.targetInfoCoordinatesPanel.add(ComponentFactory.createBoldItalicLabel("Epoch:"), cc.xy(1, 5));
		// infoEpoch is used as an index into EPOCH_MAP, so a value of "1" shows EPOCH_MAP[1]. A
		// non-numeric value throws NumberFormatException, and an index outside the array throws
		// ArrayIndexOutOfBoundsException.
		this.targetInfoCoordinatesPanel.add(ComponentFactory.createLabel(Constants.EPOCH_MAP[Integer.parseInt(this.getCastedModel().getInfoEpoch())]), cc.xy(3, 5));

		this.targetInfoCoordinatesPanel.setBorder(ViewUtils.createThinPanelBorder(this.getFont(), ""));
		this.targetInfoCoordinatesPanel.repaint();
	}

	private void createNotEquatorialCoordinates() {
		this.notEquatorialCoordinatesPanel = this.createCoordinatesPanel();

		final JLabel labelLatitude = ComponentFactory.createLabel("Latitude");
		this.latitude = ComponentFactory.createTextField(this.getAttributeValue("lat"));
		final JLabel labelLongitude = ComponentFactory.createLabel("Longitude");
		this.longitude = ComponentFactory.createTextField(this.getAttributeValue("longit"));

		// Longitude takes the first label and field slots (columns 2 and 4), and latitude takes
		// the second (6 and 8).
		this.notEquatorialCoordinatesPanel.add(labelLongitude, cc.xy(2, 2));
		this.notEquatorialCoordinatesPanel.add(this.longitude, cc.xy(4, 2));
		this.notEquatorialCoordinatesPanel.add(labelLatitude, cc.xy(6, 2));
		this.notEquatorialCoordinatesPanel.add(this.latitude, cc.xy(8, 2));
	}

	private void createEquatorialCoordinates() {
		this.equatorialCoordinatesPanel = this.createCoordinatesPanel();

		final JLabel labelRa = ComponentFactory.createLabel("RA");
		this.ra = ComponentFactory.createTextField(this.getAttributeValue("ra"));
		final JLabel labelDec = ComponentFactory.createLabel("DEC");
		this.dec = ComponentFactory.createTextField(this.getAttributeValue("dec"));

		this.equatorialCoordinatesPanel.add(labelRa, cc.xy(2, 2));
		this.equatorialCoordinatesPanel.add(this.ra, cc.xy(4, 2));
		this.equatorialCoordinatesPanel.add(labelDec, cc.xy(6, 2));
		this.equatorialCoordinatesPanel.add(this.dec, cc.xy(8, 2));

		// The epoch combo takes column 10, the same slot where the target form puts its info
		// panel.
		final JComboBox comboEpoch = ComponentFactory.createComboBox(new SelectionInList(Constants.EPOCH_MAP, this.getAttributeValue("epoch")));
		this.equatorialCoordinatesPanel.add(comboEpoch, cc.xy(10, 2));
	}

	@Override
	public void initComponentAnnotations() {
		// Each field gets its own key, a key for the pair, and the circle and box Params keys.
		// Errors reported for a whole circle or box therefore also colour these fields.
		if ((this.ra != null) && (this.dec != null)) {
			ValidationComponentUtils.setMessageKeys(this.dec, new Object[] { this.getCastedModel().formatPropertyName("DEC"),
					this.getCastedModel().formatPropertyName("RA and DEC"), CircleModel.formatPropertyName("Params"),
					BoxModel.formatPropertyName("Params") });
			ValidationComponentUtils.setMessageKeys(this.ra, new Object[] { this.getCastedModel().formatPropertyName("RA"),
					this.getCastedModel().formatPropertyName("RA and DEC"), CircleModel.formatPropertyName("Params"),
					BoxModel.formatPropertyName("Params") });
		}

		if ((this.latitude != null) && (this.longitude != null)) {
			ValidationComponentUtils.setMessageKeys(this.latitude, new Object[] { this.getCastedModel().formatPropertyName("Bii"),
					this.getCastedModel().formatPropertyName("Lii and Bii"), CircleModel.formatPropertyName("Params"),
					BoxModel.formatPropertyName("Params") });
			ValidationComponentUtils.setMessageKeys(this.longitude, new Object[] { this.getCastedModel().formatPropertyName("Lii"),
					this.getCastedModel().formatPropertyName("Lii and Bii"), CircleModel.formatPropertyName("Params"),
					BoxModel.formatPropertyName("Params") });
		}

		if (this.targetName != null) {
			// The target field responds only to the circle Params key.
			ValidationComponentUtils.setMessageKey(this.targetName, CircleModel.formatPropertyName("Params"));
		}
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void updateValidationDisplay(final ValidationResult result) {
		// Only the first message reaches the status bar. A single space is sent when there are no
		// errors.
		final String resultInfo = result.hasErrors() ? ((ValidationMessage) result.getMessages().get(0)).formattedText() : " ";
		((UIExsa) this.getMainObject()).getCastedStatusBar().updateErrorMsg(resultInfo);
		// Colours only the container that holds the visible form.
		ValidationComponentUtils.updateComponentTreeSeverityBackground(this.coordinatesPanel, result);
	}

	/**
	 * Reset bean to empty object
	 */
	public void reset() {
		this.getCastedModel().reset();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer#update(esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable)
	 */
	@Override
	public void update(final Observable subject) {
		// Only box and circle views carry a coordinates type. Other subjects are ignored.
		if (!(subject instanceof BoxView) && !(subject instanceof CircleView)) {
			return;
		}

		String coordinates = null;
		if (subject instanceof BoxView) {
			final BoxView view = (BoxView) subject;
			coordinates = ((BoxModel) view.getModel()).getCoordinatesType();
		} else {
			final CircleView view = (CircleView) subject;
			coordinates = ((CircleModel) view.getModel()).getCoordinatesType();
		}

		// The type is stored first, because updateCoordinatesPanel reads it through isEquatorial
		// and isNotEquatorial.
		this.getCastedModel().setCoordinates(coordinates);
		this.updateCoordinatesPanel();
	}

	/**
	 * Returns the model casted as
	 * esac.archive.exsa.cl.ui.model.geometry.CoordinatesModel.
	 * 
	 * @return the model casted as
	 *         esac.archive.exsa.cl.ui.model.geometry.CoordinatesModel.
	 */
	public CoordinatesModel getCastedModel() {
		return (CoordinatesModel) super.getModel();
	}

	/**
	 * If enable is true, enabled the widgets of this view. Else disabled all
	 * the widgets.
	 * 
	 * @param enable
	 *            enable or disable the GUI
	 */
	@Override
	public void enableView(boolean enable) {
		// Acts on the container, which holds only the form currently shown.
		ExsaViewUtils.enableChildrenContainer(this.coordinatesPanel, enable);
	}

	private JPanel createCoordinatesPanel() {
		final JPanel panel = new JPanel();
		// Eleven columns. Growing spacers 1, 5, 9 and 11 surround two label, gap and field triples
		// (2-4 and 6-8) and a preferred-width slot in column 10. The rows are 5dlu padding, a
		// growing content row and 5dlu padding, so all widgets go in row 2.
		final FormLayout layout = new FormLayout("max(pref;4dlu):grow, right:pref, 4dlu, max(pref;60dlu), max(pref;4dlu):grow, right:pref, 4dlu, max(pref;60dlu)"
				+ ", max(pref;4dlu):grow, pref,max(pref;4dlu):grow", "5dlu, pref:grow, 5dlu");
		// Groups columns 4 and 8, the two field slots, so both fields get the same width.
		layout.setColumnGroups(new int[][] { { 4, 8 } });
		panel.setLayout(layout);
		// The border title comes from getTitlePanel, based on the model's type at build time.
		panel.setBorder(ViewUtils.createThinPanelBorder(this.getFont(), this.getTitlePanel()));
		return panel;
	}

}
