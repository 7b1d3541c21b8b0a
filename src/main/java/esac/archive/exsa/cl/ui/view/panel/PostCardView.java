package esac.archive.exsa.cl.ui.view.panel;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.ActionException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractView;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.exsa.cl.ui.controller.UIConfig;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.exsa.cl.ui.view.component.PostCardItem;
import esac.archive.exsa.cl.ui.view.helper.DetachPanelAction;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import net.infonode.docking.View;

/**
 * Panel that shows a Full View of a PostCard for a given exposure
 */
public class PostCardView extends AbstractView implements Observer {

	private static final long serialVersionUID = 3902042944473895997L;

	/**
	 * Kept as given and read only through getPostcardsAsArray, which turns a null list into an
	 * empty array.
	 */
	private List postcards;

	private URL currentPostcard;

	private Integer exposureId;

	private PostCardItem postCardpanel;

	/**
	 * Size of the postcard; null until the constructor that takes it has run.
	 */
	private Dimension dimension;

	private JButton buttonPrev;
	private JButton buttonNext;

	private static CellConstraints cc = new CellConstraints();

	/**
	 * Initialize view without post cards
	 *
	 * @param mainObject - Main Controller to add a View
	 */
	public PostCardView(UIExsa mainObject) {
		// No list is set here, so the view stays empty until updatePanel or update supplies
		// postcards.
		super(mainObject, "Postcard");
	}

	/**
	 * Initialize view without post cards, showing them at the given size
	 *
	 * @param mainObject - Main Controller to add a View
	 * @param dimension  - size of the post card
	 */
	public PostCardView(UIExsa mainObject, Dimension dimension) {
		super(mainObject, "Postcard");
		this.dimension = dimension;
		// the component was built in the super constructor, before the size was known
		rePaint();
	}

	/**
	 * Initialize view in order to show one post card
	 *
	 * @param mainObject      - Main Controller to add a View
	 * @param postcards       - Post Cards list to set
	 * @param currentPostcard - Post Card to set current to show
	 */
	public PostCardView(UIExsa mainObject, List postcards, URL currentPostcard) {
		super(mainObject, "Postcard");
		// The list is set before the current postcard so that the button state worked out during
		// that refresh sees this list.
		this.setPostcards(postcards);
		this.setCurrentPostcard(currentPostcard);
	}

	/**
	 * Initialize the view and its main parts
	 *
	 * @return - view main component to add to the visual components
	 */
	public Component initViewComponent() {
		// methods for building the main view component
		Component panel = createMainPanel();

		// configuring the view relative to the GUI
		configureComponents();
		return panel;
	}

	/**
	 * Configure the GUI relative components (detach action and window properties)
	 */
	private void configureComponents() {
		// The undock button runs a DetachPanelAction. It builds the detached copy with createClone
		// and then closes this view through postAction.
		this.getWindowProperties().getTabProperties()
				.getNormalButtonProperties().getUndockButtonProperties()
				.setTo(new DetachPanelAction((UIExsa) this.getMainObject()) {
					private static final long serialVersionUID = 0L;

					/** {@inheritDoc} */
					public void postAction() {
						PostCardView.this.close();
					};

					/** {@inheritDoc} */
					public View getViewClone() throws ActionException,
							BuildingException {
						return PostCardView.this.createClone();
					}
				});

		// disable drag (not allowed to change views inside the application)
		this.getWindowProperties().setDockEnabled(false);
		this.getWindowProperties().setUndockEnabled(false);
		this.getWindowProperties().setCloseEnabled(false);
		this.getWindowProperties().setMinimizeEnabled(false);
		this.getWindowProperties().setMaximizeEnabled(false);
	}

	/**
	 * Create a clone of this view
	 *
	 * @return view clone
	 */
	private View createClone() throws ActionException, BuildingException {
		// The clone shares this view's list and current postcard. Its own exposureId is not set,
		// so the title text comes from this view.
		PostCardView postCardViewClone = new PostCardView((UIExsa) this
				.getMainObject(), this.getPostcards(),
				this.getCurrentPostcard());
		postCardViewClone.getViewProperties().setTitle(
				"Detached Post cards for Item " + this.getExposureId());
		postCardViewClone.getViewProperties().setAlwaysShowTitle(false);
		return postCardViewClone;
	}

	public Component createMainPanel() {
		JPanel thePanel = new JPanel();
		// Fixed 15px side margins around a growing content column. Row 1 holds the buttons at
		// minimum height and row 2 holds the postcard, which takes the rest.
		thePanel.setLayout(new FormLayout("15px, pref:grow, 15px",
				"min, pref:grow"));
		thePanel.add(this.createButtonsPanel(), cc.xy(2, 1,
				CellConstraints.CENTER, CellConstraints.TOP));
		// With no current postcard set, getCurrentPostcard picks the first one in the list here.
		postCardpanel = new PostCardItem(this.getCurrentPostcard(), getDimension());
		thePanel.add(postCardpanel, new CellConstraints(2, 2, 1, 1,
				CellConstraints.FILL, CellConstraints.FILL, new Insets(10, 10,
						10, 5)));
		return thePanel;
	}

