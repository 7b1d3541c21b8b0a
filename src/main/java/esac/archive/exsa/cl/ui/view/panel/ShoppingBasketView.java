/*
 * Runs the shopping basket window for observations, exposures and products on top of the generic
 * basket view. Adding and removing items go to the parent class, along with the type that
 * ExsaUtils derives from each item. The list and overview panels for a result bean are chosen from
 * the class of its first item. Checkout turns every basket item into a retrieval element, packs
 * them into one retrieval bean for the current user, and hands a background worker to the thread
 * pool. That worker submits the bean through ActionHandler, reports the returned request ID and
 * the user's email, then clears the basket and closes the view.
 */
package esac.archive.exsa.cl.ui.view.panel;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.RetrievalBeanFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractShoppingBasketView;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ActionHandler;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.cl.ui.view.ExsaViewUtils;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;
import esac.archive.exsa.common.model.transferobjects.ObservationTO;
import esac.archive.exsa.common.model.transferobjects.ProductTO;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ShoppingBasketView extends AbstractShoppingBasketView {
	
	/**
     * Constructor of the class.
     * 
     * @param mainObject
     *            The UIFacade instance
     */
	public ShoppingBasketView( final UIExsa mainObject) { 
		
		// The constructor accepts only a UIExsa, which is the type that getCastedMainObject casts
		// getMainObject() back to.
		super( mainObject);	
	}// constructor
	
	
	/***************************************************************************
	 * Methods
	 */	
	
	public void addShoppingItem(final ResultBeanItem item,
								final boolean showUpdatedPanel) {
	
		// The item type the parent needs is derived from the item itself, so callers pass only the
		// item and the refresh flag.
		super.addShoppingItem(item, ExsaUtils.getItemType(item), showUpdatedPanel);		
	}//addShoppingItem
	
	public void removeShoppingItem(final ResultBeanItem item,
			  					   final boolean showUpdatedPanel) {

		// Passes the same ExsaUtils-derived type that addShoppingItem used, so an item is removed
		// under the type it was added with.
		super.removeShoppingItem(item, ExsaUtils.getItemType(item), showUpdatedPanel);			
	}//removeShoppingItem
	
	public void updateShoppingPanels(final String shoppingClass) {
		
		//-------------
		super.updateShoppingPanels(shoppingClass);
		//-------------
	}//updateShoppingPanels
		
	/**
	 * Only the first item decides which list panel is built, so the bean is expected to be
	 * non-empty and to hold items of one type. For example, a bean whose first item is an
	 * ExposureTO gets a ShoppingExposuresView with a null observer. A first item of any other type
	 * yields a plain empty JPanel.
	 */
	public JPanel createItemsPanel(final ResultBean resultbean) {
		
		Component resultsPanel = null;		
		
		if(resultbean.getResultBeanItems().get(0) instanceof ObservationTO) {
			resultsPanel = new ShoppingObservationsView(getCastedMainObject(), resultbean, null);
		}
		else if(resultbean.getResultBeanItems().get(0) instanceof ExposureTO) {
			resultsPanel = new ShoppingExposuresView(getCastedMainObject(), resultbean, null);
		}
		else if(resultbean.getResultBeanItems().get(0) instanceof ProductTO) {
			resultsPanel = new ShoppingProductsView(getCastedMainObject(), resultbean, null);
		}
		else {
			resultsPanel = new JPanel();
		}			
		
		return (JPanel) resultsPanel;
	}//createItemsPanel
	
	/**
	 * Uses the same first-item rule as createItemsPanel, but builds the compact overview variants,
	 * which show two columns and no remove buttons.
	 */
	public JPanel createItemsOverviewPanel(final ResultBean resultbean) {
		
		Component resultsPanel = null;
		
		if(resultbean.getResultBeanItems().get(0) instanceof ObservationTO) {
			resultsPanel = new ShoppingOverviewObservationsView(getCastedMainObject(), resultbean, null);
		}
		else if(resultbean.getResultBeanItems().get(0) instanceof ExposureTO) {
			resultsPanel = new ShoppingOverviewExposuresView(getCastedMainObject(), resultbean, null);
		}
		else if(resultbean.getResultBeanItems().get(0) instanceof ProductTO) {
			resultsPanel = new ShoppingOverviewProductsView(getCastedMainObject(), resultbean, null);
		}
		else {
			resultsPanel = new JPanel();			
		}
		
		return (JPanel) resultsPanel;
	}//createItemsOverviewPanel
	
	/***************************************************************************
	 * Helper methods
	 */
	
	protected UIExsa getCastedMainObject() {
		
		return (UIExsa) getMainObject();
	}//getCastedMainObject
	
	/**
	 * Maps each basket item to a retrieval element and bundles the resulting set with the current
	 * user's name into a single retrieval bean.
	 */
	private RetrievalBean getPopulatedRetrievalBean() {
		
		Set<RetrievalElement> retrievalElementSet = new HashSet<RetrievalElement>();
		for(Object item : getAllItems()) {
			retrievalElementSet.add(createRetrievalElement((ResultBeanItem) item));
		}			
		
		return new RetrievalBean(getCastedMainObject().getCurrentUser().getUserName(),
														"TAR",
														retrievalElementSet);	
	}//getPopulatedRetrievalBean
	
	/**
	 * Each element pairs a type keyword with the item's key number formatted by
	 * ExsaUtils.formatInteger. That number is the sequence number for an observation, the exposure
	 * ID for an exposure and the product ID for a product. An item of any other type gives null.
	 */
	private RetrievalElement createRetrievalElement(final ResultBeanItem item) {
		
		if(item instanceof ObservationTO) {
			return RetrievalBeanFactory.createRetrievalElement(
					"observation",
					ExsaUtils.formatInteger(((ObservationTO) item).getSequenceNumber()));
		}
		else if(item instanceof ExposureTO) {
			return RetrievalBeanFactory.createRetrievalElement(
					"exposure",
					ExsaUtils.formatInteger(((ExposureTO) item).getExposureId()));
		}
		else if(item instanceof ProductTO) {
			return RetrievalBeanFactory.createRetrievalElement(
					"product",
					ExsaUtils.formatInteger(((ProductTO) item).getProductId()));			
		}
		
		return null;
	}//createRetrievalElement
	
	/***************************************************************************
	 * Buttons methods
	 */
	
	public void doExit() {
		
		// Only an explicit NO_OPTION keeps the view open; any other dialog result falls through to
		// doNotify, which closes the view.
		if(ViewUtils.showConfirmDialog("Please, confirm you want to close this view.",
									   "Confirmation Message",
									   getCastedMainObject().getAssociatedFrame()) ==
									   JOptionPane.NO_OPTION){
						
			return;
		}
		
		//------------
		//--- close view
		doNotify();
		//------------
	}//doExit
	
	public void doRemoveAll() {
		
		// Follows the same confirmation rule as doExit: only NO_OPTION cancels, and otherwise the
		// parent's doRemoveAll empties the basket.
		if(ViewUtils.showConfirmDialog("Please, confirm you want to remove all items from the Shopping Cart.",
									   "Confirmation Message",
									   getCastedMainObject().getAssociatedFrame()) ==
									   JOptionPane.NO_OPTION){
														
			return;
		}
		
		//---------------
		super.doRemoveAll();
		//---------------
	}//doRemoveAll
	
	/**
	 * The retrieval bean is built here from the basket's current contents before the worker
	 * exists, so the worker only has to submit it.
	 */
	public void doShoppingCheckOut(){

		//----------
		RetrievalBean retrievalBean = getPopulatedRetrievalBean();
		//----------
		
		//---------
		workerTask = createSwingWorkerAssociatedToShoppingBasketCheckout(retrievalBean);
		//---------

		ExsaUtils.assignTaskToThreadPool(workerTask,
										 getParentFrame(),
										 "Chopping Basket");
 	
	}//doShoppingCheckOut
	
	/***************************************************************************
	 * Swing worker(s) 
	 */
	
	private SwingWorker workerTask;
	
	/**
	 * Builds a fresh worker for each checkout; the workerTask field holds only the most recent
	 * one.
	 */
	private SwingWorker createSwingWorkerAssociatedToShoppingBasketCheckout(final RetrievalBean retrievalBean) {
		return new SwingWorker() {
			// Carries the request ID returned by the checkout call in work over to the message
			// that update shows.
			private String urlData = null;
			
		    public void activateProgressBar(final boolean isVisible) {
		    	
		    	// Shows or hides the progress bar on the main object's status bar.
		    	ShoppingBasketView.this.getCastedMainObject().getCastedStatusBar().showProgressBar(isVisible);
		    }
		    
	    	public void init() {
	    		
	    	    // The basket buttons go to defaultInit here and to defaultFinish in finish, with
	    	    // an empty component array in the other slot, so the same buttons are handled at
	    	    // both ends of the task.
	    	    super.defaultInit(new Component[] {},
	    	    				  ShoppingBasketView.this.getButtons(),
	    	    				  ShoppingBasketView.this.getCastedMainObject().getAssociatedFrame());
	    	}//init
	    	
	    	public void finish() {
	    		
	    	    super.defaultFinish(ShoppingBasketView.this.getButtons(),
	    	    					new Component[] {},
	    	    					ShoppingBasketView.this.getCastedMainObject().getAssociatedFrame());
	    	}//finish
	    	
		    public void work() throws Exception {
		    	
		        // Submits the prepared retrieval bean and keeps the returned value as the request
		        // ID for update.
		        urlData = ActionHandler.doShoppingBasketCheckOut(retrievalBean);
		    }//work
		    
		    // On success the user is first told the request ID, then the basket is emptied and
		    // finally the view is closed through doNotify, in that order.
		    public void update()
		    {
		    	final String userEmail = ShoppingBasketView.this.getCastedMainObject().getCurrentUser().getEmail();   
		    	
		        // The returned urlData fills the request ID placeholder, and the current user's
		        // email fills the address where the follow-up instructions will arrive.
		        ViewUtils.showInfoMessage(MessageFormat.format("Your Product Request ID is {0}.\nOnce the requested data is ready for download,\nyou will receive an email with follow on intructions at {1}",
		        											   urlData, userEmail),
		        						  "Shopping Basket",
		        						  ShoppingBasketView.this.getParentFrame());
		    			    	
		    	//------------
		    	ShoppingBasketView.this.clearShoppingBasket();
		    	//------------
		    	
				//------------
				ShoppingBasketView.this.doNotify();
				//------------
		    }//update
		    
		    public void showError(Exception ex)  {
		        
		        // Failures are reported under the Shopping Basket title over the parent frame;
		        // nothing in this path clears the basket or closes the view.
		        ExsaViewUtils.showError(ex, 
		        						"Shopping Basket",
		        						ShoppingBasketView.this.getParentFrame());
		    }//showError
		};
	}//createSwingWorkerAssociatedToShoppingBasketCheckout	
	
	private static final long serialVersionUID = -4483603755977959903L;	
}//ShoppingBasketView
