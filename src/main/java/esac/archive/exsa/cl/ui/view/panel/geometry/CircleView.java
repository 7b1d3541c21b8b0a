/*
 * Builds the circle search panel: a nested coordinates view for the centre sits above a row
 * holding the radius field and its unit combo. initViewComponent builds the widgets before it
 * wires the listeners, because the wiring reads the nested view's model. A coordinate type chosen
 * in a GeometryView arrives through update, which writes it into the circle model. The model's
 * coordinatesType event then calls doNotify, so the attached coordinates view can swap its input
 * form. Listeners copy the centre's target value and validation state from the nested coordinates
 * model into the circle model.
 */
package esac.archive.exsa.cl.ui.view.panel.geometry;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.validation.ValidationMessage;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.view.ValidationComponentUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.model.AbstractSearchModel;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractValidatedView;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.exsa.cl.ui.view.helper.ComponentFactory;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.model.geometry.CircleModel;
import esac.archive.exsa.cl.ui.model.geometry.ValidationState;
import esac.archive.exsa.cl.ui.validator.geometry.CircleValidator;
import esac.archive.exsa.cl.ui.view.ExsaViewUtils;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Class that wraps the coordinates panel of the center of a circle, the text
 * field of the radius of the circle and a combo to select the radius unit.
 */

public class CircleView extends AbstractValidatedView implements Observer{
	private static final long serialVersionUID = -2727554393167733910L;
	/**
	 * Title and error prefix for the centre CoordinatesView. The prefix is passed to its validator
	 * and stored in its model.
	 */
	static final String CIRCLE_COORDINATES_PANEL_TITLE = "Centre Coordinates";
	static final String CIRCLE_COORDINATES_ERROR_PREFIX = "CentreCoord";

	private CoordinatesView centreCoordinates;
	/**
	 * Kept as a field so enableView can switch all widgets of the radius row at once.
	 */
	private JPanel panelRadius;
	/**
	 * Kept so initComponentAnnotations can attach validation message keys to the radius field.
	 */
	private JTextField radius;

	private static CellConstraints cc = new CellConstraints();

	/**
	 * Default constructor
	 * 
	 * @param archive
	 *            archive
	 * @param model
	 *            circle model
	 */
	public CircleView(final UIExsa archive, final AbstractSearchModel model) {
		super(archive, "", model, new CircleValidator());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Component initViewComponent() {
		// The centre view must exist before configureComponents runs, because that method reads
		// the centre view's model.
		final Component mainPanel = this.createMainPanel();
		this.configureComponents();
		return mainPanel;
	}

	/**
	 * Configure components of this view. Set listeners to notify views and
	 * updated internal data.
	 */
	private void configureComponents() {
		// The circle model holds the centre view's own model, so values entered in the centre
		// panel become part of the circle bean.
		this.getCastedModel().setCenterCoordinates(this.centreCoordinates.getCastedModel());

		// A coordinate type change notifies the observers attached in createMainPanel, which is
		// the centre view, and it rebuilds its form.
		this.getCastedModel().addPropertyChangeListener("coordinatesType", new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				doNotify();
			}
		});