	/**
	 * Method to call when this panel is something to change in the content
	 * To Update the Panel with a new data
	 *
	 * @param postcard
	 */
	public void updatePanel(URL postcard, List postCards, Integer exposureId) {
		// The list and exposure id are stored first because setCurrentPostcard refreshes the
		// picture and the buttons from them.
		this.setPostcards(postCards);
		this.setExposureId(exposureId);
		this.setCurrentPostcard(postcard);
	}

	/**
	 * As updatePanel with an Integer id; the item id is the exposure or product id as text.
	 */
	public void updatePanel(URL postcard, List postCards, String itemId) {
		updatePanel(postcard, postCards, itemId == null ? null : Integer.valueOf(itemId));
	}

	public void updatePostCard() {
		postCardpanel.updatePanel(this.getCurrentPostcard(), getDimension(), null);
	}

	/**
	 * The size given to the constructor, or the configured one before it is set.
	 */
	public Dimension getDimension() {
		return (dimension != null ? dimension : UIConfig.INSTANCE.getBigPostcardDimension());
	}

	/**
	 * Asks for a file and copies the post card into it
	 *
	 * @param postcard - Post Card to save
	 */
	public void savePostcard(URL postcard) {
		JFileChooser chooser = new JFileChooser();
		chooser.setSelectedFile(new File(new File(postcard.getPath()).getName()));
		if (chooser.showSaveDialog(getParentFrame()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			InputStream in = postcard.openStream();
			try {
				Files.copy(in, chooser.getSelectedFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Utils.showError(new UIArchiveException(e, "postcard.not.saved",
					new Object[] { postcard }), "Saving Postcard", getParentFrame());
		}
	}

	private JPanel createButtonsPanel() {
		JPanel buttonsPanel = new JPanel(new FormLayout("pref, pref", "pref"));
		// The click handler is given by method name, so renaming showPrevPostCard or
		// showNextPostCard means changing these strings too.
		buttonPrev = ViewUtils
				.createIconButton("pag-previous.png", null,
						"See previous postcard", this, "showPrevPostCard",
						new Object[0]);
		buttonNext = ViewUtils.createIconButton("pag-next.png", null,
				"See next postcard", this, "showNextPostCard", new Object[0]);
		buttonsPanel.add(buttonPrev, cc.xy(1, 1));
		buttonsPanel.add(buttonNext, cc.xy(2, 1));
		return buttonsPanel;
	}

	private void updateButtonsPanel() {
		int index = getPostCardIndex();
		// With 3 postcards, index 2 disables Next and index 0 disables Prev. With an empty list
		// the index is -1, which equals length - 1, so both buttons are disabled.
		buttonNext.setEnabled(index != (this.getPostcardsAsArray().length - 1));
		buttonPrev.setEnabled(index > 0);
	}

	public List getPostcards() {
		return postcards;
	}

	public Object[] getPostcardsAsArray() {
		return (postcards != null ? postcards.toArray() : new Object[0]);
	}

	/**
	 * Returns -1 when the current postcard is not in the list.
	 */
	private int getPostCardIndex() {
		for (int i = 0; i < this.getPostcardsAsArray().length; i++) {
			if (this.getCurrentPostcard().equals(this.getPostcardsAsArray()[i]))
				return i;
		}
		return -1;
	}

	public void setPostcards(List postcards) {
		this.postcards = postcards;
	}

	public URL getCurrentPostcard() {
		// Falls back to the first postcard on first access. That fallback also refreshes the panel
		// and the buttons.
		if ((this.currentPostcard == null)
				&& (this.getPostcardsAsArray().length > 0)) {
			this.setCurrentPostcard((URL) this.getPostcardsAsArray()[0]);
		}
		Utils.getLogger().debug(
				"[PostCardView.getCurrentPostcard] " + currentPostcard);
		return currentPostcard;
	}

	/**
	 * Every change redraws the big postcard and re-enables the navigation buttons.
	 */
	public void setCurrentPostcard(URL currentPostcard) {
		this.currentPostcard = currentPostcard;
		this.updatePostCard();
		this.updateButtonsPanel();
	}

	public Integer getExposureId() {
		return exposureId;
	}

	public void setExposureId(Integer exposureId) {
		this.exposureId = exposureId;
	}

	public void showNextPostCard(ActionEvent e) {
		int index = this.getPostCardIndex();
		// Does nothing when the current postcard is not in the list or is already the last one.
		if (index > -1 && this.getPostcardsAsArray().length > (index + 1))
			this.setCurrentPostcard((URL) (this.getPostcardsAsArray()[(index + 1)]));
	}

	public void showPrevPostCard(ActionEvent e) {
		int index = this.getPostCardIndex();
		// Does nothing at the first postcard or when the current one is not found.
		if (index > 0)
			this.setCurrentPostcard((URL) (this.getPostcardsAsArray()[(index - 1)]));
	}

	public void update(Observable subject) {
		// Only a ResultDetailsView supplies postcards. Any other subject is ignored.
		if (!(subject instanceof ResultDetailsView)) {
			return;
		}
		this.setPostcards(((ResultDetailsView) subject).getPostcards());
		// An empty new list leaves the previous current postcard in place. The exposure id is not
		// changed here.
		if (this.getPostcardsAsArray().length > 0) {
			this.setCurrentPostcard((URL) (this.getPostcardsAsArray()[0]));
		}
	}
}
