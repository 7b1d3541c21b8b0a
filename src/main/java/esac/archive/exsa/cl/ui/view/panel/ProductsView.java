package esac.archive.exsa.cl.ui.view.panel;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.ActionException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ActionHandler;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;
import esac.archive.exsa.common.model.transferobjects.ProductTO;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/*******************************************************************************
 * <p>
 * The products view.
 *******************************************************************************
 */
public class ProductsView extends AbstractTabularView {
	
	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = -5392123261441974554L;
	
	/**
	 * The Swing worker task to execute actions in asynchronous way.
	 */
    private SwingWorker workerTask;

	/**
	 * The titles of the table columns.
	 */
	private static final String[] TABLE_TITLES = {
		"Description",
		"Exposure Id",
		"Target Name",
		"Instrument"
	};
	/**
	 * The keys to retrieve the information associated to the table columns.
	 */
	private static final Attribute[] TABLE_TITLES_MAP = {
		EXSAModel.getInstance().PRODUCT.DESCRIPTION,
		null,
        
		null,
		null
	};
	
	/** Columns for the results table */
	protected static ColumnSpec[] COLUMNS_TABLE = {
		new ColumnSpec(ColumnSpec.CENTER, Sizes.dluX(18), ColumnSpec.NO_GROW),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(18)),FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(18)), FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(65)),FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        new ColumnSpec(Sizes.dluX(65)),FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        new ColumnSpec(Sizes.dluX(60)),FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        new ColumnSpec(Sizes.dluX(50)),FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(15))
	};

	/** Rows for the results table */
	protected static RowSpec[] ROWS_TABLE = {
		FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC
	};
	
	/**********************************************************************************************
	 * Constructor.
	 *************************************************************************/
	public ProductsView(UIExsa mainObject, ResultBean results, Observer resultsViewContainer, List orderByList) {
		// The superclass receives the result set and the order-by list unchanged.
		super(mainObject, results, resultsViewContainer, orderByList);
	}

	/**********************************************************************************************
	 * Sets the table's column's titles.
	 *************************************************************************/
	public void setTableTitle(JPanel titlePanel) {

		// Create the button to add all the products to the shopping basket.
		titlePanel.add(createAllShoppingButton(getResults()), cc.xy(1, 1));

		// Create the column title and set the result set label.
		titlePanel.add(ViewUtils.createLabelTitleTable(getTableTitles()[0], createListenerToUpdateOrderBy()), cc.xy(7, 1));
		// Title i sits in column 7 + 2*i of COLUMNS_TABLE; even columns are gaps. For example,
		// title 3 goes to column 13. Only title 0 gets an order-by listener, because only
		// TABLE_TITLES_MAP[0] maps to a model attribute.
		titlePanel.add(ViewUtils.createLabelTitleTable(getTableTitles()[1], null), cc.xy(9, 1));
		titlePanel.add(ViewUtils.createLabelTitleTable(getTableTitles()[2], null), cc.xy(11, 1));
		titlePanel.add(ViewUtils.createLabelTitleTable(getTableTitles()[3], null), cc.xy(13, 1));
	}

	/**********************************************************************************************
	 * Sets the schematic data to the schematic view.
	 *************************************************************************/
	public void setSchematicData(JPanel itemPanel, ResultBeanItem item, int index) throws BuildingException {

		// Check if the resource is a product.
		if (!(item instanceof ProductTO)) {
			// Any item that is not a ProductTO aborts building the row with this message key.
			throw new BuildingException("missing.products");
		}

		// Cast to a product.
		ProductTO product = (ProductTO)item;

		// Add the button to add the item to the shopping basket and the
		// download button.

		itemPanel.add(
			createShoppingButton(product.getProductId(), product),
			cc.xywh(1, 2, 1, 1, CellConstraints.CENTER, CellConstraints.DEFAULT));

		// Columns 1, 3 and 5 are the three 18-dlu button columns. Row 2 is the content row between
		// the gap rows 1 and 3 of ROWS_TABLE.
		itemPanel.add(createDownloadButton(product.getProductId()), cc.xy(3, 2));

		// The exposure may be null. The three exposure columns then pass null to
		// Utils.formatString instead of dereferencing it.
		ExposureTO exposure = product.getExposure();

		// Add the button to show the details of this product.
		JButton  productDetails = ViewUtils.createIconButton(
				"search.png", "", "Get exposure details", this, "getProductDetails",
				new Object[] {product});
		itemPanel.add(productDetails, cc.xy(5, 2));

		// One listener is shared by the description and exposure labels, so clicking any of these
		// cells shows the sub-items of this row index.
		MouseListener listener = createListenerToShowSubItems(new Integer(index));

		// Add the description of the product.
		itemPanel.add(ViewUtils.createLabel(product.getDescription(), listener), cc.xy(7, 2));

		// Add the Exposure id.
		itemPanel.add(ViewUtils.createLabel(Utils.formatString(
				exposure != null ? exposure.getExposureId() : null), listener), cc.xy(9, 2));

		// Add Target Name
		itemPanel.add(ViewUtils.createLabel(Utils.formatString(
				exposure != null ? exposure.getTargetName() : null), listener), cc.xy(11, 2));

		// Add Instruments
		itemPanel.add(ViewUtils.createLabel(Utils.formatString(
				exposure != null ? exposure.getInstrumentName() : null), listener), cc.xy(13, 2));
	}

	/**********************************************************************************************
	 * No sub-panel to set.
	 *************************************************************************/
	public void setSubPanel(JPanel itemPanel, ResultBeanItem item, int index) throws BuildingException {
	}

	/**********************************************************************************************
	 * Create the retrieval element to obtain the postcards.
	 *************************************************************************/
	public RetrievalElement createPostcardRetrievalElement() {
		// This builds the table of createRetrievalElement with retrievalType "postcard": the
		// formatted current id under "product".
		Utils.getLogger().info("[Populating Postcards RetrievalBean] product ID:" + getCurrentResultBeanItemId());

		Hashtable hashtable = new Hashtable();

		// The id is taken from the current item state, so setCurrentResultBeanItemId must run
		// before this is called.
		hashtable.put("product", Constants.NUMBER_FORMAT.format(getCurrentResultBeanItemId()));
		hashtable.put("retrievalType", "postcard");

		return new RetrievalElement(hashtable);
	}

	/**********************************************************************************************
	 * Create a table to relate the table columns with the corresponding field
	 * taken from the resource item.
	 *************************************************************************/
	protected void createTitleFieldsMap() {
		// The titles must be set first, because the lines below read them back through
		// getTableTitles().
		setTableTitles(TABLE_TITLES);

		HashMap titleFieldsMap = new HashMap();

		// Title i is paired with TABLE_TITLES_MAP[i]. The last three columns map to null, which
		// HashMap accepts as a value.
		titleFieldsMap.put(getTableTitles()[0], TABLE_TITLES_MAP[0]);
		titleFieldsMap.put(getTableTitles()[1], TABLE_TITLES_MAP[1]);
		titleFieldsMap.put(getTableTitles()[2], TABLE_TITLES_MAP[2]);
		titleFieldsMap.put(getTableTitles()[3], TABLE_TITLES_MAP[3]);

		setTitleFieldsMap(titleFieldsMap);
	}

	/**********************************************************************************************
	 * Returns the rows layout.
	 * 
	 * @return The rows layout
	 *************************************************************************/
	public RowSpec[] getRowsLayout() {
		// This returns the shared static array itself, so a change made by a caller affects every
		// instance.
		return ROWS_TABLE;
	}

	/**********************************************************************************************
	 * Returns the columns layout.
	 * 
	 * @return The columns layout.
	 *************************************************************************/
	public ColumnSpec[] getColumnsLayout() {
		// This returns the shared static array itself, as getRowsLayout does.
		return COLUMNS_TABLE;
	}

	/**********************************************************************************************
	 * Creates the retrieval element to obtain the details.
	 *************************************************************************/
	protected RetrievalElement createRetrievalElement() {
		Utils.getLogger().info("[Populating RetrievalBean] product ID:" + getCurrentResultBeanItemId());

		Hashtable hashtable = new Hashtable();

		hashtable.put("product", Constants.NUMBER_FORMAT.format(getCurrentResultBeanItemId()));
		hashtable.put("retrievalType", "product");

		return new RetrievalElement(hashtable);
	}
	
	/**********************************************************************************************
	 * Get the product details.
	 *************************************************************************/
    public void getProductDetails(ActionEvent e, ProductTO product) {
		// update() in the worker later reads getCurrentResultBeanItem(), so the current item must
		// be set before the task is created.
		setCurrentResultBeanItemId(product.getProductId());
		setCurrentResultBeanItem(product);

        // The retrieval bean is built here on the calling thread, before the task is queued.
        this.workerTask = createSwingWorkerAssociatedToGetProductDetails(
        		getPopulatedPostcardRetrievalBean());
        
		try {
			Utils.assignTaskToThreadPool(this.workerTask);
		} catch (Exception ex) {
			// Only failures while queueing the task are caught here. Failures inside the task are
			// handled by the worker itself.
			Utils.showError(ex, "Get Exposure Details",getParentFrame());
		}
    }
	
	/**********************************************************************************************
	 * Create swing worker associated to get product details.
	 *************************************************************************/
    private SwingWorker createSwingWorkerAssociatedToGetProductDetails(
    		final RetrievalBean retrievalBean) {
    	
    	return new SwingWorker() {
			
			// This stays null if the retrieval fails. update() then opens the details view with a
			// null postcard list.
			private List postcards;

			public void activateProgressBar(boolean activate) {
				ProductsView.this.getMainObject().getCastedStatusBar().showProgressBar(activate);
			}
			
			public void init() {
				super.defaultInit(null, null, ProductsView.this);
			}
			
			public void finish() {
				super.defaultFinish(null, null, ProductsView.this);
			}

			public void work() throws Exception {
				try {
					// Errors are logged and swallowed so that the details view is still shown
					// without postcards.
					postcards = ActionHandler.doRetrievePostcards(retrievalBean);
				} catch (Exception e) {
					Utils.getLogger().error("[createSwingWorkerAssociatedToGetProductDetails.work]" +
							"Error getting postcards, let's go on:" + e);
				}
			}
    		
			public void update() {
				try {
					// ActionException and BuildingException from building the details view are
					// reported in an error dialog, not rethrown.
					ProductsView.this.getMainObject().getResultDetailsView().
					updatePanel(ProductsView.this.getCurrentResultBeanItem(), postcards);
		            ProductsView.this.getMainObject().showResultsDetailsView();
				} catch (ActionException e) {
					showError(e);
				} catch (BuildingException e) {
					showError(e);
				}
			}
			
			public void showError(Exception e) {
				Utils.showError(e, "Getting Product Details", ProductsView.this.getParentFrame());
			}
		};
    }

    /**********************************************************************************************
	 * Called when an item has to be added individually to the shopping basket.
	 *************************************************************************/
	protected void addtoShopping() {
		// Let's add the current product to the shopping basket.
		getMainObject().doShopping(
				(ProductTO)getCurrentResultBeanItem(), true);
    }

    /**********************************************************************************************
	 * Adds all the products of the current result set to the shopping basket.
	 *************************************************************************/
    protected void addAlltoShopping() {
		ProductTO rbi;

		// Add the records to the shopping basket of the user.
		ResultBean resultList = getCurrentResultBean();
		
		while (resultList.hasNextItem()) {
			// Every item is cast to ProductTO, so any other item type throws ClassCastException.
			rbi = (ProductTO)resultList.nextItem();

			getMainObject().doShopping(rbi, true);
		}
    }
    
    /**********************************************************************************************
     * Adds this item to the shopping list.
     *************************************************************************/
    public void addToShoppingList(ActionEvent e, Integer itemIndex, ProductTO resultbeanitem) {
		// The row index is printed to standard output.
		System.out.println("[DEBUG] " + itemIndex);

		// The row index is stored as the current id, and the item as the current item, which
		// addtoShopping passes to doShopping.
		setCurrentResultBeanItemId(itemIndex);
		setCurrentResultBeanItem(resultbeanitem);
		
		// If the user is not logged in, let's execute the login.
		if (getMainObject().getCurrentUser() == null) {
			// With no user logged in, the item is not added here. The "toBasket" status is
			// recorded, the cursor is reset and the method returns.
			getMainObject().doLogin(this);
			setPostAuthenticationStatus("toBasket");
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			
			return;
		}

		// Add the product to the shopping basket.
		addtoShopping();
    }
}
