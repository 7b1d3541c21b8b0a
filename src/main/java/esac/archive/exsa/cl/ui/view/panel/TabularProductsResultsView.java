/*
 * Shows product search results as rows of five cells: product id, exposure id, description,
 * instrument/mode and target. Each row gets shopping, download and details icon buttons, and the
 * header gets an add-all button. The parent view handles shopping and downloads, and it asks this
 * class for the layouts, the title map and the retrieval element that names the current product.
 * The details action builds a background worker that fetches the product's postcards and then
 * fills and shows the results details view. The two-argument action methods carry the same names
 * that the parent passes to the button factory, so renaming either side breaks the link.
 */
package esac.archive.exsa.cl.ui.view.panel;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.RetrievalBeanFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ActionHandler;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.cl.ui.view.ExsaViewUtils;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;
import esac.archive.exsa.common.model.transferobjects.ProductTO;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Product flavour of the tabular results view; it fills the hooks the parent and its base leave
 * open and adds the details action.
 */
public class TabularProductsResultsView extends TabularResultsView {

	///////////////////////////////////////////////////////////////////////////////
	// [ATTRIBUTES]
	///////////////////////////////////////////////////////////////////////////////

	private static final long serialVersionUID = 8257797262816385528L;

	////////////////////////////////////////////////////////////////////////////////
	// SWING ACTION HANDLERS   
	////////////////////////////////////////////////////////////////////////////////

	private SwingWorker workerTask ;

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [COLUMNS_LAYOUT] : Column titles layout.
	////////////////////////////////////////////////////////////////////////////////////////////////

	protected static final String COLUMNS_LAYOUT = "4dlu, 10dlu, 4dlu, 10dlu, 4dlu, 10dlu, 4dlu,"
		                                            + "__DATA_COLUMNS__";

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [CONTENT_LAYOUT].  Content data layout
	////////////////////////////////////////////////////////////////////////////////////////////////

	private static final String DATA_COLUMNS_LAYOUT = "left:40dlu, 4dlu, left:35dlu, 4dlu, left:65dlu, 4dlu, left:69dlu, 4dlu, left:50dlu, 4dlu";



	////////////////////////////////////////////////////////////////////////////////////////////////
	//  [CONSTRUCTOR]
	////////////////////////////////////////////////////////////////////////////////////////////////


	public TabularProductsResultsView(UIExsa mainObject,
                                     ResultBean results, 
                                     Observer resultsViewContainer,
                                     List orderByList) {
		// Only forwards to the parent; no product-specific state is set up here.
		super(mainObject, results, resultsViewContainer, orderByList); 
	}
	
////////////////////////////////////////////////////////////////////////////////////////////////
	// [createTitleTable] : Creates the title panel. Assigns the check box header 
	// to set the global header button.
	////////////////////////////////////////////////////////////////////////////////////////////////

