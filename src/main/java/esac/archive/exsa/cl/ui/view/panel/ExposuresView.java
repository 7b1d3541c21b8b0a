/*
 * Renders exposure search results as rows of a tabular result view. Each view has a title row of
 * column headers, one schematic row per exposure with action buttons and summary labels, and a
 * hidden detail sub-panel under each row. setTableTitle, setSchematicData and setSubPanel each
 * fill a panel passed in, placing components on the grid described by getColumnsLayout and
 * getRowsLayout. Button handlers store the chosen exposure id and item in inherited state, and the
 * retrieval-element builders and shopping methods then read that state. Exposure details are
 * fetched on a pooled SwingWorker and handed to the main object's result details view.
 */
package esac.archive.exsa.cl.ui.view.panel;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.ActionException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ActionHandler;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.helper.GeometryQueryBeanFactory;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.exsa.cl.ui.model.ResultViewSignature;
import esac.archive.exsa.cl.ui.model.ResultViewSignatureType;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Visual representation of a list of Exposures.
 */
public class ExposuresView extends AbstractTabularView {
	private static final long serialVersionUID = -3039631183178845957L;
	/**
	 * Holds the most recently created details worker; each getExposureDetails call replaces it
	 * before the worker is handed to the thread pool.
	 */
	private SwingWorker workerTask;

	/**
	 * Header texts in display order; createTitleFieldsMap pairs each one with the attribute at the
	 * same index in TABLE_TITLES_MAP, so both arrays must keep the same length and order.
	 */
	private static final String[] TABLE_TITLES = new String[] { "Target Name",
			"Instrument", "Detector", "Start Date" };
	private static final Attribute[] TABLE_TITLES_MAP = new Attribute[] {
			EXSAModel.getInstance().EXPOSURE.TARGET_NAME,
			EXSAModel.getInstance().EXPOSURE.QUALITY_FLAG,
			EXSAModel.getInstance().EXPOSURE.PROCESS_DATE,
			EXSAModel.getInstance().EXPOSURE.START_DATE };

	/**
	 * Fifteen columns, with content in the odd ones and label gaps in the even ones. Column 1
	 * holds the shopping button, 3 the download button, 5 the details button, 7 to 13 the four
	 * data labels and 15 the show/hide button; every cell index used below depends on this order.
	 */
	protected static ColumnSpec[] COLUMNS_TABLE = new ColumnSpec[] {
			new ColumnSpec(ColumnSpec.CENTER, Sizes.dluX(15), ColumnSpec.NO_GROW),
			FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
			new ColumnSpec(Sizes.dluX(15)),
			FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
			new ColumnSpec(Sizes.dluX(15)),
			FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
			new ColumnSpec(Sizes.dluX(60)),
			FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
			new ColumnSpec(Sizes.dluX(50)),
			FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
			new ColumnSpec(Sizes.dluX(72)),
			FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
			new ColumnSpec(Sizes.dluX(72)),
			FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
			new ColumnSpec(Sizes.dluX(15)) };

	/**
	 * Item panel rows: row 2 carries the schematic data and row 3 the collapsible sub-panel,
	 * framed by related gaps in rows 1 and 4.
	 */
	protected static RowSpec[] ROWS_TABLE = new RowSpec[] {
			FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
			FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC

	};

	// ////////////////////////////////////////////////////////
	// Constructor
	// ////////////////////////////////////////////////////////
	public ExposuresView(UIExsa mainObject, ResultBean results,
			Observer resultsViewContainer, List orderByList) {
		super(mainObject, results, resultsViewContainer, orderByList);
	}

	// ////////////////////////////////////////////////////////
	// Methods that implements arrays defined in the superclass
	// ////////////////////////////////////////////////////////
	public void setTableTitle(JPanel titlePanel) {

		// The header uses the same column indices as the item rows, so each title sits over its
		// data column; column 1 gets a button built from the whole result bean rather than from
		// one exposure.
		titlePanel.add(createAllShoppingButton(getResults()), this.cc.xy(1, 1));

		// Only the first and fourth titles get an order-by listener; the second passes null and
		// the third uses the overload without a listener.
		titlePanel.add(ViewUtils.createLabelTitleTable(getTableTitles()[0],
				createListenerToUpdateOrderBy()), this.cc.xy(7, 1));
		titlePanel.add(ViewUtils.createLabelTitleTable(getTableTitles()[1],
				null), this.cc.xy(9, 1));
		titlePanel.add(ViewUtils.createLabelTitleTable(getTableTitles()[2]),
				this.cc.xy(11, 1));
		titlePanel.add(ViewUtils.createLabelTitleTable(getTableTitles()[3],
				createListenerToUpdateOrderBy()), this.cc.xy(13, 1));

		titlePanel.add(getGlobalShowHideButton(), this.cc.xywh(15, 1, 1, 1,
				CellConstraints.CENTER, CellConstraints.DEFAULT));

	}

