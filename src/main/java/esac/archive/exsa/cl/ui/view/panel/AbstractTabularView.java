/*
 * Lays out search results as a stack of Swing panels: a header row on a fixed grid of column
 * specs, then one panel per result item on the same grid so cells line up under their titles.
 * Subclasses fill the header, the summary cells and the hidden detail panels through empty hook
 * methods that the constructor calls. The base class then opens and closes those detail panels by
 * finding components by name. Clicks on header labels rebuild the sort order and notify attached
 * observers, starting with the results container. Download and basket actions need a logged-in
 * user; without one a login is requested and the pending action is recorded so postAuthentication
 * can resume it.
 */
package esac.archive.exsa.cl.ui.view.panel;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.AuthenticatedComponent;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.modules.common.querybean.AttributeItem;
import esac.archive.absi.modules.common.querybean.OrderBy;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ActionHandler;
import esac.archive.exsa.cl.ui.helper.ProxyListener;
import esac.archive.exsa.cl.ui.helper.QueryBeanFactory;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.exsa.cl.ui.view.component.RetrievalDialog;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Every hook has an empty body, so an instance of this class alone shows only the header and empty
 * item panels.
 */
public class AbstractTabularView extends JPanel implements Observable, AuthenticatedComponent{

	private static final long serialVersionUID = -7240554985942476821L;

	private UIExsa mainObject;
	/**
	 * Created on first attach. It keeps observers in attach order and may hold the same observer
	 * twice, which is then notified twice.
	 */
	private List observers;
	private Observer resultsViewContainer;
	/**
	 * Source of the rows; only entries that are ResultBeanItem instances get a panel.
	 */
	protected ResultBean results;
	
	/**
	 * Bean passed to addallToShoppingList, kept so addAlltoShopping can use it after a login.
	 */
	protected ResultBean currentResultBean;
	
	/**
	 * Data unit chosen by the last download click, kept across a login for the resumed download.
	 */
	protected Integer currentResultBeanItemId;
	protected ResultBeanItem currentResultBeanItem;

	/**
	 * Item panels by display position; index i here is the same i passed to doShowSubItem and used
	 * for the row colour.
	 */
	protected List itemPanels = new ArrayList();	

	/**
	 * The show/hide JButton for the main item (global show/hide)
	 */
	protected JButton globalShowHideButton;

	protected OrderBy[] orderby;
	/**
	 * Maps header label text to the Attribute that updateOrderBy sorts by; filled by the
	 * createTitleFieldsMap hook.
	 */
	protected HashMap titleFieldsMap;		
	protected String[] tableTitles;	
	
	/**
	 * Last download worker, replaced on each direct download.
	 */
	private SwingWorker workerTask;
	
	protected CellConstraints cc = new CellConstraints();
	
	/**
	 * Components must carry these names so doShowSubItem and isAnySubItemOpen can find the toggle
	 * button and the detail panel.
	 */
	protected static final String BUTTON_SHOW_SUB_PANEL = "buttonShowSubPanel";
	protected static final String SUB_PANEL = "subPanel";
	
	/**
	 * Pending action to resume after login; the empty default matches none of the cases in
	 * postAuthentication.
	 */
	private String postauthenticationstatus = "";