	protected JPanel createTitleTable() {
		// The parent builds the header panel first, so the shopping button below is added into an
		// existing layout.
		JPanel titlePanel = super.createTitleTable() ;
		setGlobalShowHideButton();
		// Column 2 is the first 10dlu icon slot in COLUMNS_LAYOUT, so the add-all button sits
		// above the per-row shopping buttons in the same column.
		titlePanel.add(createShoppingAllButton(), cc.xy(2, 1));
	
return titlePanel;
	}

////////////////////////////////////////////////////////////////////////////////////////////////
	// [fillSchematicData]
////////////////////////////////////////////////////////////////////////////////////////////////

protected void fillSchematicData(JPanel itemPanel, ResultBeanItem item, int index, List schematicData) {
	
	// The parent adds the data cells first; the three buttons then fill the 10dlu slots at columns
	// 2, 4 and 6 of row 2, between the 4dlu gaps.
	super.fillSchematicData(itemPanel, item, index, schematicData);
	itemPanel.add(createShoppingButton(item), cc.xy(2, 2));
	itemPanel.add(createDownloadButton(item), cc.xy(4, 2));
	itemPanel.add(createDetailsButton(item), cc.xy(6, 2));
	
}

////////////////////////////////////////////////////////////////////////////////////////////////
// [getSchematicData]
////////////////////////////////////////////////////////////////////////////////////////////////

	
public List getSchematicData(ResultBeanItem item) {
	
    //returns all display data associated to the product.
	
	if (!(item instanceof ProductTO)) {
		// An item that is not a ProductTO yields no values, so such a row shows no data cells.
		return new ArrayList();
	}

	ProductTO product         = (ProductTO)item;
	// The exposure may be null; each exposure-derived cell below then becomes null instead of
	// failing.
	ExposureTO exposure       = product.getExposure();       
	List       values         = new ArrayList();

	
	// The order of the values must match the title map keys: Id, Exp Id, Description,
	// Instr/Filter, Target.
	values.add(ExsaUtils.formatString(product.getProductId()));
	values.add(ExsaUtils.formatString((exposure != null) ? exposure.getExposureId() : null));
    values.add(product.getDescription());
    // String concatenation turns a null part into the text "null", so an exposure with a name but
    // no mode shows as "name/null".
    values.add((exposure != null) 
	               ? exposure.getInstrumentName() + "/" + exposure.getInstrumentMode() : null);
	values.add((exposure != null) ? exposure.getTargetName() : null);

return values;
}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [createRetrievalElement]
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected RetrievalElement createRetrievalElement() {

		// Called by the parent's getPopulatedRetrievalBean after the download action has set the
		// current item; the cast throws ClassCastException if that item is not a ProductTO.
		return RetrievalBeanFactory.createRetrievalElement(
				"product", 
				ExsaUtils.formatInteger(((ProductTO)
						                  getCurrentResultBeanItem()).getProductId())
						                   );
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [ABSTRACTION IMPLEMENTATION] : createTitleMap, getColumnsLayout, getDataColumnsLayout
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void createTitleMap() {

		// A LinkedHashMap keeps insertion order, so the headers come out in the same order as the
		// five values from getSchematicData.
		Map titleMap = new LinkedHashMap();

		titleMap.put("Id",           EXSAMODEL.PRODUCT.PRODUCT_OID);
		// Columns taken from the exposure map to null because no product model attribute backs
		// them; only Id and Description name one.
		titleMap.put("Exp Id",       null);
		titleMap.put("Description",  EXSAMODEL.PRODUCT.DESCRIPTION);
		titleMap.put("Instr/Filter", null);
		titleMap.put("Target",       null);

		setTitleMap(titleMap);
	}
	
	
	/**
	 * The seven fixed columns hold three 10dlu icon slots with 4dlu gaps, and the trailing token
	 * is not itself a column size, so the consumer of this string has to handle it.
	 */
	public String getColumnsLayout() {
		return COLUMNS_LAYOUT;
	}
	
	/**
	 * Five left-aligned data columns, each followed by a 4dlu gap, one per value from
	 * getSchematicData.
	 */
	public String getDataColumnsLayout() {
		return DATA_COLUMNS_LAYOUT;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [ACTION] addToShoppingList
	////////////////////////////////////////////////////////////////////////////////////////////////

	public void addToShoppingList(ActionEvent e, ProductTO resultbeanitem) {
		// The event is dropped; the parent stores the item and either adds it or starts login
		// first.
		super.addToShoppingList(resultbeanitem);
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// [ACTION] doDirectDownloadData
	////////////////////////////////////////////////////////////////////////////////////////////////

	public void doDirectDownloadData(ActionEvent e, ProductTO resultbeanItem) {
		// The event is dropped; the parent handles the login check and the background download.
		super.doDirectDownloadData(resultbeanItem);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [ACTION] getDetails
    ///////////////////////////////////////////////////////////////////////////////////////////////
	
	public void getDetails(ActionEvent e, final ProductTO resultbeanitem) {

		// The field keeps only the latest worker, so a second click replaces the reference to the
		// first.
		workerTask = createSwingWorkerAssociatedToGetDetails(resultbeanitem);

		// The pool runs the worker off the event thread, and the frame and label go along with it.
		ExsaUtils.assignTaskToThreadPool(workerTask,
				                               getMainObject().getAssociatedFrame(),
				                               "Get Details");
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [INTERNAL METHOD] createSwingWorkerAssociatedToGetDetails
	////////////////////////////////////////////////////////////////////////////////////////////////

	private SwingWorker createSwingWorkerAssociatedToGetDetails(final ProductTO resultbeanitem) {

		return new SwingWorker() {

			// Stays null when retrieval fails, because work only logs the exception; update then
			// passes null postcards to the details view.
			private List postcards;

			public void activateProgressBar(boolean activate) {
				getCastedMainObject().getCastedStatusBar().showProgressBar(activate);
			}

			public void init() {
				super.defaultInit(null, null, TabularProductsResultsView.this);
			}

			public void finish() {
				super.defaultFinish(null, null, TabularProductsResultsView.this);
			}

			public void work() throws Exception {
				// Any failure while fetching postcards is logged and swallowed, so the details
				// view still opens without them.
				try {
					RetrievalBean retrievalBean = RetrievalBeanFactory.createPostcardRetrievalBean(
																   "product", 
                                                                   ExsaUtils.formatInteger(
                                                                   		resultbeanitem.getProductId())
                                                                   );
					postcards = ActionHandler.doRetrievePostcards(retrievalBean);
				} catch (Exception e) {
					ExsaUtils.getLogger().error("Error getting postcards, let's go on");
				}
			}

			public void update() {
				try {

					// The panel is filled before the view is shown, so it never appears with the
					// previous product's data.
					getCastedMainObject().getResultDetailsView().updatePanel(resultbeanitem, postcards);	
					getCastedMainObject().showResultsDetailsView();

				} catch (Exception e) {
					// A failure while updating or showing the view goes both to the console and to
					// an error dialog.
					e.printStackTrace();
					showError(e);
				}
			}

			public void showError(Exception e) {
				ExsaViewUtils.showError(e, "Getting Product Details", getCastedMainObject().getAssociatedFrame());
			}
		};
	}
	
}
