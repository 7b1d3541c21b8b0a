/*
 * Hosts one tab of query results: a bordered table, chosen by the type of the results, sits
 * between two pagination controls, and the view observes changes to paging and sorting. A query
 * runs off the UI thread in a SwingWorker handed to the thread pool. Its work step calls
 * ActionHandler.doExecuteQuery, and its update step stores the ResultBean on the target view and
 * calls doPostQuery. doPostQuery adds the tab when the main object has no view of that name yet,
 * then rebuilds the table. A sub-query creates a new ResultsView unless one with the same
 * signature name already exists, in which case that view is focused instead.
 */
package esac.archive.exsa.cl.ui.view.panel;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.ActionException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.ValidationException;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractView;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.exsa.cl.ui.view.component.PaginationItem;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.absi.modules.common.querybean.OrderBy;
import esac.archive.absi.modules.common.querybean.PaginationQB;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.resultbean.PaginationRB;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ActionHandler;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.cl.ui.helper.QueryBeanFactory;
import esac.archive.exsa.cl.ui.model.ResultViewSignature;
import esac.archive.exsa.cl.ui.view.ExsaViewUtils;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;
import esac.archive.exsa.common.model.transferobjects.ObservationTO;
import esac.archive.exsa.common.model.transferobjects.ProductTO;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JPanel;

/**
 * Top Panel containing the list of results and a pagination item
 *
 */

public class ResultsView extends AbstractView implements Observer {
	
	private static final long serialVersionUID = 307570033495048371L;
	/**
	 * Latest results; null until the first query finishes, and updatePaginationItems allows for
	 * that.
	 */
	private ResultBean results;
	/**
	 * The query that runs again on every paging or sort change; update changes it in place before
	 * each run.
	 */
	private QueryBean query;
	/**
	 * Its name item identifies this tab in the main object and, for a non-default view, becomes
	 * the border title.
	 */
	private ResultViewSignature viewSignature;
	private PaginationItem topPaginationItem;
	private PaginationItem bottomPaginationItem;
	private JPanel mainPanel;
	private TabularResultsView resultsPanel;
	private JPanel resultsWithPaginationPanel;
	/**
	 * The most recent worker; each execution replaces it.
	 */
	private SwingWorker workerTask;
	/**
	 * A single constraints helper shared by all instances and reused for every add call.
	 */
	private static CellConstraints cc = new CellConstraints();

    public ResultsView(UIExsa mainObject, ResultViewSignature viewSignature) {
    	super(mainObject, viewSignature.getNameItem());
    	setViewSignature(viewSignature);
    	// Registers this view's name with the main object's results toolbar listener.
    	getCastedMainObject().setResultsToolbarListener(viewSignature.getNameItem());
    }
    
    public Component initViewComponent() {
    	// The outer 3x3 grid puts 10dlu margins around one growing cell, which holds the bordered
    	// results block.
    	mainPanel = new JPanel(new FormLayout("10dlu, pref:grow, 10dlu","10dlu, pref:grow, 10dlu"));
    	// The inner grid stacks the top pagination (row 2), the table (row 4, the only row that
    	// grows) and the bottom pagination (row 6). All three sit right-aligned in column 2 with
    	// 6dlu gaps.
    	resultsWithPaginationPanel = new JPanel(new FormLayout(
    			"6dlu, right:pref, 6dlu",						//Columns
    			"6dlu, pref, 6dlu, pref:grow, 6dlu, pref, 6dlu"));	//Rows
		// The pagination controls exist before there are any results; createResultListPanel adds
		// the table later.
		createPaginationItems();
		resultsWithPaginationPanel.add(getTopPaginationItem(), cc.xy(2, 2, "right, center"));
		resultsWithPaginationPanel.add(getBottomPaginationItem(), cc.xy(2, 6, "right, center"));
		mainPanel.add(resultsWithPaginationPanel, cc.xy(2,2, "center, top"));
		// The whole block is wrapped so that it scrolls when it is larger than the tab.
		return ViewUtils.getScrollablePanel(mainPanel);
    }
    