	/**
	 * Seven content columns of 15, 20, 55, 65, 75, 75 and 15 dialog units, separated by six label
	 * gaps, thirteen specs in all; static and shared by every instance unless getColumnsLayout is
	 * overridden.
	 */
	protected static ColumnSpec[] COLUMNS_TABLE = {

		new ColumnSpec(ColumnSpec.CENTER, Sizes.dluX(15), ColumnSpec.NO_GROW),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(20)),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(55)),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(65)),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(75)),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(75)),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(15))
	};	

	/**
	 * Three default-height rows for item content, each followed by a related gap, six specs in
	 * all.
	 */
	protected static RowSpec[] ROWS_TABLE = {
		FormFactory.DEFAULT_ROWSPEC,
		FormFactory.RELATED_GAP_ROWSPEC,  
		FormFactory.DEFAULT_ROWSPEC,
		FormFactory.RELATED_GAP_ROWSPEC,
		FormFactory.DEFAULT_ROWSPEC,
		FormFactory.RELATED_GAP_ROWSPEC
	};
	
	public AbstractTabularView(UIExsa mainObject, ResultBean results, Observer resultsViewContainer, List orderByList) {
		// The hooks below run inside this superclass constructor, so subclass fields with
		// initializers are not yet assigned when setTableTitle, setSchematicData or setSubPanel
		// run.
		setMainObject(mainObject);
		setResults(results);
		// orderByList must not be null, and every entry must be an OrderBy or toArray throws
		// ArrayStoreException.
		setOrderby((OrderBy[])orderByList.toArray(new OrderBy[0]));
		setResultsViewContainer(resultsViewContainer);
		// The title map is built before the components because the header and item hooks may read
		// it; the container is attached only once the view is built.
		createTitleFieldsMap();
		initComponents();
		attach(resultsViewContainer);
	}
	
	private void initComponents() {
		// One growing column; each append starts a new row, so the header and the item panels
		// stack vertically.
		FormLayout layout = new FormLayout("pref:grow", "");
		
		DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
		
		JPanel titlePanel = createTitleTable();
		builder.append(titlePanel);

		int count = 0;
		for (Iterator itResultBeanItem = getResults().getResultBeanItems().iterator(); itResultBeanItem.hasNext();) {
			Object resultBeanItem = itResultBeanItem.next();
			// Entries that are not items are skipped and get neither a panel nor an index.
			if (!(resultBeanItem instanceof ResultBeanItem)) {
				continue;
			}
			try {
				// The count only advances for entries whose panel was built, so skipped and failed
				// entries leave no gap in the numbering.
				JPanel resultBeanItemPanel = createResultBeanItemPanel((ResultBeanItem)resultBeanItem, count);
				count++;
				builder.append(resultBeanItemPanel);
			} catch (BuildingException e) {
				// A failed item is reported and left out, and the loop goes on with the next one.
				Utils.showError(e, "Results View", getParentFrame());
			}
		}	
		builder.appendRelatedComponentsGapRow();
	}
	
	private JPanel createTitleTable() {
		
		JPanel titlePanel = new JPanel();
		// Same columns as the item rows so header labels sit over their cells; one row fixed at 30
		// pixels.
		titlePanel.setLayout(new FormLayout(getColumnsLayout(),
						new RowSpec[] {
								new RowSpec(Sizes.pixel(30))
						}));
		titlePanel.setBackground(UIManager.getColor("TableHeader.background"));
				
		// The global button calls showSubItems reflectively with no extra arguments, so one click
		// opens or closes all detail panels.
		setGlobalShowHideButton(ViewUtils.createIconButton("arrow-down.png", null, "See overview details", this, "showSubItems", new Object[]{}));
		
		setTableTitle(titlePanel);		
		
		return titlePanel;
	}

	/**
	 * @param item
	 * @param index
	 * @return
	 * @throws BuildingException 
	 */
	private JPanel createResultBeanItemPanel(ResultBeanItem item,
			int index) throws BuildingException {

		JPanel resultBeanItemPanel = new JPanel();
		
		// getItemLayout returns a fresh FormLayout on each call, so no two panels share one.
		resultBeanItemPanel.setLayout(getItemLayout());
		
		// Summary cells come first, then the detail panel, and the panel is registered only after
		// both succeed. A BuildingException from either hook therefore leaves no gap in
		// itemPanels.
		setSchematicData(resultBeanItemPanel, item, index);
		setSubPanel(resultBeanItemPanel, item, index);
		addItemToItemList(resultBeanItemPanel, index);		
		// Background alternates with the item index.
		resultBeanItemPanel.setBackground(ViewUtils.getColorBackgroundItemPanel(index));

		return resultBeanItemPanel;
	}

	/**
	 * @param counter
	 * @return
	 */
	protected Color getRevertColorBackgroundItemPanel(int counter) {
		
		// Odd counters take the even-row colour key and even counters the odd-row key; for
		// example, counter 3 gives Table.backgroundeven.
		String colorTableBackground = "Table.backgroundodd";
		if ((counter % 2) != 0) {
			colorTableBackground = "Table.backgroundeven";
		} 
		return UIManager.getColor(colorTableBackground);
	}

	/**
	 * @param listener
	 * @return
	 */
	protected JButton createShowSubPanelButton(MouseListener listener) {
		
		// The name equals BUTTON_SHOW_SUB_PANEL, which doShowSubItem looks up. A null listener
		// leaves the button without a click action until one is added.
		JButton theButton = ViewUtils.createIconButton("arrow-down-xs.png", "buttonShowSubPanel", "See overview details");
		if (null != listener) {
			theButton.addMouseListener(listener);
		}
		return theButton;
	}
	
	/**
	 * Hook for subclasses to fill the title row.
	 * @param titlePanel
	 */
	protected void setTableTitle(JPanel titlePanel) {
	}
	
	/**
	 * Hook for subclasses to build the title to attribute map.
	 */
	protected void createTitleFieldsMap() {	
	}

	/**
	 * Hook for subclasses to add the summary data of an item to its panel.
	 * @param itemPanel 
	 * @param item
	 * @param index
	 * @throws BuildingException 
	 */
	protected void setSchematicData(JPanel itemPanel, ResultBeanItem item,
			int index) throws BuildingException {
	}

	/**
	 * Hook for subclasses to add the detail sub panel of an item.
	 * @param itemPanel
	 * @param item
	 * @param index
	 * @throws BuildingException 
	 */
	protected void setSubPanel(JPanel itemPanel, ResultBeanItem item, int index) throws BuildingException {
	}

	/**
	 * @return the parentFrame
	 */
	public JFrame getParentFrame() {
		// Null when no main object is set; error dialogs then get no parent frame.
		if (getMainObject() == null) {
			return null;
		}
		return getMainObject().getAssociatedFrame();
	}

	/**
	 * @param mainObject
	 */
	public void setMainObject(UIExsa mainObject) {
		this.mainObject = mainObject;
	}

	/**
	 * @return
	 */
	public UIExsa getMainObject() {
		return mainObject;
	}

	/**
	 * @see esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable#attach(esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer)
	 */
	public void attach(Observer observer) {
		if (observers == null) {
			observers = new ArrayList();
		}
		observers.add(observer);
	}

	/**
	 * @see esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable#detach(esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer)
	 */
	public void detach(Observer observer) {
		// Removes one occurrence; unknown observers and an absent list are ignored.
		if ((observers != null) && (observers.contains(observer))) {
			observers.remove(observer);
		}
	}

	/**
	 * @see esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable#doNotify()
	 */
	public void doNotify() {
		if (observers == null) {
			return;
		}

		for (Iterator it = observers.iterator(); it.hasNext();) {
			Observer observer = (Observer)it.next();
			// Passes this view so observers can read getOrderby and the current selections.
			observer.update(this);
		}
	}

	/**
	 * @return the currentResultBeanItemId
	 */
	public Integer getCurrentResultBeanItemId() {
		return currentResultBeanItemId;
	}


	/**
	 * @return the currentResultBean
	 */
	public ResultBean getCurrentResultBean() {
		return currentResultBean;
	}


	/**
	 * @return the currentResultBeanItem
	 */
	public ResultBeanItem getCurrentResultBeanItem() {
		return currentResultBeanItem;
	}

	/**
	 * @param currentResultBeanItemId the currentResultBeanItemId to set
	 */
	public void setCurrentResultBeanItemId(Integer currentResultBeanItemId) {
		this.currentResultBeanItemId = currentResultBeanItemId;
	}


	/**
	 * @param currentResultBeanItem the currentResultBeanItem to set
	 */
	public void setCurrentResultBeanItem(ResultBeanItem currentResultBeanItem) {
		this.currentResultBeanItem = currentResultBeanItem;
	}
	
	
	/**
	 * @param currentResultBean the currentResultBean to set
	 */
	public void setCurrentResultBean(ResultBean currentResultBean) {
		this.currentResultBean = currentResultBean;
	}
	

	/**
	 * @return the itemPanels
	 */
	public List getItemPanels() {
		return itemPanels;
	}

	/**
	 * @param itemPanels the itemPanels to set
	 */
	public void setItemPanels(List itemPanels) {
		this.itemPanels = itemPanels;
	}

	/**
	 * @param results
	 */
	public void setResults(ResultBean results) {
		this.results = results;
	}

	/**
	 * @return
	 */
	public ResultBean getResults() {
		return results;
	}

	/**
	 * @param titleFieldsMap
	 */
	public void setTitleFieldsMap(HashMap titleFieldsMap) {
		this.titleFieldsMap = titleFieldsMap;
	}
	
	/**
	 * @return
	 */
	public HashMap getTitleFieldsMap() {
		return titleFieldsMap;
	}
	
	/**
	 * @param table_titles
	 */
	public void setTableTitles(String[] table_titles) {
		tableTitles = table_titles;
	}
	
	/**
	 * @return
	 */
	public String[] getTableTitles() {
		return tableTitles;
	}	
	
	/**
	 * @param orderby
	 */
	public void setOrderby(OrderBy[] orderby) {
		this.orderby = orderby;
	}
	
	/**
	 * @return
	 */
	public OrderBy[] getOrderby() {
		return orderby;
	}
	
	/**
	 * @param resultsViewContainer
	 */
	public void setResultsViewContainer(Observer resultsViewContainer) {
		this.resultsViewContainer = resultsViewContainer;
	}
	
	/**
	 * @return
	 */
	public Observer getResultsViewContainer() {
		return resultsViewContainer;
	}
	
	/**
	 * @param subPanel
	 * @param counter
	 */
	private void addItemToItemList(JPanel subPanel, int counter) {
		
		// Restores a list if setItemPanels(null) was called.
		if (getItemPanels() == null) {
			setItemPanels(new ArrayList());
		}
		// Adding at counter works because counter equals the list size here: initComponents
		// advances it only after a panel is registered.
		getItemPanels().add(counter, subPanel);
	}

	/**
	 * @return
	 */
	public JButton getGlobalShowHideButton() {
		return globalShowHideButton;
	}

	/**
	 * @param showHideButton
	 */
	public void setGlobalShowHideButton(JButton showHideButton) {
		this.globalShowHideButton = showHideButton;
	}

	/**
	 * @param obsIndex
	 * @return
	 */
	protected MouseListener createListenerToShowSubItems(Integer obsIndex) {
		
		// Proxy forwards mouse callbacks to showSubItem(MouseEvent, Integer), with obsIndex
		// appended after the event.
		return (MouseListener)ProxyListener.makeProxy(
				this, "showSubItem", MouseListener.class, new Object[] {
					obsIndex
				});
	}
	
	/**
	 * @return
	 */
	protected MouseListener createListenerToUpdateOrderBy() {
		
		// Forwards mouse callbacks from header labels to updateOrderBy(MouseEvent).
		return (MouseListener)ProxyListener.makeProxy(
				this, "updateOrderBy", MouseListener.class, new Object[] {
				});
	}

	/**
	 * @param dataUnitId
	 * @return
	 */
	protected JButton createDownloadButton(Integer dataUnitId) {

		// When pressed, calls doDirectDownloadData(ActionEvent, Integer) with dataUnitId.
		return ViewUtils.createIconButton("download.png", "", "Retrieve Observation", this, "doDirectDownloadData", new Object[]{dataUnitId});		
	}
	
	/**
	 * @param e
	 * @param obsIndex
	 */
	public void showSubItem(ActionEvent e, Integer obsIndex) { 

		doShowSubItem(obsIndex, null);
	}

	/**
	 * @param e
	 * @param obsIndex
	 */
	public void showSubItem(MouseEvent e, Integer obsIndex) {
		
		// A mouse listener sees press, release, click and other events for one click; only the
		// press toggles, or the panel would flip several times.
		if (MouseEvent.MOUSE_PRESSED != e.getID()) {
			return;
		}
		doShowSubItem(obsIndex, null);
	}

	/**
	 * @param e
	 */
	public void updateOrderBy(MouseEvent e) {

		// Only header JLabels trigger a sort.
		if (MouseEvent.MOUSE_PRESSED != e.getID() || !(e.getSource() instanceof JLabel)) {
			return;
		}
		
		String titleText = ((JLabel)e.getSource()).getText();
		// The label text must be a key of titleFieldsMap; its Attribute becomes the sort item.
		AttributeItem associatedAtt = new AttributeItem((Attribute)getTitleFieldsMap().get(titleText));
		
		OrderBy[] currentOrderBy = getOrderby();
		Boolean ascendingOrder = Boolean.TRUE;
		// Only the first existing entry is compared. Example: if the view is sorted ascending on a
		// column, clicking that column gives descending; clicking another column starts ascending.
		// The result always has a single entry.
		if ((currentOrderBy != null) && (currentOrderBy.length > 0)) {
			OrderBy lastOrderBy = currentOrderBy[0];
			if (((AttributeItem)lastOrderBy.getItem()).equals(associatedAtt)) {
				ascendingOrder = new Boolean(!lastOrderBy.getAscOrder().booleanValue());
			}
		}
		OrderBy orderby = QueryBeanFactory.createOrderByItem(associatedAtt, ascendingOrder);
		setOrderby(new OrderBy[]{orderby});
		
		//Notify the container
		doNotify();
	}

	/**
	 * @param e
	 */
	public void showSubItems(ActionEvent e) {

		// If the global icon's string form still names arrow-down.png, the details are closed, so
		// show becomes false and everything opens; otherwise everything closes. show follows
		// updateIcon's meaning: true shows a down arrow and hides the panel.
		boolean show = (getGlobalShowHideButton().getIcon().toString().indexOf("arrow-down.png") < 0);
		updateIcon(getGlobalShowHideButton(), show, false);

		for (int i=0; i<getItemPanels().size(); i++) {
			// Each call also recomputes the global icon from isAnySubItemOpen, so after the loop
			// it reflects the panels that actually changed. Items without named parts are skipped.
			doShowSubItem(new Integer(i), new Boolean(show));
		}		
	}

	/**
	 * @return
	 */
	private boolean isAnySubItemOpen() {

		for (int i=0; i<getItemPanels().size(); i++) {
			JPanel studyItemPanel = (JPanel)getItemPanels().get(i);
			Component[] components = studyItemPanel.getComponents();
			// Looked up by the SUB_PANEL name that subclasses must set on each detail panel.
			Component compSubItem = ViewUtils.getComponentByName(components, SUB_PANEL);
			if (compSubItem.isVisible()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param button
	 * @param show
	 * @param smallIcons
	 */
	private void updateIcon(JButton button, boolean show, boolean smallIcons) {
		// show true picks a down arrow, which offers to open; false picks an up arrow, which
		// offers to close. smallIcons chooses the -xs variants used on item rows.
		button.setIcon(Utils.readImageIcon((show) ? (smallIcons) ? "arrow-down-xs.png" : "arrow-down.png" : ((smallIcons) ? "arrow-up-xs.png" : "arrow-up.png")));
		button.setToolTipText((show) ? "See overview details" : "Hide overview details");
	}

	/**
	 * @param obsIndex
	 * @param showItem
	 */
	public void doShowSubItem(Integer obsIndex, Boolean showItem) {

		// obsIndex must lie within itemPanels, or get throws IndexOutOfBoundsException.
		JPanel observationItemPanel = (JPanel)getItemPanels().get(obsIndex);
		Component[] components = observationItemPanel.getComponents();
		Component compButton = ViewUtils.getComponentByName(components, BUTTON_SHOW_SUB_PANEL);
		Component compSubItem = ViewUtils.getComponentByName(components, SUB_PANEL);

		// Items built without a toggle button or a detail panel cannot be toggled.
		if (null == compButton || null == compSubItem) {
			return;
		}
		
		JPanel subItem = (JPanel)compSubItem;
		
		// A null showItem toggles: a visible panel yields true, which sets a down arrow and hides
		// it. A given value forces the state, where true means hidden.
		boolean showObservationItem = (null == showItem) ? subItem.isVisible() : showItem.booleanValue();
		updateIcon((JButton)compButton, showObservationItem, true);
		
		subItem.setVisible(!showObservationItem);
		// The global button offers to open only when no detail panel is left visible.
		updateIcon(getGlobalShowHideButton(), !isAnySubItemOpen(), false);
	}
	
	/**
	 * @return
	 */
	protected ColumnSpec[] getColumnsLayout() {
		return COLUMNS_TABLE;
	}
	
	/**
	 * @return
	 */
	protected RowSpec[] getRowsLayout() {
		return ROWS_TABLE;
	}

	/**
	 * @param e
	 * @param dataUnitId
	 */
	public void doDirectDownloadData(ActionEvent e, Integer dataUnitId) {
		
		setCurrentResultBeanItemId(dataUnitId);
		// Without a user, a login starts and the action is recorded for postAuthentication. The id
		// set above is what the resumed download uses.
		if (getMainObject().getCurrentUser() == null) {
			//This is unathorized mode. Quick Login.
			getMainObject().doLogin(this);
			setPostAuthenticationStatus("directDownload");
		} else {
			//This is authorized mode. We consider the user is logged.
			doDirectDownloadData();
		}
	}
	
	private void doDirectDownloadData() {
		// The worker goes to the thread pool; scheduling failures are shown to the user rather
		// than thrown.
		workerTask = createSwingWorkerAssociatedToDownloadData(
				getPopulatedRetrievalBean());
		try {
			Utils.assignTaskToThreadPool(workerTask);
		} catch (Exception e) {
			Utils.showError(e, "Direct Download", getParentFrame());
		}
	}

	/**
	 * @param urlData
	 */
	private void showFileChooser(String urlData) {
		// A null URL ends the method without a dialog.
		if (urlData == null) {
			return;
		}
		
		try {
			JFileChooser fc = new JFileChooser();
			// Preselects the file named by the URL path: a path /data/obs.tar suggests obs.tar in
			// /data, made canonical.
			fc.setSelectedFile(new File(new File(new URL(urlData).getFile()).getCanonicalPath()));
			int showSaveDialog = fc.showSaveDialog(getParentFrame());
			// Cancel returns 1 and stops here; approval returns 0 and continues.
			if (showSaveDialog > 0) {
				return;
			}
		
			// Retrieves urlData to the path the user chose.
			RetrievalDialog retrievalDialog = new RetrievalDialog(getParentFrame(), true, urlData, fc.getSelectedFile().getPath());
			retrievalDialog.setVisible(true);
		} catch (IOException ioe) {
			Utils.showError(new UIArchiveException(ioe, "direct.download.error"), "Data Retrieval", getParentFrame());
		}
	}

	/**
	 * @return
	 */
	protected RetrievalBean getPopulatedRetrievalBean() {
		
		HashSet retrievalElementSet = new HashSet();
		retrievalElementSet.add(createRetrievalElement());
		
		// A logged-in user is needed here; the download path reaches this only once one is set.
		UserTO user = getMainObject().getCurrentUser();
		
		return new RetrievalBean(user.getUserName(),
				"TAR", retrievalElementSet);
	}

	/**
	 * @return
	 */
	public RetrievalBean getPopulatedPostcardRetrievalBean() {
		
		HashSet retrievalElementSet = new HashSet();
		retrievalElementSet.add(createPostcardRetrievalElement());
		
		// Postcards are requested as guest, so this bean needs no login.
		return new RetrievalBean("guest",
				"TAR", retrievalElementSet);
	}
	
	/**
	 * @return
	 */
	public FormLayout getItemLayout() {
		// Built on each call from the overridable column and row specs.
		return new FormLayout(getColumnsLayout(), getRowsLayout());
	}
	
	/**
	 * @return
	 */
	protected RetrievalElement createRetrievalElement() {
		// Hook; the base returns null, so subclasses supply the element to retrieve.
		return null;
	}
	
	/**
	 * @return
	 */
	protected RetrievalElement createPostcardRetrievalElement() {
		return null;
	}
    
    // Resumes the action that was pending when the login was requested.
    public void postAuthentication() {
    	// Dispatches on the string recorded before login; any other value, including the empty
    	// default, does nothing.
    	if (postauthenticationstatus.compareTo("allToBasket")==0) {
    		addAlltoShopping();
    	}else if (postauthenticationstatus.compareTo("toBasket")==0) {
    		addtoShopping();
    	}
    	else if (postauthenticationstatus.compareTo("directDownload")==0) {
    		doDirectDownloadData();
    	}		
    }
    
	/**
	 * @param retrievalBean
	 * @return
	 */
	private SwingWorker createSwingWorkerAssociatedToDownloadData(final RetrievalBean retrievalBean) {

		return new SwingWorker() {
			
			// Set by work and passed to showFileChooser by update.
			private String urlData = null;

			/**
			 * @see esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker#activateProgressBar(boolean)
			 */
			public void activateProgressBar(boolean enable) {
				// Shows or hides the main status bar's progress bar while the retrieval runs.
				getMainObject().getCastedStatusBar().showProgressBar(enable);
			}
			/**
			 * @see esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker#init()
			 */
			public void init() {
				// Default setup with this view as the component.
				super.defaultInit(null, null, AbstractTabularView.this);
			}

			/**
			 * @see esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker#finish()
			 */
			public void finish() {
				// Default teardown matching init.
				super.defaultFinish(null, null, AbstractTabularView.this);
			}

			/**
			 * @see esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker#work()
			 */
			public void work() throws Exception {
				// The retrieval yields a URL string for the data to save.
				urlData = ActionHandler.doRetrieveData(retrievalBean);
			}

			/**
			 * @see esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker#update()
			 */
			public void update() {
				showFileChooser(urlData);
			}

			/**
			 * @see esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker#showError(java.lang.Exception)
			 */
			public void showError(Exception e) {
				Utils.showError(e, "Data Retrieval", getParentFrame());
			}
		};
	}

	protected void addtoShopping() {
	}

	protected void addAlltoShopping() {
	}

	/**
	 * @param e
	 * @param result
	 */
	public void addallToShoppingList(ActionEvent e, ResultBean result) {
		setCurrentResultBean(result);
		// Same login-or-run pattern as the direct download, resumed under the allToBasket status.
		if (getMainObject().getCurrentUser() == null) {
			//This is unathorized mode. Quick Login.
			getMainObject().doLogin(this);
			setPostAuthenticationStatus("allToBasket");
		} else {
			//This is authorized mode. We consider the user is logged.
			addAlltoShopping();
		}
	}

	/**
	 * @param obsIndex
	 * @param observation
	 * @return
	 */
	protected JButton createShoppingButton(Integer obsIndex, ResultBeanItem observation) {

		// Plain and add-variant cart icons; pressing calls addToShoppingList on this view with the
		// index and the item.
		return ViewUtils.createIconButton("ssa-shopping-cart-xxs.png", "ssa-shopping-cart-add-xxs.png", "", "Add to Shopping Basket", this, "addToShoppingList", new Object[]{obsIndex, observation});		
	}

	/**
	 * @param resultbean
	 * @return
	 */
	protected JButton createAllShoppingButton(ResultBean resultbean) {
		// Pressing calls addallToShoppingList with resultbean, which needs a login before anything
		// is added.
		return ViewUtils.createIconButton("ssa-shopping-cart-xs.png", "ssa-shopping-cart-add-xs.png", "", "Add to Shopping Basket", this, "addallToShoppingList", new Object[]{resultbean});		
	}
	
	/**
	 * @param status the postauthenticationstatus to set
	 */
	protected void setPostAuthenticationStatus(String status) {
		this.postauthenticationstatus = status;
	}
	
	/**
	 * @return the postauthenticationstatus
	 */
	protected String getPostAuthenticationStatus() {
		return postauthenticationstatus;
	}
}
