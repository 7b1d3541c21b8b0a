/*
 * Builds the archive search form, binds its widgets to a SearchModel and runs queries on
 * background SwingWorkers. The form holds result display and sort combos, a date range, proposal
 * type, observation id, instrument and filter fields, a geometry subpanel, and a button bar above
 * and below. Model property listeners react to edits: an instrument change reloads the filter list
 * on a worker, and choosing "Products" shows the product type combo. Execute builds a
 * QueryBeanWrapper from the model and hands a worker to a thread pool. A single query may resolve
 * a target name first and opens one result view; a target list runs in batches and collects
 * failures in a shared static map shown in a report view.
 */
package esac.archive.exsa.cl.ui.view.panel;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationMessage;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.view.ValidationComponentUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveRuntimeException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.ValidationException;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractValidatedView;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.DateRangeItem;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.exsa.cl.ui.view.component.StatusBar;
import esac.archive.exsa.cl.ui.view.helper.ComponentFactory;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.absi.interfaces.ifcs.model.querytarget.QueryTargetResultBean;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.querybean.geometry.Coordinates2D;
import esac.archive.absi.modules.common.querybean.geometry.EquatorialCoordinates;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ActionHandler;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.cl.ui.helper.QueryBeanFactory;
import esac.archive.exsa.cl.ui.model.QueryBeanWrapper;
import esac.archive.exsa.cl.ui.model.ResultViewSignature;
import esac.archive.exsa.cl.ui.model.SearchModel;
import esac.archive.exsa.cl.ui.validator.SearchValidator;
import esac.archive.exsa.cl.ui.view.ExsaViewUtils;
import esac.archive.exsa.cl.ui.view.component.ButtonsSearchPanel;
import esac.archive.exsa.cl.ui.view.panel.geometry.GeometryView;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

public class SearchView extends AbstractValidatedView implements Observer {
	private static final long	serialVersionUID	= -168277319828775741L;
	/**
	 * Singleton model whose constants supply the proposal type combo values and the instrument
	 * mode column.
	 */
	private static final EXSAModel EXSAMODEL = EXSAModel.getInstance();

	// Register to keep track of the current working task
	private static SwingWorker	workerTask;
	/**
	 * Static, so it is shared by every SearchView. Keys are a target's file line, a batch label or
	 * a result prefix; values are a result tab name or an exception. It is null until the first
	 * add and set back to null at the start of each target-list run; LinkedHashMap keeps report
	 * entries in insertion order.
	 */
	private static Map resultsMap;
	/**
	 * One shared constraints object; each cc.xy or cc.xywh call reconfigures it just before the
	 * add that uses it.
	 */
	private static CellConstraints cc = new CellConstraints();

	// (To Listen for GUI Components events)
	private JComboBox			comboResults;
	private JComboBox			comboSortResults;
	private JComboBox			comboSortAscendingResults;
	private JComboBox			comboProposalType;
	private JTextField			sequenceNumber;
	private JComboBox			comboInstrument;
	private JComboBox			comboFilter;
	private GeometryView		geometryPanel;
	private JComboBox			comboProductType;
	private DateRangeItem 		dateRangeView;
	
	// Buttons
	private ButtonsSearchPanel	topButtonsPanel;
	private ButtonsSearchPanel	bottomButtonsPanel;

	private JPanel				mainPanel;
	private JLabel 				labelProductType;

	public SearchView(UIExsa mainObject) {
		super(mainObject, "Search", new SearchModel(),
				new SearchValidator());

		// Registering with the status bar makes its error changes arrive in update, which toggles
		// the execute buttons.
		getCastedMainObject().getCastedStatusBar().attach(this);
	}