	public void setSchematicData(JPanel itemPanel, ResultBeanItem item, int index)
			throws BuildingException {
		// Guard before the cast: an item that is not an ExposureTO aborts the row with a
		// BuildingException keyed "missing.exposures".
		if (!(item instanceof ExposureTO)) {
			throw new BuildingException("missing.exposures");
		}
		ExposureTO exposure = (ExposureTO) item;

		itemPanel.add(createShoppingButton(exposure.getExposureId(), exposure),
				this.cc.xywh(1, 2, 1, 1, CellConstraints.CENTER,
						CellConstraints.DEFAULT));
		itemPanel.add(createDownloadButton(exposure.getExposureId()), this.cc
				.xy(3, 2));
		// The method name and argument array here line up with getExposureDetails(ActionEvent,
		// Integer, String) below, so renaming that method or changing its parameters needs the
		// same change here.
		JButton exposureDetails = ViewUtils.createIconButton(
				"search.png", "",
				"Get exposure details", this,
				"getExposureDetails", new Object[] {
						exposure.getExposureId(), exposure.getInstrumentName() });
		itemPanel.add(exposureDetails, cc.xy(5, 2));
		// One listener built from the row index is shared by the four data labels and the
		// show-sub-panel button, so a click on any of them acts on the same row.
		MouseListener listener = createListenerToShowSubItems(new Integer(index));
		itemPanel.add(ViewUtils.createLabel(Utils.formatString(exposure.getTargetName()), listener), this.cc.xy(7, 2));
		itemPanel.add(ViewUtils.createLabel(Utils.formatString(exposure.getInstrumentName()), listener), this.cc.xy(9, 2));
		itemPanel.add(ViewUtils.createLabel(Utils.formatString(exposure.getInstrumentMode()), listener), this.cc.xy(11, 2));
		itemPanel.add(ViewUtils.createLabel(Utils.formatDate(exposure.getStartDate()), listener), this.cc.xy(13, 2));
		itemPanel.add(createShowSubPanelButton(listener), this.cc.xy(15, 2));

	}