		// Mirrors each new target value of the centre coordinates into the circle model as the
		// centre name.
		this.getCastedModel().getCenterCoordinates().addPropertyChangeListener("target", new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				getCastedModel().setCenterName((String) evt.getNewValue());
			}
		});

		// Copies the centre's validation state into the circle model each time it changes.
		this.centreCoordinates.getCastedModel().addPropertyChangeListener("state", new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				getCastedModel().setCenterCoordState((ValidationState) evt.getNewValue());
			}
		});
	}

	/**
	 * This method initializes Main Panel with the centre coordinates panel and the radius panel as subpanels.
	 */
	private Component createMainPanel() {
		final JPanel thePanel = new JPanel();
		thePanel.setLayout(new FormLayout("default:grow", "pref, pref"));
		this.centreCoordinates = new CoordinatesView((UIExsa) this.getMainObject(), CircleView.CIRCLE_COORDINATES_PANEL_TITLE, CircleView.CIRCLE_COORDINATES_ERROR_PREFIX);

		thePanel.add(this.centreCoordinates, cc.xy(1, 1));

		final JLabel labelRadius = ComponentFactory.createLabel("Radius", "Radius: floating-point number.");
		// The field is bound to the model's radius attribute, and the combo below is bound to
		// radiusUnit with choices from RADIUS_UNIT_COMBO.
		this.radius = ComponentFactory.createTextField(this.getAttributeValue("radius"));
		final JComboBox comboRadiusUnit = ComponentFactory.createComboBox(new SelectionInList(Constants.RADIUS_UNIT_COMBO, this.getAttributeValue("radiusUnit")));

		this.panelRadius = new JPanel();
		// Five columns: a 94 px right-aligned label, a gap, a 35 px field, a gap and the combo at
		// its preferred width. Row 1 is a fixed 15 px spacer, so every widget goes in row 2.
		this.panelRadius.setLayout(new FormLayout(new ColumnSpec[] { new ColumnSpec(ColumnSpec.RIGHT, Sizes.pixel(94), ColumnSpec.NO_GROW), FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec(Sizes.pixel(35)),
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec(ColumnSpec.FILL, Sizes.PREFERRED, ColumnSpec.NO_GROW), }, RowSpec.decodeSpecs("15px, default")));

		this.panelRadius.add(labelRadius, cc.xy(1, 2));
		this.panelRadius.add(this.radius, cc.xy(3, 2));
		this.panelRadius.add(comboRadiusUnit, cc.xy(5, 2));
		this.panelRadius.setVisible(true);
		thePanel.add(this.panelRadius, cc.xy(1, 2));
		// Registers the centre view as an observer, so the doNotify call in the coordinatesType
		// listener reaches its update method.
		this.attach(this.centreCoordinates);
		return thePanel;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initComponentAnnotations() {
		// Links the radius field to the Radius and Params message keys, so validation messages
		// carrying either key colour its background.
		ValidationComponentUtils.setMessageKeys(this.radius, new Object[] { CircleModel.formatPropertyName("Radius"), CircleModel.formatPropertyName("Params") });
	}

	/**
	 * Reset bean to empty object
	 */
	public void reset() {
		this.getCastedModel().reset();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateValidationDisplay(final ValidationResult result) {
		// Only the first message reaches the status bar, even when there are several errors. A
		// single space is sent when there are none.
		final String resultInfo = result.hasErrors() ? ((ValidationMessage) result.getMessages().get(0)).formattedText() : " ";
		((UIExsa) this.getMainObject()).getCastedStatusBar().updateErrorMsg(resultInfo);
		// Colours the whole component tree, including the fields of the nested centre view.
		ValidationComponentUtils.updateComponentTreeSeverityBackground(this, result);
	}

	@Override
	public void update(final Observable subject) {
		// Only a GeometryView carries a coordinates type. Any other subject is ignored.
		if (!(subject instanceof GeometryView)) {
			return;
		}
		final GeometryView view = (GeometryView) subject;
		// Writing the type here is what the coordinatesType listener in configureComponents reacts
		// to.
		this.getCastedModel().setCoordinatesType(view.getCastedModel().getCoordinates());
	}

	/**
	 * Returns the model casted as
	 * esac.archive.exsa.cl.ui.model.geometry.CircleModel.
	 * 
	 * @return the model casted as
	 *         esac.archive.exsa.cl.ui.model.geometry.CircleModel.
	 */
	public CircleModel getCastedModel() {
		return (CircleModel) super.getModel();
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
		this.centreCoordinates.enableView(enable);
		// The radius row is enabled or disabled through its child widgets.
		ExsaViewUtils.enableChildrenContainer(this.panelRadius, enable);
	}
}