	@Override
	public Component initViewComponent() {
		Component searchPanel = null;

		try {
			searchPanel = createMainPanel();
			configureComponents();
		} catch (UIArchiveException uie) {
			throw new UIArchiveRuntimeException(uie.getCause(), uie.getAssociatedProperty());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ViewUtils.getScrollablePanel((JPanel) searchPanel);
	}

	/**
	 * Must run after createMainPanel, because it attaches and hides components created there.
	 */
	private void configureComponents() throws UIArchiveException, ValidationException {
		configureMainQueryPanelComponents();
		getWindowProperties().setCloseEnabled(false);
		getWindowProperties().setUndockEnabled(false);
		getWindowProperties().setMinimizeEnabled(false);
	}

	/**
	 * Listeners are registered before the model reset at the end, so that reset's property changes
	 * already reach them. Cancel buttons start disabled because no query is running yet.
	 */
	private void configureMainQueryPanelComponents() {
		attach(geometryPanel);
		getCastedModel().addPropertyChangeListener("instrument",
			new PropertyChangeListener(){
			    public void propertyChange(PropertyChangeEvent evt) {
			    	reloadComboInstrumentMode();
			    }
		});
		getCastedModel().addPropertyChangeListener("resultsDisplay",
			new PropertyChangeListener(){
			    public void propertyChange(PropertyChangeEvent evt) {
			    	// For example, switching to "Products" shows the label and combo; any other
			    	// value hides them. Every change also forces productType back to "All", which
			    	// in turn fires the productType listener.
			    	boolean visible = "Products".equals(evt.getNewValue().toString());
			    	labelProductType.setVisible(visible);
					comboProductType.setVisible(visible);
			    	getCastedModel().setProductType("All");
			    }
		});
		getCastedModel().addPropertyChangeListener("productType",
			new PropertyChangeListener(){
			    public void propertyChange(PropertyChangeEvent evt) {
			    	doNotify();
			    }
		});
		
		// Hidden at start; only the resultsDisplay listener makes them visible again.
		labelProductType.setVisible(false);
		comboProductType.setVisible(false);

		reloadComboInstrumentMode();
		topButtonsPanel.cancelSetEnabled(false);
		bottomButtonsPanel.cancelSetEnabled(false);
		getCastedModel().reset();
	}

	/**
	 * The model builds the query object using the main object's page size; executeQuery casts the
	 * result to QueryBeanWrapper.
	 */
	private Object getPopulatedObject() throws ValidationException {
		return getCastedModel().createQueryBean(getCastedMainObject().getPageSize());
	}

	/**
	 * Button panels and combos are created before the subpanels because createResultsPanel and
	 * createMainQueryPanel add those existing fields.
	 */
	private Component createMainPanel() throws UIArchiveException, ValidationException {
		mainPanel = new JPanel();

		topButtonsPanel = new ButtonsSearchPanel(this);
		bottomButtonsPanel = new ButtonsSearchPanel(this);
		createCombos();
		
		mainPanel.setRequestFocusEnabled(false);
		// Content goes in rows 2, 4, 6 and 8 (top buttons, results, main query, bottom buttons);
		// the other rows are spacers or margins.
		mainPanel.setLayout(new FormLayout(
				"3dlu, pref:grow, 3dlu",
				"10dlu, top:min:grow, max(pref;4dlu), pref, " +
				"max(pref;4dlu):grow, " +
				"pref:grow, " +
				"max(pref;4dlu):grow, " +
				"bottom:min, 10dlu"));

		mainPanel.add(topButtonsPanel, new CellConstraints(2, 2, 1, 1,
				CellConstraints.RIGHT, CellConstraints.DEFAULT));

		mainPanel.add(createResultsPanel(), new CellConstraints(2, 4, 1, 1,
				CellConstraints.FILL, CellConstraints.DEFAULT));

		mainPanel.add(createMainQueryPanel(), new CellConstraints(2, 6, 1, 1,
				CellConstraints.FILL, CellConstraints.DEFAULT));

		mainPanel.add(bottomButtonsPanel, new CellConstraints(2, 8, 1, 1,
				CellConstraints.RIGHT, CellConstraints.DEFAULT));

		return mainPanel;
	}
	
	private Component createResultsPanel() {
		JPanel resultsPanel = new JPanel();
		JLabel labelDisplay = ComponentFactory.createLabel("Results");
		JLabel labelSortCriteria = ComponentFactory.createLabel("Sort Criterion");
		
		resultsPanel.setBorder(new TitledBorder(
				new MatteBorder(3, 1, 1, 1, UIManager
						.getColor("TitledBorder.titleColor")),
				"Results Display", TitledBorder.LEADING,
				TitledBorder.TOP, null));
		FormLayout layout = new FormLayout(
				"25dlu, right:pref, 4dlu, max(pref;60dlu), 5dlu:grow, right:pref, 4dlu, pref, 4dlu, pref, 25dlu",
				"10dlu, pref, 10dlu");
		
		// Grouping columns 4, 8 and 10 gives the results, sort criterion and ascending combos one
		// common width.
		layout.setColumnGroups(new int[][] {{4, 8, 10}});
		resultsPanel.setLayout(layout);
		
		resultsPanel.add(labelDisplay, cc.xy(2,2));
		resultsPanel.add(comboResults, cc.xy(4,2));
		resultsPanel.add(labelSortCriteria, cc.xy(6,2));
		resultsPanel.add(comboSortResults, cc.xy(8,2));
		resultsPanel.add(comboSortAscendingResults, cc.xy(10,2));
		
		// Help icon with an empty label, placed bottom-right in the lower margin row.
		resultsPanel.add(ExsaViewUtils.createLabelWithHelpIcon("", "search.results"), cc.xy(11, 3, "right, bottom"));

		return resultsPanel;
	}	
	
	/**
	 * Row 2 holds the date range across columns 2-8 and product type at 10-12. Row 4 holds
	 * proposal type; row 6 holds observation id, instrument and filter; row 8 holds the geometry
	 * panel across all 11 inner columns. Row group {4, 6} gives both field rows one height; column
	 * groups equalise the three field columns and the two growing gaps.
	 */
	private Component createMainQueryPanel() {
	
		JPanel mainQueryPanel = new JPanel();
		mainQueryPanel.setBorder(ViewUtils.createDefaultPanelBorder("Main Query Panel"));
		FormLayout layout = new FormLayout(
				"5dlu, right:pref, 4dlu, max(65dlu;pref), " +
				"max(pref;3dlu):grow," +
				"right:pref, 4dlu, pref, max(pref;3dlu):grow," +
				"right:pref, 4dlu, pref, " + 
				"5dlu",
				"6dlu, pref, 8dlu, pref, 6dlu, pref, 20dlu, pref, 6dlu");
		layout.setRowGroups(new int[][] {{4, 6}});
		layout.setColumnGroups(new int[][] {{4, 8, 12}, {5, 9}});
		mainQueryPanel.setLayout(layout);


		// Created here, so configureMainQueryPanelComponents can attach it only after
		// createMainPanel has run.
		geometryPanel = new GeometryView((UIExsa)getMainObject(), getCastedModel().getGeometryPanelModel());

		dateRangeView = new DateRangeItem(this, true, false);
		
		JComponent labelProposalType = ExsaViewUtils.createLabelWithHelpIcon("Proposal Type", "search.proposaltype");
		
		JLabel labelSequenceNumber = ComponentFactory.createLabel(
				"Observation Id",
				"Observation Id: integer up to four digits.");
		// Bound to the model's sequenceNumber property; initComponentAnnotations links it to
		// validation messages.
		sequenceNumber = ComponentFactory.createTextField(getAttributeValue("sequenceNumber"));
		
		JComponent labelInstrument = ExsaViewUtils.createLabelWithHelpIcon("Instrument", "search.instrument");
		labelProductType = ComponentFactory.createLabel("Product Type");
		
		JComponent labelFilter = ExsaViewUtils.createLabelWithHelpIcon("Filter", "search.filter");

		mainQueryPanel.add(dateRangeView, cc.xywh(2, 2, 7, 1));

		mainQueryPanel.add(labelProductType, cc.xy(10, 2));
		mainQueryPanel.add(comboProductType, cc.xy(12, 2));
		
		mainQueryPanel.add(labelProposalType, cc.xy(2, 4));
		mainQueryPanel.add(comboProposalType, cc.xy(4, 4));
		
		mainQueryPanel.add(labelSequenceNumber, cc.xy(2, 6));
		mainQueryPanel.add(sequenceNumber, cc.xy(4, 6));
		
		mainQueryPanel.add(labelInstrument, cc.xy(6, 6));
		mainQueryPanel.add(comboInstrument, cc.xy(8, 6));
		
		mainQueryPanel.add(labelFilter, cc.xy(10, 6));
		mainQueryPanel.add(comboFilter, cc.xy(12, 6));

		mainQueryPanel.add(geometryPanel, cc.xywh(2, 8, 11, 1));
		
		return mainQueryPanel;
	}
	
	/**
	 * Each combo is bound to a model property through SelectionInList. The filter list comes from
	 * instrumentModeList, which the instrument-mode worker replaces, and the sort list from
	 * resultsSortListDisplay.
	 */
	private void createCombos() throws UIArchiveException {
		comboProposalType = ExsaViewUtils.createComboBox(EXSAMODEL.OBSERVATION.PROPOSAL_TYPE, getAttributeValue("proposalType"));
		comboInstrument = ComponentFactory.createComboBox(
			new SelectionInList(Constants.INSTRUMENTS, getAttributeValue("instrument")));
		comboFilter = ComponentFactory.createComboBox(
			new SelectionInList(getAttributeValue("instrumentModeList"), getAttributeValue("instrumentMode")));
		comboResults = ComponentFactory.createComboBox(
			new SelectionInList(SearchModel.RESULTS_COMBO, getAttributeValue("resultsDisplay")));
		comboSortAscendingResults = ComponentFactory.createComboBox(
			new SelectionInList(Constants.ASCENDING_COMBO, getAttributeValue("resultsAscendingDisplay")));
		comboSortResults = ComponentFactory.createComboBox(
			new SelectionInList(getAttributeValue("resultsSortListDisplay"), getAttributeValue("resultsSortDisplay")));
		comboProductType = ComponentFactory.createComboBox(
				new SelectionInList(SearchModel.PRODUCT_TYPE_COMBO, getAttributeValue("productType")));
	}

	/**
	 * Returns the main object casted to UIExsa
	 */
	@Override
	public UIExsa getCastedMainObject() {
		return (UIExsa) getMainObject();
	}

	@Override
	public void update(Observable subject) {

		if (subject instanceof StatusBar) {
			// Execute stays enabled only while the status bar reports no error.
			topButtonsPanel.executeSetEnabled(!((StatusBar) subject).isAnyError());
			bottomButtonsPanel.executeSetEnabled(!((StatusBar) subject).isAnyError());
		} else if (subject instanceof DateRangeItem) {
			
			// Copies the chosen dates into the model, then reports the panel's own error text,
			// which also toggles the execute buttons.
			DateRangeItem datePanel = (DateRangeItem) subject;
			getCastedModel().setBeginDate(datePanel.getBeginDate());
			getCastedModel().setEndDate(datePanel.getEndDate());
			updateValidationDisplay(datePanel.getErrorMsg());
		}
	}

	@Override
	public void initComponentAnnotations() {
		// Ties the field to messages for the formatted "Observation Id" property so the severity
		// background in updateValidationDisplay can colour it.
		ValidationComponentUtils.setMessageKey(sequenceNumber, SearchModel.formatPropertyName("Observation Id"));
	}

	@Override
	public void updateValidationDisplay(ValidationResult result) {
		// Only the first message is shown; with no errors the empty string clears the status bar
		// and re-enables execute.
		String resultInfo = result.hasErrors() ? ((ValidationMessage) result.getMessages().get(0))
				.formattedText() : "";
		updateValidationDisplay(resultInfo);
		ValidationComponentUtils.updateComponentTreeSeverityBackground(this, result);
	}

	private void updateValidationDisplay(String errorMsg) {
		// Skips the status bar when none exists yet, but still sets the buttons: enabled only when
		// errorMsg is empty.
		if (getCastedMainObject().getStatusBar() != null) {
			getCastedMainObject().getCastedStatusBar().updateErrorMsg(errorMsg);
		}
		topButtonsPanel.executeSetEnabled(Utils.isEmpty(errorMsg));
		bottomButtonsPanel.executeSetEnabled(Utils.isEmpty(errorMsg));
	}

	@Override
	public void reset() {
		// Restores model defaults, re-enables execute, clears the date range and re-enables the
		// coordinates subpanel.
		getCastedModel().reset();
		topButtonsPanel.executeSetEnabled(true);
		bottomButtonsPanel.executeSetEnabled(true);
		dateRangeView.reset();
		geometryPanel.enableCoordinatesSubpanel(true);
	}

	/**
	 * Returns the model for this panel casted
	 */
	public SearchModel getCastedModel() {
		return (SearchModel) getModel();
	}
	
	//************************************************************************/
	//********* ActionHandler Methods ****************************************/ 
	//************************************************************************/
	
	public void clean(ActionEvent e) {
		doClean();
	}

	public void clean(KeyEvent e) {
		doClean();
	}
	
	public void cancelQuery(ActionEvent e) {
		doCancel();
	}

	public void cancelQuery(KeyEvent e) {
		doCancel();
	}	

	/**
	 * Only an explicit No aborts; closing the dialog returns CLOSED_OPTION and still cancels. The
	 * worker is interrupted only if present and not already interrupted, then the static field is
	 * cleared.
	 */
	public synchronized void doCancel() {

		if (JOptionPane.showConfirmDialog(this,
				"Please, confirm you want to cancel the query.",
				"Cancel Query", JOptionPane.YES_NO_OPTION) 
					== JOptionPane.NO_OPTION) {
			return;
		}

		if (workerTask != null && !workerTask.workInterrupted()) {
			workerTask.interrupt();
			ExsaUtils.getLogger().info("Search process canceled!");

			workerTask = null;
		}
	}

	public void executeQuery(ActionEvent e) {
		executeQuery();
	}

	public void executeQuery(KeyEvent e) {
		executeQuery();
	}	
	
	/**
	 * Building the query or worker can fail; the error is shown and nothing is scheduled. The
	 * worker goes into the static field so doCancel can interrupt it.
	 */
	public  void executeQuery() {
		try {
			QueryBeanWrapper queryBeanWrapper = (QueryBeanWrapper) getPopulatedObject();
			workerTask = createSwingWorkerAssociatedToExecuteQuery(queryBeanWrapper);
		} catch (UIArchiveException ve) {
			ExsaViewUtils.showError(ve, "Search Query", getParentFrame());
			return;
		}
	
		ExsaUtils.assignTaskToThreadPool(workerTask, getParentFrame(), "Search Query");
	}
	
	private void doClean() {
		reset();
	}
	
	/**
	 * Runs on a worker because fetching the mode list for the selected instrument goes through the
	 * model.
	 */
	private void reloadComboInstrumentMode() {
		ExsaUtils.assignTaskToThreadPool(
				createSwingWorkerAssociatedToUpdateInstrMode(), 
				getParentFrame(), 
				"Update Instrument Mode List");
	}
	
	/**
	 * Synchronized because batch work and result-view creation add entries from different threads;
	 * a repeated key overwrites the earlier entry.
	 */
	private synchronized void addResultToMap(String key, Object value) {
		if (resultsMap == null) {
			resultsMap = new LinkedHashMap();
		}
		resultsMap.put(key, value);
	}
	
	/**
	 * May return null when nothing was added since the last reset.
	 */
	private synchronized Map getResultMap() {
		return resultsMap;
	}
	
	private void createResultViewAssociatedToQuery(QueryBean queryBean, ResultBean resultBean, String prefixTitle) {
		// Tab name is the prefix, a space, then the model's tab name; for example prefix "M31" and
		// name "Results" give "M31 Results", while an empty prefix gives just "Results".
		String nameResultTab = (!Utils.isEmpty(prefixTitle) ? prefixTitle + " " : "") + getCastedModel().getNameResultTab();
				
		ResultViewSignature signature = new ResultViewSignature(
				nameResultTab,
				getCastedMainObject().getResultsViewId(nameResultTab));
		
		ResultsView newResultsView = new ResultsView(getCastedMainObject(), signature);
		// Records the tab name under the prefix, so the report lists which targets produced result
		// views; a null prefix is accepted as a LinkedHashMap key.
		addResultToMap(prefixTitle, signature.getNameItem());
		newResultsView.setQuery(queryBean);
		newResultsView.setResults(resultBean);
		newResultsView.doPostQuery();
	}
	
	private SwingWorker createSwingWorkerAssociatedToExecuteQuery(final QueryBeanWrapper queryBeanWrapper) {

		return new SwingWorker() {

			// Filled in work on the background thread and read later in update.
			private ResultBean resultExecuteQuery = null;
			private Coordinates2D coordinates = null;
			private String targetToResolve = null;
			
			public void activateProgressBar(boolean activate) {
				getCastedMainObject().getCastedStatusBar().showProgressBar(activate);
			}

			public void init() {
				// Cancel buttons go first and execute buttons second; finish passes them in
				// reverse order. The wait cursor is set on the main panel for the run.
				super.defaultInit(
					new Component[]{topButtonsPanel.getButtonCancelQuery(), bottomButtonsPanel.getButtonCancelQuery()},
					new Component[]{topButtonsPanel.getButtonExecuteQuery(), bottomButtonsPanel.getButtonExecuteQuery()}, 
					getCastedMainObject().getAssociatedFrame());
				mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}

			public void finish() {
				super.defaultFinish(
					new Component[]{topButtonsPanel.getButtonExecuteQuery(), bottomButtonsPanel.getButtonExecuteQuery()},
					new Component[]{topButtonsPanel.getButtonCancelQuery(), bottomButtonsPanel.getButtonCancelQuery()}, 
					getCastedMainObject().getAssociatedFrame());
				mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}

			public void work() throws Exception {
				if (queryBeanWrapper.isTargetList()) {
					targetListWork();
				} else {
					resolveName();
					
					// Target name resolution must run first because it rewrites the query bean's
					// circle coordinates.
					resultExecuteQuery = ActionHandler.doExecuteQuery(queryBeanWrapper.getQueryBean(), getCastedMainObject().getCurrentUser());
				}
			}

			// Runs the target list queries in batches of five targets
			private void targetListWork() {
				// Clears the shared map and closes the old report so the report shows only this
				// run.
				resultsMap = null;
				getCastedMainObject().getReportView().close();
				// batches is ceil(targets / BATCH_SIZE); with 12 targets and a size of 5 that is
				// 3, covering indexes 0-4, 5-9 and 10-11. The last batch's toIndex is the
				// inclusive end, size - 1.
				int batches = (int) Math.ceil(new Double(queryBeanWrapper.getTargets().size()) 
						/ new Double(Constants.BATCH_SIZE));
				
				for (int i = 0; i < batches; i++) {
					// Cancellation is checked only between batches, so a running batch completes
					// first.
					if (workInterrupted()) {
						break;
					}
					
					int fromIndex = i * Constants.BATCH_SIZE;
					int toIndex = (i == (batches - 1) ? queryBeanWrapper.getTargets().size() : ((i + 1) * Constants.BATCH_SIZE)) - 1;
					ExsaUtils.getLogger().info("Processing batch number " + i + " (lines " + fromIndex + " to " + toIndex + ") of ");
					try {
						// A failing batch is stored under "Batch Number i" and the loop moves on
						// to the next batch.
						List resultExecuteQueryList = ActionHandler.doExecuteQueryList(queryBeanWrapper.cloneSubSet(fromIndex, toIndex), getCastedMainObject().getCurrentUser());
						updateBatchProcessing(resultExecuteQueryList);
					} catch (Exception e) {
						ExsaUtils.getLogger().error("Error processing batch number " + i);
						ExsaUtils.getLogger().debug(ExsaUtils.getPathMethod("targetListWork", SearchView.class), e);
						addResultToMap("Batch Number " + i, e);
					}
				}
			}
			
			// For target lists, successful targets have already queued their own result views, so
			// update only shows the report, and only when the map has entries.
			public void update() {
				if (queryBeanWrapper.isTargetList()) {
					Map resultMap = getResultMap();
					if (resultMap != null && !resultMap.isEmpty()) {
						getCastedMainObject().showReportView(resultMap);
					}
				} else {
					createResultViewAssociatedToQuery(queryBeanWrapper.getQueryBean(), resultExecuteQuery, targetToResolve);
				}
			}

			// Successful targets get a result view built on the event thread via invokeLater,
			// since this runs off it; failures are stored under their file line.
			private void updateBatchProcessing(List resultExecuteQueryList) {
				for (final Iterator iterator = resultExecuteQueryList.iterator(); iterator.hasNext();) {
					final QueryTargetResultBean targetResult = (QueryTargetResultBean)iterator.next();
					if (targetResult.getException() == null) {
						EventQueue.invokeLater(new Runnable() {
							public void run() {
								createResultViewAssociatedToQuery(targetResult.getFinalQueryBean(), (ResultBean)targetResult.getResultBean(), targetResult.getQueryTargetItem().getAssociatedFileLine());							
							}
						});
					} else {
						SearchView.this.addResultToMap(targetResult.getQueryTargetItem().getAssociatedFileLine(), targetResult.getException());
					}
				}
			}
			
			public void showError(Exception e) {
				ExsaViewUtils.showError(e, "Search Query", getParentFrame());
			}

			// An empty target name leaves the query unchanged. Otherwise the resolver's
			// coordinates replace the circle centre in the query bean and are written back to the
			// model, which expects EquatorialCoordinates.
			private void resolveName() throws Exception {
				targetToResolve = getCastedModel().getTargetToResolve();
				if (Utils.isEmpty(targetToResolve)) {
					return;
				}
				
				coordinates = ActionHandler.doResolveTarget(targetToResolve, getCastedModel().getResolver());
				
				QueryBeanFactory.updateCircleCoordinates(queryBeanWrapper.getQueryBean(), coordinates);
				getCastedModel().updateTargetNameToResolveCoordinates((EquatorialCoordinates)coordinates);				
			}
		};
	}
	
	/**
	 * This worker has no cancel buttons; init and finish pass only the execute buttons and use
	 * this view as the window.
	 */
	private SwingWorker createSwingWorkerAssociatedToUpdateInstrMode() {

		return new SwingWorker() {

			private java.util.List result = null;
			
			public void activateProgressBar(boolean activate) {
				getCastedMainObject().getCastedStatusBar().showProgressBar(activate);
			}

			public void init() {
				super.defaultInit(null, new Component[]{topButtonsPanel.getButtonExecuteQuery(), bottomButtonsPanel.getButtonExecuteQuery()}, SearchView.this);
			}

			public void finish() {
			    super.defaultFinish(
					new Component[]{topButtonsPanel.getButtonExecuteQuery(), bottomButtonsPanel.getButtonExecuteQuery()}, null,
					SearchView.this);
			}

			public void work() throws Exception {
				// Fetched off the event thread; update then stores the list in the model, which
				// replaces the filter combo's choices.
				result =  Arrays.asList(getCastedModel().getComboDataAssociatedToInstrument(EXSAMODEL.INSTRUMENT.INSTRUMENT_MODE));
			}

			public void update() {
				getCastedModel().setInstrumentModeList(result);
			}

			public void showError(Exception e) {
				ExsaViewUtils.showError(e, "Updating Instrument Mode Combo", getParentFrame());
			}
		};
	}
}
