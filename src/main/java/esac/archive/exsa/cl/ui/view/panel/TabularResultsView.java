/*
 * Base results view for the EXSA client, which turns rows into icon buttons bound by method name
 * to its action methods. Adding one item, adding all items and direct download need a logged-in
 * user. With no user, an action stores the item or result bean, starts login and records a status
 * string, which postAuthentication later reads to resume that action. A download builds a
 * RetrievalBean around the subclass's retrieval element and runs it in a background worker that
 * returns a data URL. It then asks for a save location and opens a RetrievalDialog to fetch the
 * data. Removing all items asks for confirmation first and needs no login.
 */
package esac.archive.exsa.cl.ui.view.panel;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractTabularResultsView;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.exsa.cl.ui.view.component.RetrievalDialog;
import esac.archive.exsa.cl.ui.view.helper.ComponentFactory;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ActionHandler;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.cl.ui.view.ExsaViewUtils;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public abstract class TabularResultsView extends AbstractTabularResultsView {

	////////////////////////////////////////////////////////////////////////////////////////////////
	// SWING ACTION HANDLERS
	////////////////////////////////////////////////////////////////////////////////////////////////

	private SwingWorker workerTask;

	/**
	 * Null until an action finds no logged-in user; postAuthentication calls equals on it, so it
	 * may only run after one of the three actions has set it.
	 */
	private String POST_AUTH_STATUS;

	/**
	 * Set by createShoppingAllButton and null before that; getShoppingAllButton hands this
	 * reference to subclasses.
	 */
	private JButton SHOPPING_ALL_BUTTON;

	/**
	 * Created on the first download and reused by later ones.
	 */
	private JFileChooser fileChooser = null ;

	/**
	 * Shared model singleton; subclasses read attribute constants from it when building their
	 * title maps.
	 */
	protected static final EXSAModel EXSAMODEL = EXSAModel.getInstance();

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [CONSTRUCTOR]
	////////////////////////////////////////////////////////////////////////////////////////////////

	public TabularResultsView(UIExsa mainObject,
			ResultBean results, Observer resultsViewContainer,
			List orderByList) {
		super(mainObject, results, resultsViewContainer, orderByList);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [createShoppingAllButton] : Creates the add all rows to shopping list button.
	////////////////////////////////////////////////////////////////////////////////////////////////

	protected JButton createShoppingAllButton() {

		// getResults() is evaluated here, so a click passes the result set the view held when the
		// button was built to addAllToShoppingList.
		JButton shoppingAllButton = ComponentFactory.createIconButton(ExsaUtils.getPathImage("shopping-cart.png"),
				ExsaUtils.getPathImage("shopping-cart-add.png"), "", "Add this Result to the Shopping Basket",
				this, "addAllToShoppingList", new Object[] { getResults() });

		// Kept so that subclasses can reach the button later through getShoppingAllButton.
		SHOPPING_ALL_BUTTON = shoppingAllButton;

		return shoppingAllButton;

	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [createRemoveAllShoppingItemsButton] : Creates the remove all rows from shopping list button.
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected JButton createRemoveAllShoppingItemsButton(String type) {
		// The type string is appended to the end of the tooltip text, after the closing note.
		return ComponentFactory.createIconButton(ExsaUtils.getPathImage("shopping-cart-remove.png"),
                "Remove All Selected from Shopping Basket ? \n(Shopping Basket View Will be Closed) " + type,
                this, "removeAllItemsFromShoppingBasket", new Object[] { getResults() });  
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// [createRemoveShoppingItemButton] : Creates the remove from shopping list button for a row.
	////////////////////////////////////////////////////////////////////////////////////////////////

	protected JButton createRemoveShoppingItemButton(ResultBeanItem item) {

		// The button refers to its action only by the name string, so renaming
		// removeItemFromShoppingBasket silently breaks it.
		return ComponentFactory.createIconButton(ExsaUtils.getPathImage("shopping-cart-remove-xs.png"),
				"Remove from Shopping Basket",
				this, "removeItemFromShoppingBasket", new Object[] { item });

		                                    		
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// [createShoppingButton] : Creates the add_to_shopping_list button for a row in schematic data.
	////////////////////////////////////////////////////////////////////////////////////////////////

	protected JButton createShoppingButton(ResultBeanItem item) {
		
		// The name must stay in sync with the public addToShoppingList overloads of this view or
		// its subclass.
		return ComponentFactory.createIconButton(ExsaUtils.getPathImage("shopping-cart-xs.png"),
				ExsaUtils.getPathImage("shopping-cart-add-xs.png"),
				"",
				"Add this Result to the Shopping Basket",
				this, "addToShoppingList", new Object[] { item }); 

		                                    		
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [createDownloadButton] : Creates the retrieve data button for a row in schematic data.
	////////////////////////////////////////////////////////////////////////////////////////////////

	protected JButton createDownloadButton(ResultBeanItem item) {

		// The name must match a public doDirectDownloadData method; the item becomes the argument.
		return ComponentFactory.createIconButton(ExsaUtils.getPathImage("download.png"),
				"Retrieve Observation",
				this, "doDirectDownloadData", new Object[] { item });

		                                    		
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [createDetailsButton] : Creates the details button for a row in schematic data.
	////////////////////////////////////////////////////////////////////////////////////////////////

	protected JButton createDetailsButton(ResultBeanItem item) {

		// getDetails is not declared here; a subclass must provide it, as the product view does.
		return ComponentFactory.createIconButton(ExsaUtils.getPathImage("search.png"),
				"Get product details",
				this, "getDetails", new Object[] { item });

	}


	////////////////////////////////////////////////////////////////////////////////////////////////
	// [createOverviewPanel] : Creates current result item overview panel.
	////////////////////////////////////////////////////////////////////////////////////////////////

	public void createOverviewDataPanel(JPanel itemPanel, ResultBeanItem item, int index) {
		
		
		////////////////////////////////////////////////////////////////////////////
		//NOTE : Intentionally empty, schematic data contains the retrieve data button.
		/////////////////////////////////////////////////////////////////////////////
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [getCastedMainObject] : Helper method.
	////////////////////////////////////////////////////////////////////////////////////////////////
 
	protected UIExsa getCastedMainObject() {
		// The constructor accepts only a UIExsa, which is why this cast on the main object holds.
		return (UIExsa) getMainObject();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [ACTION] doDirectDownloadData
	////////////////////////////////////////////////////////////////////////////////////////////////

	public void doDirectDownloadData(ResultBeanItem item) {

		// The item is stored before the login check so that a download resumed through
		// postAuthentication uses the same item.
		setCurrentResultBeanItem(item);

		////////////////////////////////////////////
		// Check if user is authenticated     
		////////////////////////////////////////////

		if (getCastedMainObject().getCurrentUser() == null) {

			// The status is recorded and the method returns; the download continues only when
			// postAuthentication is called.
			getCastedMainObject().doLogin(this);

			POST_AUTH_STATUS = "directDownloadSt";
			return;
		}

		doDirectDownloadData();

	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [INTERNAL METHOD] doDirectDownloadData
	////////////////////////////////////////////////////////////////////////////////////////////////

	private void doDirectDownloadData() {

		// The retrieval bean is built here on the calling thread, and building it needs a
		// logged-in user.
		workerTask = createSwingWorkerAssociatedToDownloadData(getPopulatedRetrievalBean());

		ExsaUtils.assignTaskToThreadPool(workerTask,
				getCastedMainObject().getAssociatedFrame(),
				"Direct Download");
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [INTERNAL METHOD] showFileChooser                  
	////////////////////////////////////////////////////////////////////////////////////////////////

	private void showFileChooser(String urlData) {
		
		// A null URL from the worker means nothing to save, so no dialog opens.
		if (urlData == null) return;
			
		try
		{	
			if(fileChooser==null){
				fileChooser = new JFileChooser();
			}
			
				// A malformed URL throws MalformedURLException, an IOException, so it ends in the
				// catch block below.
				URL url = new URL(urlData);

				// The path part of the URL becomes the default file name, resolved to a canonical
				// path on the local filesystem.
				File f  = new File(url.getFile());

				String defaultFileName = f.getCanonicalPath();   
				fileChooser.setSelectedFile(new File(defaultFileName));
				// Cancel returns 1 and ends here with nothing done; approve returns 0 and reaches
				// the else branch with the chosen file.
				if (fileChooser.showSaveDialog(getCastedMainObject().getAssociatedFrame()) > 0) {
				}
				else {
					// The dialog is given the source URL and the local target path; the transfer
					// is left to it.
					RetrievalDialog retrieveDialog = 
						new RetrievalDialog(urlData, fileChooser.getSelectedFile().getPath());

					retrieveDialog.setVisible(true);      
				}
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
			// The IO error is wrapped with the message key direct.download.error before it is
			// shown.
			ExsaViewUtils.showError(new UIArchiveException(ioe, "direct.download.error"), 
					"Data Retrieval", 
					getCastedMainObject().getAssociatedFrame());
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// [INTERNAL METHOD]
	///////////////////////////////////////////////////////////////////////////////////////////////

	protected RetrievalBean getPopulatedRetrievalBean() {

		// The set holds a single element, supplied by the subclass's createRetrievalElement.
		HashSet   retrievalElementSet = new HashSet();
		
		retrievalElementSet.add(createRetrievalElement());
											

		// The user must not be null; callers reach here only after the null-user check or from
		// postAuthentication.
		UserTO user          = getCastedMainObject().getCurrentUser();

		return new RetrievalBean(user.getUserName(), "TAR",
				retrievalElementSet);
	}
	
	/**
	 * The default returns null, which would put a null element in the set; subclasses override it,
	 * as the product view does.
	 */
	protected RetrievalElement createRetrievalElement() {
		return null;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [INTERNAL METHOD] createSwingWorkerAssociatedToDownloadData                  
	////////////////////////////////////////////////////////////////////////////////////////////////

	private SwingWorker createSwingWorkerAssociatedToDownloadData(final RetrievalBean retrievalBean
			) {

		return new SwingWorker() {

			// Written by work and read by update, so the URL passes from the background step to
			// the dialog step.
			private String urlData = null;

			public void activateProgressBar(boolean activate) {
				getCastedMainObject().getCastedStatusBar().showProgressBar(activate);
			}

			public void init() {
				super.defaultInit(null, null, TabularResultsView.this);
			}

			public void finish() {
				super.defaultFinish(null, null, TabularResultsView.this);
			}

			public void work() throws Exception {
				// The URL for the requested data comes from the action handler; an exception here
				// goes to showError.
				urlData = ActionHandler.doRetrieveData(retrievalBean);
			}

			public void update() {
				showFileChooser(urlData);
			}

			public void showError(Exception e) {
				ExsaViewUtils.showError(e, "Data Retrieval", getCastedMainObject().getAssociatedFrame());
			}
		};
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [ACTION] addToShoppingLIST
	////////////////////////////////////////////////////////////////////////////////////////////////

	public void addToShoppingList(ResultBeanItem resultbeanItem) {


		// The item is stored before the login check so that addtoShopping, run later from
		// postAuthentication, adds the same item.
		setCurrentResultBeanItem(resultbeanItem);

		if (getCastedMainObject().getCurrentUser() == null) {

			getCastedMainObject().doLogin(this);

			POST_AUTH_STATUS = "addItemToShoppingListSt";
			return;
		}

		addtoShopping();

	} 

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [DEFAULT METHOD] addtoShopping
	////////////////////////////////////////////////////////////////////////////////////////////////

	protected void addtoShopping() {
		// The flag is true, as it is for the last item in addAllToShopping, since this is the only
		// item.
		getCastedMainObject().doShopping(getCurrentResultBeanItem(),
				                         true);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [ACTION] addAllToShoppingList
	////////////////////////////////////////////////////////////////////////////////////////////////

	public void addAllToShoppingList(ActionEvent e, ResultBean result) {


		
		// The bean is stored so that addAllToShopping, run directly or after login, works on it.
		setCurrentResultBean(result);



		if (getCastedMainObject().getCurrentUser() == null) {

			getCastedMainObject().doLogin(this);

			POST_AUTH_STATUS = "addAllItemsToShoppingListSt";
			return;
		}


		addAllToShopping();
	} //end of method "addAllToShoppingList"

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [DEFAULT METHOD] addAllToShopping
	////////////////////////////////////////////////////////////////////////////////////////////////

	protected void addAllToShopping() {

		// The method walks the bean's own item cursor; an empty bean means the loop body never
		// runs and doShopping is never called.
		ResultBean resultList = getCurrentResultBean();

		int count = 0;

		while (resultList.hasNextItem()) {                       

			// count is incremented before the comparison, so with 3 items the flags are false,
			// false, true: only the last call gets true.
			getCastedMainObject().doShopping((ResultBeanItem)resultList.nextItem(),
					                         (++count == resultList.size()));

		}

	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [HELPER METHOD] getShoppingAllButton 
	////////////////////////////////////////////////////////////////////////////////////////////////

	protected JButton getShoppingAllButton() {
		return SHOPPING_ALL_BUTTON;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// [ACTION] removeAllItemsFromShoppingBasket
	////////////////////////////////////////////////////////////////////////////////////////////////

	public void removeAllItemsFromShoppingBasket(ActionEvent e, ResultBean result) {

		// The bean is stored before the dialog even if the user then declines.
		setCurrentResultBean(result);
		
		
		// A No from the dialog aborts before any item is removed.
		if (ViewUtils.showConfirmDialog(MessageFormat.format("Please, confirm you want to remove the {0} items from the Shopping Cart.",
				                                             new Integer(result.getResultBeanItems().size())) 
				                                                  , "Confirmation Message", getCastedMainObject().getAssociatedFrame()) == JOptionPane.NO_OPTION) {					
		return;	
		}

		
		int count = 0;
		
		while (result.hasNextItem()) {                       

			// As in addAllToShopping, the pre-increment makes the flag true only for the last item
			// removed.
			getCastedMainObject().undoShopping((ResultBeanItem)result.nextItem(),
					                           (++count == result.size()));

		}

		
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// [CALLBACK] postAuthentication
	////////////////////////////////////////////////////////////////////////////////////////////////

	public void postAuthentication() {

		// Each status string runs the action that set it; the status is not cleared here.
		if (POST_AUTH_STATUS.equals("addAllItemsToShoppingListSt")) {

			addAllToShopping();                                        
		}
		else if (POST_AUTH_STATUS.equals("addItemToShoppingListSt")) {

			addtoShopping();                                     	  
		}
		else if (POST_AUTH_STATUS.equals("directDownloadSt")) {

			doDirectDownloadData();
		}
		else {
			// Any other status is only logged at debug level, and no action runs.
			ExsaUtils.getLogger().debug("[postAuthentication] Unkonwn panel status: " + POST_AUTH_STATUS);
		}

	}
}
