package esac.archive.exsa.cl.ui.view.panel;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.AuthenticatedComponent;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ProxyListener;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Results table with a header row, one row panel per ResultBeanItem and a collapsible sub panel
 * per item. A global header button opens or closes all sub panels.
 */
public class AbstractShoppingTabularView extends JPanel implements
        AuthenticatedComponent {
	
	private static final long serialVersionUID = -7240554985942476821L;

	private UIExsa mainObject;

	protected ResultBean results;
	
	protected Integer currentResultBeanItemId;

	protected List itemPanels = new ArrayList();

	protected JButton globalShowHideButton;

	protected HashMap titleFieldsMap;

	protected String[] tableTitles;

	// Table layout variables
	protected CellConstraints cc = new CellConstraints();

	// Component Keys
	protected static final String BUTTON_SHOW_SUB_PANEL = "buttonShowSubPanel";

	protected static final String SUB_PANEL = "subPanel";

	// Default table layout
	protected static ColumnSpec[] COLUMNS_TABLE = { 
		new ColumnSpec(ColumnSpec.CENTER, Sizes.dluX(15), ColumnSpec.NO_GROW),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(1)),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(55)),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(65)),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(75)),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(75)),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(15)) };

	protected static RowSpec[] ROWS_TABLE = { FormFactory.DEFAULT_ROWSPEC,
		FormFactory.RELATED_GAP_ROWSPEC,
		FormFactory.DEFAULT_ROWSPEC,
		FormFactory.RELATED_GAP_ROWSPEC,
		FormFactory.DEFAULT_ROWSPEC,
		FormFactory.RELATED_GAP_ROWSPEC };

	/**
	 * Initialises the panel
	 * 
	 * @param mainObject
	 *            The parent object
	 * @param results
	 *            The results to show
	 */
	public AbstractShoppingTabularView(UIExsa mainObject,
			ResultBean results) {
		// Order matters. initComponents needs results, and the title map must exist before the
		// title and item hooks run. These overrides execute inside this constructor, before
		// subclass field initialisers.
		setMainObject(mainObject);
		setResults(results);
		createTitleFieldsMap();
		initComponents();
	}

	/**
	 * Defines all visual components present in the panel
	 */
	private void initComponents() {
		FormLayout layout = new FormLayout("pref:grow", "");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
		builder.append(createTitleTable()); // adds at (1,1)->(1,1)
		int count = 0;
		Iterator itResultBeanItem = getResults().getResultBeanItems().iterator();
		while (itResultBeanItem.hasNext()) {
			Object resultBeanItem = itResultBeanItem.next();
			if (!(resultBeanItem instanceof ResultBeanItem)) {
				continue;
			}
			try {
				// Only ResultBeanItem entries whose panel was built get an id. A BuildingException
				// shows an error dialog and the remaining items are still built.
				builder.append(createResultBeanItemPanel((ResultBeanItem) resultBeanItem, count));
				count++;
			} catch (BuildingException e) {
				esac.archive.exsa.cl.ui.helper.Utils.showError(e, "Results View", getParentFrame());
			}
		}
		builder.appendRelatedComponentsGapRow();
	}

	/**
	 * Returns the table title
	 * 
	 * @return The table title
	 */
	private JPanel createTitleTable() {
		JPanel titlePanel = new JPanel();
		// The header shares the item column specs so titles align with item cells, with one fixed
		// 30-pixel row.
		titlePanel.setLayout(new FormLayout(getColumnsLayout(),
				new RowSpec[] { new RowSpec(Sizes.pixel(30)) }));
		titlePanel.setBackground(UIManager.getColor("TableHeader.background"));

		// 1- Create Button to show the second table
		setGlobalShowHideButton(ViewUtils.createIconButton("arrow-down.png", null,
				"See overview details", this, "showSubItems", new Object[0]));

		// 2- Add Text Titles
		setTableTitle(titlePanel);
		return titlePanel;
	}

	/**
	 * Returns the item panel
	 * 
	 * @param resultBeanItem
	 *            The item from the results
	 * @param id
	 *            The position of the item in the list
	 * @return The item JPanel
	 * @throws BuildingException
	 */
	private JPanel createResultBeanItemPanel(ResultBeanItem resultBeanItem, int id)
			throws BuildingException {
		JPanel studyPanel = new JPanel();
		studyPanel.setLayout(getItemLayout());

		// Add schematic data
		setSchematicData(studyPanel, resultBeanItem, id);

		// Add specific sub panel
		setSubPanel(studyPanel, resultBeanItem, id);

		// Add Components
		addItemToItemList(studyPanel, id);
		studyPanel.setBackground(ViewUtils.getColorBackgroundItemPanel(id));

		return studyPanel;
	}

	/**
	 * Allows to revert background color for a given item panel.
	 * 
	 * @param id
	 *            The position of the item in the list
	 */
	protected Color getRevertColorBackgroundItemPanel(int id) {
		// Odd ids get the "Table.backgroundeven" colour and even ids "Table.backgroundodd". For
		// example, id 3 gets the even key.
		String colorString = (id % 2 != 0) ? "Table.backgroundeven"
				: "Table.backgroundodd";
		return UIManager.getColor(colorString);
	}

	/**
	 * Returns the button to see further details of the item
	 * 
	 * @return The icon button
	 */
	protected JButton createShowSubPanelButton(MouseListener listener) {
		// BUTTON_SHOW_SUB_PANEL is the key doShowSubItem looks up. An item without this button is
		// never toggled.
		JButton theButton = ViewUtils.createIconButton("arrow-down-xs.png",
				BUTTON_SHOW_SUB_PANEL, "See overview details");
		if (listener != null) {
			theButton.addMouseListener(listener);
		}
		return theButton;
	}

	/**
	 * Adds the title components. It can be overriden by the extension class.
	 */
	protected void setTableTitle(JPanel titlePanel) {
	}

	/**
	 * Allows to fill information of the items in the searching results. This
	 * method can be overriden by the extension class.
	 */
	protected void createTitleFieldsMap() {

	}

	/**
	 * Adds the schematic data for each item. It can be overriden by the
	 * extension class.
	 * 
	 * @param itemPanel
	 *            The panel of the item
	 * @param resultBeanItem
	 *            The current item from the results
	 * @param id
	 *            The id of the item
	 * @throws BuildingException
	 */
	public void setSchematicData(JPanel itemPanel, ResultBeanItem resultBeanItem, int id)
			throws BuildingException {
	}

	/**
	 * Allows to add components when updating the second table (the one
	 * corresponding to each item). It can be overriden by the
	 * extension class.
	 * 
	 * @param itemPanel
	 *            The panel of the item
	 * @param resultBeanItem
	 *            The current item from the results
	 * @param id
	 *            The id of the item
	 * @throws BuildingException
	 */
	protected void setSubPanel(JPanel itemPanel, ResultBeanItem resultBeanItem, int id)
			throws BuildingException {
	}

	/**
	 * Returns the parent frame
	 * 
	 * @return The parent frame
	 */
	public JFrame getParentFrame() {
		if (getMainObject() == null) {
			return null;
		}
		return getMainObject().getAssociatedFrame();
	}

	// *********************************************************************
	// Getters and Setters
	// *********************************************************************

	/**
	 * Sets the parent UIExsa object
	 * 
	 * @param mainObject
	 *            The main UIExsa object
	 */
	public void setMainObject(UIExsa mainObject) {
		this.mainObject = mainObject;
	}

	/**
	 * Returns the parent UIExsa object
	 * 
	 * @return The main UIExsa object
	 */
	public UIExsa getMainObject() {
		return mainObject;
	}

	/**
	 * Returns all item panels
	 * 
	 * @return All item panels
	 */
	public List getItemPanels() {
		return itemPanels;
	}

	/**
	 * Sets all item panels
	 * 
	 * @param itemPanels
	 *            All item panels
	 */
	public void setItemPanels(List itemPanels) {
		this.itemPanels = itemPanels;
	}

	/**
	 * Sets the results
	 * 
	 * @param results
	 *            The results
	 */
	public void setResults(ResultBean results) {
		this.results = results;
	}

	/**
	 * Returns the results
	 * 
	 * @return The results
	 */
	public ResultBean getResults() {
		return results;
	}

	/**
	 * Returns the map of the title fields
	 * 
	 * @return The map of the title fields
	 */
	public HashMap getTitleFieldsMap() {
		return titleFieldsMap;
	}

	/**
	 * Sets the map of the title fields
	 * 
	 * @param titleFieldsMap
	 *            The map of the title fields
	 */
	public void setTitleFieldsMap(HashMap titleFieldsMap) {
		this.titleFieldsMap = titleFieldsMap;
	}

	/**
	 * Returns the titles of the table
	 * 
	 * @return The titles of the table
	 */
	public String[] getTableTitles() {
		return tableTitles;
	}

	/**
	 * Sets the titles of the table
	 * 
	 * @param table_titles
	 *            The titles of the table
	 */
	public void setTableTitles(String[] table_titles) {
		this.tableTitles = table_titles;
	}

	/**
	 * Adds a panel of item to the list of panel (or instance of panel)
	 * 
	 * @param studyPanel
	 *            The instance of a panel
	 * @param id
	 *            The id of the added item
	 */
	private void addItemToItemList(JPanel studyPanel, int id) {
		if (getItemPanels() == null)
			setItemPanels(new ArrayList());
		// List.add(index, ...) throws IndexOutOfBoundsException when id exceeds the current size,
		// so panels must be added in id order from 0. The list is empty when no item panel was
		// ever added.
		getItemPanels().add(id, studyPanel);
	}

	/**
	 * Sets the global show hide button
	 * 
	 * @param globalShowHideButton
	 *            The global show hide button
	 */
	public void setGlobalShowHideButton(JButton globalShowHideButton) {
		this.globalShowHideButton = globalShowHideButton;
	}

	/**
	 * Returns the global show hide button
	 * 
	 * @return The global show hide button
	 */
	public JButton getGlobalShowHideButton() {
		return globalShowHideButton;
	}

	/**
	 * Creates the listener to show the sub items in the panel
	 * 
	 * @param obsIndex
	 *            The item position in the list
	 */
	protected MouseListener createListenerToShowSubItems(Integer obsIndex) {
		return (MouseListener) ProxyListener.makeProxy(this, "showSubItem",
				MouseListener.class,
				new Object[] { obsIndex });
	}

	/**
	 * Fill the columns data for each item
	 * 
	 * @return The colums layout for each item
	 */
	protected ColumnSpec[] getColumnsLayout() {
		// Seven content columns sit at odd indices 1 to 13: 15 + 1 + 55 + 65 + 75 + 75 + 15 = 301
		// dlu, plus six gaps. The rows give content rows 1, 3 and 5.
		return COLUMNS_TABLE;
	}

	/**
	 * Fill the rows data for each item
	 * 
	 * @return The rows layout for each item
	 */
	protected RowSpec[] getRowsLayout() {
		return ROWS_TABLE;
	}

	/**
	 * Returns the layout for each item
	 * 
	 * @return The layout for each item
	 */
	public FormLayout getItemLayout() {
		// A new FormLayout is built for each item panel, since a FormLayout holds the constraints
		// of its own components.
		return new FormLayout(getColumnsLayout(), getRowsLayout());
	}

	// general methods avaiable for the overviews
	/**
	 * Returns a JButton to remove an item from the shopping basket
	 * 
	 * @param obsIndex
	 *            The item position in the list
	 * @return A JButton
	 */
	protected JButton removeShoppingItemButton(Integer obsIndex) {
		return ViewUtils.createIconButton("ssa-shopping-cart-remove-xxs.png", "", 
				"Remove from Shopping Basket", this, "removeItemsShoppingBasket",
				new Object[] { obsIndex });
	}

	// *********************************************************************
	// Show or hide sub panel
	// *********************************************************************
	/**
	 * Shows or hides the second table of the item
	 * 
	 * @param event
	 *            The action event which called the method (most surely a button
	 *            pressed on)
	 * @param id
	 *            The position in the list of the item that must be modified
	 */
	public void showSubItem(ActionEvent event, Integer id) {
		doShowSubItem(id, null);
	}

	public void showSubItem(MouseEvent event, Integer id) {
		// only react on mouse press
		if (MouseEvent.MOUSE_PRESSED != event.getID()) {
			return;
		}
		doShowSubItem(id, null);
	}

	/**
	 * Shows or hides all item sub panels (the second table of elements of each
	 * item)
	 * 
	 * @param event
	 *            The action event which called the method (most surely a button
	 *            pressed on)
	 */
	public void showSubItems(ActionEvent event) {
		// The open/closed state is read back from the global button's icon text. The header starts
		// with arrow-down.png, so show is false and the first press opens every sub panel. show ==
		// true means "hide and offer to show again".
		boolean show = getGlobalShowHideButton().getIcon().toString().indexOf(
				"arrow-down.png") < 0;
		updateIcon(getGlobalShowHideButton(), show, false);

		// The loop starts at index 0, so a panel must exist for every index in itemPanels.
		for (int i = 0; i < getItemPanels().size(); i++) {
			doShowSubItem(new Integer(i), new Boolean(show));
		}
	}

	/**
	 * Checks if any sub item is visible
	 */
	private boolean isAnySubItemOpen() {
		for (int i = 0; i < getItemPanels().size(); i++) {
			JPanel studyItemPanel = (JPanel) getItemPanels().get(i);
			Component[] components = studyItemPanel.getComponents();
			Component compSubItem = ViewUtils.getComponentByName(
					components, SUB_PANEL);
			if (compSubItem.isVisible()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Updates the icon for the button depending on the action performed by the
	 * user
	 * 
	 * @param button
	 *            The button to update (to show or hide the sub items)
	 * @param show
	 *            Shows when true, hides otherwise
	 * @param smallIcons
	 *            True for the local button and false for the global button
	 */
	private void updateIcon(JButton button, boolean show, boolean smallIcons) {
		button.setIcon(Utils
				.readImageIcon(show ? (smallIcons ? "arrow-down-xs.png" : "arrow-down.png")
						: 
							(smallIcons ? "arrow-up-xs.png" : "arrow-up.png")));
		button.setToolTipText(show ? "See overview details" : "Hide overview details");
	}

	/**
	 * Shows or hides the second table of the item
	 * 
	 * @param id
	 *            The position in the list of the item that must be modified
	 * @param showItem
	 *            The flag to show (false) or hide (true) the sub item
	 */
	public void doShowSubItem(Integer id, Boolean showItem) {

		JPanel observationItemPanel = (JPanel) getItemPanels().get(id);

		Component compButton = null, compSubItem = null;
		// getComponents yields only the direct children of the item panel. Items lacking either
		// the named button or the named sub panel are left untouched.
		Component[] components = observationItemPanel.getComponents();
		compButton = ViewUtils.getComponentByName(components,
				BUTTON_SHOW_SUB_PANEL);
		compSubItem = ViewUtils.getComponentByName(components, SUB_PANEL);

		// only when the panel has both the show button and the sub panel
		if (compButton != null && compSubItem != null) {
			JPanel subItem = (JPanel) compSubItem;
			// true hides the sub panel and sets the down arrow. false makes it visible with the up
			// arrow. With null the current state is toggled: a visible panel gives true and is
			// hidden.
			boolean showObservationItem = showItem == null ? subItem.isVisible() : showItem.booleanValue();
			updateIcon((JButton) compButton, showObservationItem, true);
			subItem.setVisible(!showObservationItem);
			// The global icon returns to the down arrow only when no sub panel is left visible.
			updateIcon(getGlobalShowHideButton(), !isAnySubItemOpen(), false);
		}
	}

	/**
	 * Creates the listener for the check box, which calls addtoselectedList
	 * 
	 * @param id
	 *            The id of the checked item
	 * @param study
	 *            The checked item
	 * @return A new ActionListener for the check box
	 */
	protected ActionListener createCheckBoxListener(Integer id, ResultBeanItem study) {
	    // Both id and study are handed to addtoselectedList.
	    return (ActionListener) ProxyListener.makeProxy(this,"addtoselectedList", 
	    		ActionListener.class,
	    		new Object[] { id, study });
	}


	// *********************************************************************
	// Interfaces to implement
	// *********************************************************************
	public void postAuthentication() {
	}
}
