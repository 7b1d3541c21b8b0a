package esac.archive.exsa.cl.ui.view.panel;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ProxyListener;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;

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
 * Base panel for the basket overview: a header row followed by one row panel per ResultBeanItem,
 * stacked in a single column. Subclasses fill the rows through the hook methods.
 */
public class AbstractShoppingTabularOverView extends JPanel {
	
	private static final long serialVersionUID = -7787554985942476821L;

	private UIExsa mainObject;

	protected ResultBean results;
	
	protected Integer currentResultBeanItemId;

	protected List itemPanels;

	protected HashMap titleFieldsMap;

	protected String[] tableTitles;

	// Table layout variables
	protected CellConstraints cc = new CellConstraints();

	// Component Keys
	protected static final String SUB_PANEL = "subPanel";

	// Default table layout
	protected static ColumnSpec[] COLUMNS_TABLE = { 
		new ColumnSpec(ColumnSpec.CENTER, Sizes.dluX(15), ColumnSpec.NO_GROW),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(15)),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(100)) };
	
	protected static RowSpec[] ROWS_TABLE = { FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC };

	/**
	 * Initialises the panel
	 * 
	 * @param mainObject
	 *            The parent object
	 * @param results
	 *            The results to show
	 */
	public AbstractShoppingTabularOverView(UIExsa mainObject,
			ResultBean results) {
		// Order matters. initComponents reads getResults(), so results must be set first, and
		// createTitleFieldsMap must run before the title and item hooks use the map. These
		// overrides run inside the superclass constructor, before any subclass field initialisers.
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
				// count advances only for entries whose panel was built, so other objects and failed
				// items take no row id. A BuildingException shows an error dialog and the loop goes
				// on with the next item.
				builder.append(createResultBeanItemPanel((ResultBeanItem) resultBeanItem, count));
				count++;
			} catch (BuildingException e) {
				esac.archive.exsa.cl.ui.helper.Utils.showError(e, "ShoppingBasket View", getParentFrame());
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
		// The header uses the item column specs so titles line up with item cells, with one fixed
		// row of 30 pixels.
		titlePanel.setLayout(new FormLayout(getColumnsLayout(),
				new RowSpec[] { new RowSpec(Sizes.pixel(30)) }));
		titlePanel.setBackground(UIManager.getColor("TableHeader.background"));

		// 1- Add Text Titles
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
	private JPanel createResultBeanItemPanel(ResultBeanItem resultBeanItem,
			int id) throws BuildingException {
		JPanel resultBeanItemPanel = new JPanel();
		resultBeanItemPanel.setLayout(getItemLayout());
		setSchematicData(resultBeanItemPanel, resultBeanItem, id);

		// 1- Add specific sub panel
		setSubPanel(resultBeanItemPanel, resultBeanItem, id);

		// Add Components
		addItemToItemList(resultBeanItemPanel, id);
		resultBeanItemPanel.setBackground(ViewUtils.getColorBackgroundItemPanel(id));

		return resultBeanItemPanel;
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
	 * @param item
	 *            The current item from the results
	 * @param id
	 *            The id of the item
	 * @throws BuildingException
	 */
	public void setSchematicData(JPanel itemPanel, ResultBeanItem item, int id)
			throws BuildingException {
	}

	/**
	 * Allows to add components when updating the second table (the one
	 * corresponding to each item). It can be overriden by the
	 * extension class.
	 * 
	 * @param itemPanel
	 *            The panel of the item
	 * @param item
	 *            The current item from the results
	 * @param id
	 *            The id of the item
	 * @throws BuildingException
	 */
	protected void setSubPanel(JPanel itemPanel, ResultBeanItem item, int id)
			throws BuildingException {
	}

	/**
	 * Returns the parent frame
	 * 
	 * @return The parent frame
	 */
	public JFrame getParentFrame() {
		// With no main object, error dialogs get a null parent frame.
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
		if (getItemPanels() == null) {
			setItemPanels(new ArrayList());
		}
		// List.add(index, ...) throws IndexOutOfBoundsException when id is larger than the current
		// size, so panels must arrive in id order starting at 0. The list is created lazily here
		// and stays null when the results hold no ResultBeanItem.
		getItemPanels().add(id, studyPanel);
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
		// Default grid of three content columns (1, 3, 5) separated by label gaps, 15 + 15 + 100 =
		// 130 dlu plus two gaps. The same static array is returned to every caller.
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
		// A new FormLayout is built for each item panel because a FormLayout keeps the constraints
		// of the components it lays out.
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

}