    /**
     * Creates a TableView accordingly with the result dataUnit. It also
     * specifies the orderBy list correctly parsed to display de arrows 
     * inside the table. 
     * @throws BuildingException
     */
    private void createResultListPanel() throws BuildingException {
    	// Removes the previous table first, so rebuilding after paging or sorting does not stack
    	// tables in cell (2,4). This removal happens before the empty check below.
    	if(resultsPanel != null) resultsWithPaginationPanel.remove(resultsPanel); 
    	String title = "";
    	List results = getResults().getResultBeanItems();
    	// The first item's type picks the table and default title; an empty list builds no table.
    	if(results.isEmpty()) {
    		// Empty results stop the build; doPostQuery catches this and reports it.
    		throw new BuildingException("emtpy.result");
    	}
    	if(results.get(0) instanceof ObservationTO) {
    		resultsPanel = new TabularObservationsResultsView(getCastedMainObject(), getResults(), this, getQuery().getOrderByList());
        	title = "Observations";
    	} else  if(results.get(0) instanceof ExposureTO) {
    		resultsPanel = new TabularExposuresResultsView(getCastedMainObject(), getResults(), this, getQuery().getOrderByList());
    		title = "Exposures";
    	} else if(results.get(0) instanceof ProductTO){
    		resultsPanel = new TabularProductsResultsView(getCastedMainObject(), getResults(), this, getQuery().getOrderByList());
    		title = "Products";
    	} else {
    		throw new BuildingException("unknown.dataunit");
    	}
    	//If isn't the default view the name is set to the view signature
    	if(!getViewSignature().isDefaultResultView()) {
    		title = getViewSignature().getNameItem();
    	}
		// The border is set again on every rebuild, so a signature title replaces the type title;
		// for example, a non-default view shows its signature name instead of "Exposures".
		resultsWithPaginationPanel.setBorder(ExsaViewUtils.createDefaultPanelBorder(title));
		resultsWithPaginationPanel.add(resultsPanel, cc.xy(2, 4));
		// Refreshes the pagination controls from the new results' PaginationRB, then revalidates
		// the layout to show the swapped-in table.
		updatePaginationItems();
		mainPanel.validate();
    }

    private void createPaginationItems() {
		setTopPaginationItem(new PaginationItem(this));
		// The bottom control is obtained through createClone on the top one rather than built
		// separately.
		setBottomPaginationItem(getTopPaginationItem().createClone());
    }
    
    /**
     * Utility to sync top and bottom pagination item with the component
     */
    private void updatePaginationItems() {
    	// While there are no results yet, both items receive null pagination.
    	PaginationRB pagination = getResults() != null ? getResults().getPaginationRB() : null;
    	getTopPaginationItem().updatePagination(pagination);
    	getBottomPaginationItem().updatePagination(pagination);
     }

    /************************* GETTERS & SETTERS **************************/
    public ResultBean getResults() {
		return results;
	}
	public void setResults(ResultBean results) {
		this.results = results;
	}
	public QueryBean getQuery() {
		return query;
	}
	public void setQuery(QueryBean query) {
		this.query = query;
	}
	public ResultViewSignature getViewSignature() {
		return viewSignature;
	}
	public void setViewSignature(ResultViewSignature viewSignature) {
		this.viewSignature = viewSignature;
	}
	public PaginationItem getTopPaginationItem() {
		return topPaginationItem;
	}
	public void setTopPaginationItem(PaginationItem topPaginationItem) {
		this.topPaginationItem = topPaginationItem;
	}
	public PaginationItem getBottomPaginationItem() {
		return bottomPaginationItem;
	}
	public void setBottomPaginationItem(PaginationItem bottomPaginationItem) {
		this.bottomPaginationItem = bottomPaginationItem;
	}
	
	public UIExsa getCastedMainObject() {
		return (UIExsa) getMainObject();
	}
	
	/**
	 * Execute a Query taking some parameters from previous query.
	 * It creates a new ResultsView
	 * @param e
	 */
	public void doExecuteSubQuery(ActionEvent e, ResultViewSignature viewSignature) {
		// A view whose name matches the signature is reused: it gets the focus and no query runs.
		ResultsView resultView = getCastedMainObject().getResultView(viewSignature.getNameItem());
		if(resultView != null) {
			resultView.restoreFocus();
			return;
		}
		
		// The new view is not a tab yet; it is added only when its results arrive, in its own
		// doPostQuery.
		ResultsView newResultsView = new ResultsView(getCastedMainObject(), viewSignature);
    	Exception actionException = null;
		try {
			// Builds the sub-query from the signature using the main object's current page size. A
			// ValidationException, or an ActionException when starting the query, ends in one
			// "Performing Subquery" error dialog.
			QueryBean query = QueryBeanFactory.createSubQuery(viewSignature, getCastedMainObject().getPageSize());
			newResultsView.setQuery(query);
			// Runs through this view's worker, so this view's pagination controls are the ones
			// frozen while it works.
			doAssociatedExecuteQuery(newResultsView);
		} catch (ValidationException ve) {
			actionException = ve;
		} catch (ActionException ae) {
			actionException = ae;
		}
		if(actionException != null) ExsaViewUtils.showError(actionException, "Performing Subquery", getParentFrame());
	}

