package esac.archive.exsa.cl.ui.view.panel.geometry;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationMessage;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.view.ValidationComponentUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.model.AbstractSearchModel;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractValidatedView;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.model.geometry.BoxModel;
import esac.archive.exsa.cl.ui.model.geometry.GeometryModel;
import esac.archive.exsa.cl.ui.model.geometry.ValidationState;
import esac.archive.exsa.cl.ui.validator.geometry.BoxValidator;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

/**
 * Class that wraps the coordinates panels for a Box attribute. It consists of
 * the coordinates of two opposite vertices (NE and SW) of the box.
 */

public class BoxView extends AbstractValidatedView implements Observer{
	private static final long serialVersionUID = 5341102660228587813L;
	/* title for the NE coordinates */
	static final String BOX_NE_COORDINATES_PANEL_TITLE = "NE Coordinates";
	/* title for the SW coordinates */
	static final String BOX_SW_COORDINATES_PANEL_TITLE = "SW Coordinates";
	/* error prefix for the NE (north-east) coordinates */
	static final String BOX_NE_COORDINATES_ERROR_PREFIX = "NECoord";
	/* error prefix for the SW (south-west) coordinates */
	static final String BOX_SW_COORDINATES_ERROR_PREFIX = "SWCoord";

	private CoordinatesView coordinatesNE;

	private CoordinatesView coordinatesSW;

	private static CellConstraints cc = new CellConstraints();

	/**
	 * Default constructor
	 * 
	 * @param archive
	 *            archive
	 * @param model
	 *            box model
	 */
	public BoxView(final UIExsa archive, final AbstractSearchModel model) {
		// The title is empty; each corner panel carries its own title.
		super(archive, "", model, new BoxValidator());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Component initViewComponent() {
		// createMainPanel must run before configureComponents, because configureComponents reads
		// coordinatesNE and coordinatesSW, which are null until createMainPanel sets them.
		final Component panel = createMainPanel();
		configureComponents();
		return panel;
	}

	/**
	 * Configure components of this view. Set listeners to notify views and
	 * updated internal data.
	 */
	private void configureComponents() {
		// Links each corner's model into the box model so the box model can reach both corners'
		// values.
		this.getCastedModel().setNeCoordinates(this.coordinatesNE.getCastedModel());
		this.getCastedModel().setSwCoordinates(this.coordinatesSW.getCastedModel());
		// A change of coordinate type is passed to the observers attached in createMainPanel.
		// Those are both corner views, and each rebuilds its fields for the new type.
		this.getCastedModel().addPropertyChangeListener("coordinatesType", new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				doNotify();
			}
		});
		// Copies each corner's validation state into the box model. The cast assumes "state"
		// events always carry a ValidationState.
		this.coordinatesNE.getCastedModel().addPropertyChangeListener("state", new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				getCastedModel().setNECoordState((ValidationState) evt.getNewValue());
			}
		});
		this.coordinatesSW.getCastedModel().addPropertyChangeListener("state", new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				getCastedModel().setSWCoordState((ValidationState) evt.getNewValue());
			}
		});
		// Called only after both corner models are set on the box model above.
		this.getCastedModel().synchEpochListeners();
	}

	/**
	 * Creates the main panel.
	 */
	private Component createMainPanel() {
		final JPanel thePanel = new JPanel();
		// One column with two rows: NE on top, SW below.
		thePanel.setLayout(new FormLayout("default:grow", "pref, pref"));

		this.coordinatesNE = new CoordinatesView((UIExsa) this.getMainObject(), BoxView.BOX_NE_COORDINATES_PANEL_TITLE, BoxView.BOX_NE_COORDINATES_ERROR_PREFIX);
		this.coordinatesSW = new CoordinatesView((UIExsa) this.getMainObject(), BoxView.BOX_SW_COORDINATES_PANEL_TITLE, BoxView.BOX_SW_COORDINATES_ERROR_PREFIX);
		thePanel.add(this.coordinatesNE, cc.xy(1, 1));
		thePanel.add(this.coordinatesSW, cc.xy(1, 2));
		// Attaching makes both corners receive doNotify from this view.
		this.attach(this.coordinatesNE);
		this.attach(this.coordinatesSW);
		return thePanel;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initComponentAnnotations() {
		// No annotations for this view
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
		// Only the first message reaches the status bar. With no errors a single space is sent,
		// not an empty string.
		final String resultInfo = result.hasErrors() ? ((ValidationMessage) result.getMessages().get(0)).formattedText() : " ";
		((UIExsa) this.getMainObject()).getCastedStatusBar().updateErrorMsg(resultInfo);
		ValidationComponentUtils.updateComponentTreeSeverityBackground(this, result);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer#update(esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable)
	 */
	@Override
	public void update(final Observable subject) {
		// Subjects other than a GeometryView are ignored.
		if (!(subject instanceof GeometryView)) {
			return;
		}
		final GeometryView view = (GeometryView) subject;
		// Takes the coordinate system chosen on the geometry view. The "coordinatesType" listener
		// then forwards it to both corners.
		this.getCastedModel().setCoordinatesType(((GeometryModel) view.getModel()).getCoordinates());
	}

	/**
	 * Returns the model casted as
	 * esac.archive.exsa.cl.ui.model.geometry.BoxModel.
	 * 
	 * @return the model casted as
	 *         esac.archive.exsa.cl.ui.model.geometry.BoxModel.
	 */
	public BoxModel getCastedModel() {
		// Throws ClassCastException if the constructor was given anything but a BoxModel.
		return (BoxModel) super.getModel();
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
		// The box has no widgets of its own, so enabling only touches the two corners.
		this.coordinatesNE.enableView(enable);
		this.coordinatesSW.enableView(enable);
	}
}