	public void setSubPanel(JPanel itemPanel, ResultBeanItem item, int index)
			throws BuildingException {
		if (!(item instanceof ExposureTO)) {
			throw new BuildingException("missing.exposures");
		}
		ExposureTO exposure = (ExposureTO) item;
		JPanel subItemPanel = new JPanel();
		// Seven columns: right-aligned captions in 1 and 5 and left-aligned values in 3 and 7,
		// with gaps between them.
		final ColumnSpec[] columnsSpec = new ColumnSpec[] {
				new ColumnSpec(ColumnSpec.RIGHT, Sizes.dluX(55), ColumnSpec.NO_GROW),
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(70), ColumnSpec.NO_GROW),
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				new ColumnSpec(ColumnSpec.RIGHT, Sizes.dluX(45), ColumnSpec.NO_GROW),
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(70), ColumnSpec.NO_GROW), };
		// Content rows are the even ones, 2 to 10, each preceded by a line gap; row 10 holds only
		// the products button.
		final RowSpec[] rowsSpec = new RowSpec[] {
				FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC, };

		subItemPanel.setLayout(new FormLayout(columnsSpec, rowsSpec));

		// first row
		subItemPanel.add(ViewUtils.createLabelSubTitle("Ra:"), this.cc.xy(1, 2));
		subItemPanel.add(ViewUtils.createLabel(GeometryQueryBeanFactory
				.breakDownRaStringFormat(exposure.getRa())), this.cc.xy(3, 2));

		subItemPanel.add(ViewUtils.createLabelSubTitle("Lii:"), this.cc.xy(5, 2));
		subItemPanel.add(ViewUtils.createLabel(Utils.showNumberInDegrees(exposure
				.getLii())), this.cc.xy(7, 2));

		// second row
		subItemPanel.add(ViewUtils.createLabelSubTitle("Dec:"), this.cc.xy(1, 4));
		subItemPanel.add(ViewUtils.createLabel(GeometryQueryBeanFactory
				.breakDownDegreesValueStringFormat(exposure.getDec())), this.cc
				.xy(3, 4));

		subItemPanel.add(ViewUtils.createLabelSubTitle("Bii:"), this.cc.xy(5, 4));
		subItemPanel.add(ViewUtils.createLabel(Utils.showNumberInDegrees(exposure
				.getBii())), this.cc.xy(7, 4));

		// third row
		subItemPanel.add(ViewUtils.createLabelSubTitle("Epoch:"), this.cc.xy(1, 6));
		// The epoch is used directly as an array index, so it must be non-null and within the
		// bounds of EPOCH_MAP, or an exception ends the sub-panel build.
		subItemPanel.add(ViewUtils.createLabel(Constants.EPOCH_MAP[exposure
				.getEpoch().intValue()]), this.cc.xy(3, 6));

		// When no observation is linked, the Obs Id cell shows an empty string.
		String obsSeqNumber = (exposure.getObservation() != null ? exposure
				.getObservation().getSequenceNumber().toString()
				: "");

		subItemPanel
				.add(ViewUtils.createLabelSubTitle("Obs Id:"), this.cc.xy(5, 6));
		subItemPanel.add(ViewUtils.createLabel(obsSeqNumber), this.cc.xy(7, 6));

		// fourth row
		subItemPanel.add(ViewUtils.createLabelSubTitle("Process Date:"), this.cc.xy(1, 8));
		subItemPanel.add(ViewUtils.createLabel(Utils.formatDate(exposure
				.getProcessDate())), this.cc.xywh(3, 8, 1, 1));

		subItemPanel.add(ViewUtils.createLabelSubTitle("Quality:",
				"<p>Quatlity:</p> <lu><li>Unusable: 0.</li><li>Very poor: 1.</li><li>Poor: 2.</li><li>Acceptable: 3.</li><li>Very good: 4.</li><li>Excellent: 5.</li></lu>"),
				this.cc.xy(5, 8));
		subItemPanel.add(ViewUtils.createLabel(Utils.getMappedValue(
				Constants.QUALITY_VALUES_MAP, exposure.getQualityFlag())
				.toString()), this.cc.xy(7, 8));

		// The signature pairs the EXPOSURE_PRODUCTS type with this exposure's id; the button
		// passes it to doExecuteSubQuery on the results view container, not on this view.
		ResultViewSignature viewSignature = new ResultViewSignature(
				ResultViewSignatureType.EXPOSURE_PRODUCTS, exposure
						.getExposureId());

		JButton productsButton = ViewUtils.createIconButtonWithLabel(
				"add.png", "Products",
				"Get exposure details", getResultsViewContainer(),
				"doExecuteSubQuery", new Object[] { viewSignature });
		// Placed in the last value column of row 10, right-aligned and centred vertically, with a
		// 10-pixel right inset.
		subItemPanel.add(
				productsButton,
				new CellConstraints(7, 10, 1, 1, CellConstraints.RIGHT,
						CellConstraints.CENTER, new Insets(0, 0, 0, 10)));

		// The sub-panel starts hidden and uses the reverted background colour for this row index.
		subItemPanel.setVisible(false);
		subItemPanel.setName("subPanel");
		subItemPanel.setBackground(getRevertColorBackgroundItemPanel(index));
		subItemPanel.setBorder(Constants.DEFAULT_BORDER);
		// Spans seven grid columns starting at 7, that is columns 7 to 13 under the four data
		// labels, in row 3.
		itemPanel.add(subItemPanel, this.cc.xywh(7, 3, 7, 1));
	}

	// ////////////////////////////////////////////////////////
	// Retrieving Bean section
	// ////////////////////////////////////////////////////////
	protected RetrievalElement createRetrievalElement() {
		// Builds the element from the current item id, which must be set beforehand; the id is
		// formatted with NUMBER_FORMAT and tagged with retrieval type "product".
		Utils.getLogger().info(
				"[Populating RetrievalBean] exposure ID:"
						+ getCurrentResultBeanItemId());
		final Hashtable hashtable = new Hashtable();
		hashtable.put("exposure", Constants
				.NUMBER_FORMAT.format(getCurrentResultBeanItemId()));
		hashtable.put("retrievalType",
				"product");
		return new RetrievalElement(hashtable);
	}

	/**
	 * Same shape as createRetrievalElement but tagged "postcard"; both read the same current item
	 * id.
	 */
	public RetrievalElement createPostcardRetrievalElement() {
		Utils.getLogger().info(
				"[Populating Postcards RetrievalBean] exposure ID:"
						+ getCurrentResultBeanItemId());
		final Hashtable hashtable = new Hashtable();
		hashtable.put("exposure", Constants
				.NUMBER_FORMAT.format(getCurrentResultBeanItemId()));
		hashtable.put("retrievalType",
				"postcard");
		return new RetrievalElement(hashtable);
	}

	/**
	 * Titles must be set first because the map keys are read back through getTableTitles.
	 */
	protected void createTitleFieldsMap() {
		setTableTitles(TABLE_TITLES);
		final HashMap titleFieldsMap = new HashMap();
		titleFieldsMap.put(getTableTitles()[0], TABLE_TITLES_MAP[0]);
		titleFieldsMap.put(getTableTitles()[1], TABLE_TITLES_MAP[1]);
		titleFieldsMap.put(getTableTitles()[2], TABLE_TITLES_MAP[2]);
		titleFieldsMap.put(getTableTitles()[3], TABLE_TITLES_MAP[3]);
		setTitleFieldsMap(titleFieldsMap);
	}

	// ////////////////////////////////////////////////////////
	// LAYOUT ARRAYS GETTERS
	// ////////////////////////////////////////////////////////
	public RowSpec[] getRowsLayout() {
		return ROWS_TABLE;
	}

	public ColumnSpec[] getColumnsLayout() {
		return COLUMNS_TABLE;
	}

	public void getExposureDetails(ActionEvent e, Integer exposureId,
			String instrumentName) {
		// The exposure id is stored before the postcard retrieval bean is requested, so the
		// current item id that createPostcardRetrievalElement reads belongs to this exposure.
		setCurrentResultBeanItemId(exposureId);
		this.workerTask = createSwingWorkerAssociatedToGetExposureDetails(
				exposureId, instrumentName, getPopulatedPostcardRetrievalBean());
		try {
			Utils.assignTaskToThreadPool(this.workerTask);
		} catch (UIArchiveException ex) {
			// If the thread pool rejects the task, the UIArchiveException is reported through
			// Utils.showError with this view.
			Utils.showError(ex, "Get Exposure Details", this);
		}
	}

	private SwingWorker createSwingWorkerAssociatedToGetExposureDetails(
			final Integer exposureId, final String instrument,
			final RetrievalBean retrievalBean) {
		return new SwingWorker() {
			private Object[] results;

			public void activateProgressBar(boolean activate) {
				ExposuresView.this.getMainObject().getCastedStatusBar().showProgressBar(activate);
			}

			public void init() {
				super.defaultInit(null, null, ExposuresView.this);
			}

			public void finish() {
				super.defaultFinish(null, null, ExposuresView.this);
			}

			// The request carries only the id and the instrument name, plus the current user taken
			// from the main object.
			public void work() throws Exception {
				ExposureTO exposure = new ExposureTO();
				exposure.setExposureId(exposureId);
				exposure.setInstrumentName(instrument);
				this.results = ActionHandler.doGetExposureDetails(exposure,
						ExposuresView.this.getMainObject().getCurrentUser());
			}

			// Expects results[0] to be a ResultBean whose first item is the detailed ExposureTO,
			// and results[1] to be a List; the details view is updated before it is shown, so it
			// is filled before it is displayed.
			public void update() {
				try {
					final ExposureTO exposure = (ExposureTO) ((ResultBean) this.results[0])
							.getResultBeanItems().get(0);
					ExposuresView.this.getMainObject().getResultDetailsView().updatePanel(
							exposure, (List) this.results[1]);
					ExposuresView.this.getMainObject().showResultsDetailsView();
				} catch (ActionException e) {
					showError(e);
				} catch (BuildingException e) {
					showError(e);
				}
			}

			// Errors from this worker are shown against the parent frame, not against this panel.
			public void showError(Exception e) {
				Utils.showError(e, "Getting Exposure Details",
						ExposuresView.this.getParentFrame());
			}
		};
	}

	/**
	 * Casts the current item, so an ExposureTO must have been stored beforehand, as
	 * addToShoppingList does; the true flag is passed straight to doShopping.
	 */
	protected void addtoShopping() {
		getMainObject().doShopping(
				(ExposureTO) getCurrentResultBeanItem(), true);
	}

	/**
	 * Walks the remaining items of the current result bean, adding each item to the
	 * basket.
	 */
	protected void addAlltoShopping() {
		ResultBean resultList = getCurrentResultBean();
		ExposureTO rbi;
		// Iteration advances the bean's own cursor, so items read earlier are not revisited.
		while (resultList.hasNextItem()) {
			rbi = (ExposureTO) resultList.nextItem();
			getMainObject().doShopping(
					rbi, true);
		}
	}
	
	public void addToShoppingList(ActionEvent e, Integer itemIndex, ExposureTO resultbeanitem){
		
		// The index is stored as the current id, and the item is stored too, before branching, so
		// both are in place when addtoShopping reads the current item.
		setCurrentResultBeanItemId(itemIndex);
		setCurrentResultBeanItem(resultbeanitem);
		
		// If user login is required previously to add to shopping list
		if (getMainObject().getCurrentUser() == null) {
			// Without a logged-in user, login is started with this view and the "toBasket" status
			// is recorded, and the cursor is reset to the default instead of adding to the basket
			// now.
			getMainObject().doLogin(this);
			setPostAuthenticationStatus("toBasket");
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		else{
			addtoShopping();
		}
		
	
	}
}