	@Override
	public void update(Observable subject) {
		if(subject instanceof PaginationItem) {
			ExsaUtils.getLogger().info("Pagination has changed");
			PaginationRB newPagination = ((PaginationItem)subject).getPagination();
			//A changed page size also becomes the main object's page size
			if(newPagination.getPageSize().compareTo(getQuery().getPaginationQB().getPageSize()) != 0 ) {
				getCastedMainObject().setPageSize(newPagination.getPageSize());
			}			
			// A new PaginationQB replaces the old one, taking both page and size from the control.
			getQuery().setPaginationQB( new PaginationQB(newPagination.getPage(), newPagination.getPageSize()) );
		} else if(subject instanceof TabularResultsView) {
			ExsaUtils.getLogger().info("Order By has changed");
			OrderBy[] newOrderBy = ((TabularResultsView)subject).getOrderby();
			// Sorting replaces the order-by list and leaves the paging as it was.
			getQuery().setOrderByList(newOrderBy);
		}
		// Every notification, whatever its subject, runs this view's query again asynchronously;
		// if the query cannot be started, a Search Query error is shown.
		try {
			doAssociatedExecuteQuery(this);
		} catch (ActionException e) {
			ExsaViewUtils.showError(e, "Search Query", getParentFrame());
		}
	}
	
	
	public void doAssociatedExecuteQuery(ResultsView resultsView) throws ActionException {
		// A null query is rejected here, before any worker starts.
		if(resultsView.getQuery()== null) {
			throw new ActionException("missing.associated.query");
		}
		workerTask = createSwingWorkerAssociatedToExecuteSubQuery(resultsView);
		// The worker runs through the ExsaUtils thread pool, with the parent frame and a task
		// label.
		ExsaUtils.assignTaskToThreadPool(workerTask, getParentFrame(), "Perform Subquery");
	}
	
	/**
	 * Freezing and unfreezing act on this view's pagination items, while work and update act on
	 * resultView, which may be a different, newly created view.
	 */
	private SwingWorker createSwingWorkerAssociatedToExecuteSubQuery(final ResultsView resultView){
		SwingWorker doSubQueryTask = new SwingWorker() {
			private ResultBean result = null;
			@Override
			public void activateProgressBar(boolean activate) {
				getCastedMainObject().getCastedStatusBar().showProgressBar(activate);
			}
			@Override
			public void init() {
				// Both controls stay frozen until finish unfreezes them.
				getTopPaginationItem().freeze();
				getBottomPaginationItem().freeze();
				super.defaultInit(null, null, ResultsView.this);
			}
			@Override
			public void finish() {
				getTopPaginationItem().unFreeze();
				getBottomPaginationItem().unFreeze();
				super.defaultFinish(null, null, ResultsView.this);
			}
			@Override
			public void work() throws Exception {
				// Runs the query as the main object's current user; the worker holds the result
				// until update.
				result = ActionHandler.doExecuteQuery(resultView.getQuery(), getCastedMainObject().getCurrentUser());
			}
			@Override
			public void update() {
				// The results are stored before doPostQuery is called, because it reads them to
				// rebuild the table.
				resultView.setResults(result);
				resultView.doPostQuery();
			}
			@Override
			public void showError(Exception e) {
				ExsaViewUtils.showError(e, "Search Query", getParentFrame());
			}
		};
		return doSubQueryTask;
	}
	
	/**
	 * Actions after perform a query
	 */
	public void doPostQuery() {
		// Whether a tab with this signature name already exists decides both whether the tab is
		// added and whether it is closed on failure.
		boolean flagIsTab = getCastedMainObject().getResultView(getViewSignature().getNameItem())!= null;  
		try {
			if (!flagIsTab) {
				ExsaUtils.getLogger().info("Adding new result tab: "+ getViewSignature().getNameItem());
				// Only a view that is not yet a tab is added, so running the query again on an
				// existing tab does not duplicate it.
				getCastedMainObject().mainTab.addTab(this);
			}
			createResultListPanel();
			restoreFocus();
			// Updates the close-all button from the current number of result tabs.
			getCastedMainObject().updateCloseAllResultViewsButton(getCastedMainObject().getResultViewsNumberInMainTab(), null);
		} catch(BuildingException e) {
			ExsaUtils.getLogger().error("Error building the resultsView");
			ExsaUtils.getLogger().debug(ExsaUtils.getPathMethod("doPostQuery",ResultsView.class),e);
			// Only a tab added by this call is closed on failure, and the default view is shown.
			// An existing tab stays open, but by then createResultListPanel has already removed
			// its table.
			if (!flagIsTab) {
				getCastedMainObject().showDefaultView();
				close();
			}
			ExsaViewUtils.showError(e, "Search Query", getParentFrame());
		} 

	}
	
	
	@Override
	public void rePaint() {
		// No new query runs here; the table is rebuilt from the results already stored.
		doPostQuery();
	}

}
