/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the base of the
 * tables that show one page of results.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.AbstractUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.AbstractQueryBeanFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.AbstractObservableComponent;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.AuthenticatedComponent;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.modules.common.querybean.AttributeItem;
import esac.archive.absi.modules.common.querybean.OrderBy;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A title row and one panel per result item, all on the columns of getColumnsLayout, in which the
 * token __DATA_COLUMNS__ stands for getDataColumnsLayout. Row 2 of an item panel holds its
 * schematic data, row 3 the overview sub panel (named "subPanel"). A click on a sortable title sets
 * the order and notifies the observers.
 */
public abstract class AbstractTabularResultsView extends AbstractObservableComponent implements AuthenticatedComponent {

	private static final long serialVersionUID = 1L;

	private static final String DATA_COLUMNS = "__DATA_COLUMNS__";

	private static final String BUTTON_SHOW_SUB_PANEL = "buttonShowSubPanel";

	private static final String SUB_PANEL = "subPanel";

	protected CellConstraints cc = new CellConstraints();

	/**
	 * The column of the first data value; the values take every second column from there.
	 */
	protected int firstColumnData;

	private AbstractUIArchive mainObject;

	private ResultBean results;

	private Observer resultsViewContainer;

	private OrderBy[] orderby;

	private Map titleMap;

	private String columnsLayout;

	private BasicArrowButton globalShowHideButton;

	private List itemPanels = new ArrayList();

	private ResultBeanItem currentResultBeanItem;

	private ResultBean currentResultBean;

	/**
	 * Builds the whole table.
	 * @param resultsViewContainer the observer told of order changes, or null
	 * @param orderByList the OrderBy items of the query shown, or null
	 */
	public AbstractTabularResultsView(AbstractUIArchive mainObject, ResultBean results, Observer resultsViewContainer,
			List orderByList) {
		this.mainObject = mainObject;
		this.results = results;
		this.resultsViewContainer = resultsViewContainer;
		this.orderby = (orderByList == null) ? new OrderBy[0] : (OrderBy[]) orderByList.toArray(new OrderBy[0]);
		createTitleMap();

		String columns = getColumnsLayout();
		String leading = columns.substring(0, columns.indexOf(DATA_COLUMNS));
		// Every column spec before the token is followed by a comma.
		firstColumnData = leading.length() - leading.replace(",", "").length() + 1;
		columnsLayout = columns.replace(DATA_COLUMNS, getDataColumnsLayout());

		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout("pref", ""), this);
		builder.setLineGapSize(Sizes.ZERO);
		builder.append(createTitleTable());
		List items = results.getResultBeanItems();
		for (int i = 0; i < items.size(); i++) {
			builder.append(createItemPanel((ResultBeanItem) items.get(i), i));
		}
		attach(resultsViewContainer);
	}

	private JPanel createItemPanel(ResultBeanItem item, int row) {
		JPanel itemPanel = new JPanel(new FormLayout(columnsLayout, "2dlu, pref, pref, 2dlu"));
		itemPanel.setBackground(ViewUtils.getColorBackgroundItemPanel(row));
		fillSchematicData(itemPanel, item, row, getSchematicData(item));
		createOverviewDataPanel(itemPanel, item, row);
		itemPanels.add(itemPanel);
		return itemPanel;
	}

	/**
	 * Fills the title map: column title to the Attribute it sorts on (null for none), in column
	 * order.
	 */
	public abstract void createTitleMap();

	/**
	 * The column specs of the table, with the token __DATA_COLUMNS__ where the data columns go.
	 */
	public abstract String getColumnsLayout();

	/**
	 * The column specs of the data values: a column and a gap for each.
	 */
	public abstract String getDataColumnsLayout();

	/**
	 * The values of the item, one per title.
	 */
	public abstract List getSchematicData(ResultBeanItem item);

	/**
	 * Adds the overview sub panel of the item to row 3 of its panel.
	 */
	public abstract void createOverviewDataPanel(JPanel itemPanel, ResultBeanItem item, int row);

	/**
	 * The title row, sortable.
	 */
	protected JPanel createTitleTable() {
		return createTitleTable(true);
	}

	/**
	 * The title row: a label per title. When sortable, a click on a title that has an Attribute sorts
	 * on it, ascending first and reversed on the next click.
	 */
	protected JPanel createTitleTable(boolean sortable) {
		JPanel titlePanel = new JPanel(new FormLayout(columnsLayout, "max(pref;16dlu)"));
		titlePanel.setBackground(UIManager.getColor("TableHeader.background"));
		int k = 0;
		for (Iterator it = titleMap.entrySet().iterator(); it.hasNext(); k++) {
			Map.Entry entry = (Map.Entry) it.next();
			JLabel label = new JLabel((String) entry.getKey());
			label.setFont(label.getFont().deriveFont(Font.BOLD));
			if (sortable && entry.getValue() != null) {
				label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				label.setToolTipText("Sort by " + entry.getKey());
				label.addMouseListener(createOrderByListener((Attribute) entry.getValue()));
			}
			titlePanel.add(label, cc.xy(firstColumnData + 2 * k, 1));
		}
		return titlePanel;
	}

	private MouseListener createOrderByListener(final Attribute attribute) {
		return new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				AttributeItem item = new AttributeItem(attribute);
				Boolean ascending = Boolean.TRUE;
				if (orderby.length > 0 && item.equals(orderby[0].getItem())) {
					ascending = Boolean.valueOf(Boolean.FALSE.equals(orderby[0].getAscOrder()));
				}
				orderby = new OrderBy[] { AbstractQueryBeanFactory.createOrderByItem(item, ascending) };
				doNotify();
			}
		};
	}

	/**
	 * Adds a label per value to row 2, from column firstColumnData on, every second column.
	 */
	protected void fillSchematicData(JPanel itemPanel, ResultBeanItem item, int row, List values) {
		for (int k = 0; k < values.size(); k++) {
			Object value = values.get(k);
			itemPanel.add(new JLabel(value == null ? "" : value.toString()), cc.xy(firstColumnData + 2 * k, 2));
		}
	}

	/**
	 * Creates the button that shows or hides the sub panels of all items.
	 */
	public void setGlobalShowHideButton() {
		globalShowHideButton = new BasicArrowButton(SwingConstants.SOUTH);
		globalShowHideButton.setToolTipText("See overview details");
		globalShowHideButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean show = !isAnySubPanelVisible();
				for (int i = 0; i < itemPanels.size(); i++) {
					showSubPanel(i, show);
				}
			}
		});
	}

	public JButton getGlobalShowHideButton() {
		return globalShowHideButton;
	}

	/**
	 * The show/hide button of one item.
	 */
	protected JButton createShowSubPanelButton(MouseListener listener) {
		JButton button = new BasicArrowButton(SwingConstants.SOUTH);
		button.setName(BUTTON_SHOW_SUB_PANEL);
		button.setToolTipText("See overview details");
		button.addMouseListener(listener);
		return button;
	}

	/**
	 * A listener that shows the sub panel of the item in this row, or hides it.
	 */
	protected MouseListener createShowHideListener(final int row) {
		return new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				Component subPanel = getNamedComponent(row, SUB_PANEL);
				if (subPanel != null) {
					showSubPanel(row, !subPanel.isVisible());
				}
			}
		};
	}

	private void showSubPanel(int row, boolean show) {
		Component subPanel = getNamedComponent(row, SUB_PANEL);
		if (subPanel == null) {
			return;
		}
		subPanel.setVisible(show);
		Component button = getNamedComponent(row, BUTTON_SHOW_SUB_PANEL);
		if (button instanceof BasicArrowButton) {
			setArrow((BasicArrowButton) button, show);
		}
		if (globalShowHideButton != null) {
			setArrow(globalShowHideButton, isAnySubPanelVisible());
		}
		revalidate();
	}

	/**
	 * Points the arrow up while details are shown, down while they are hidden.
	 */
	private void setArrow(BasicArrowButton button, boolean shown) {
		button.setDirection(shown ? SwingConstants.NORTH : SwingConstants.SOUTH);
		button.setToolTipText(shown ? "Hide overview details" : "See overview details");
		button.repaint();
	}

	private boolean isAnySubPanelVisible() {
		for (int i = 0; i < itemPanels.size(); i++) {
			Component subPanel = getNamedComponent(i, SUB_PANEL);
			if (subPanel != null && subPanel.isVisible()) {
				return true;
			}
		}
		return false;
	}

	private Component getNamedComponent(int row, String name) {
		Component[] components = ((JPanel) itemPanels.get(row)).getComponents();
		for (int i = 0; i < components.length; i++) {
			if (name.equals(components[i].getName())) {
				return components[i];
			}
		}
		return null;
	}

	public Map getTitleMap() {
		return titleMap;
	}

	public void setTitleMap(Map titleMap) {
		this.titleMap = titleMap;
	}

	public AbstractUIArchive getMainObject() {
		return mainObject;
	}

	public ResultBean getResults() {
		return results;
	}

	public Observer getResultsViewContainer() {
		return resultsViewContainer;
	}

	/**
	 * The order of the table: the one it was built with, or the one last chosen by a title click.
	 */
	public OrderBy[] getOrderby() {
		return orderby;
	}

	public ResultBeanItem getCurrentResultBeanItem() {
		return currentResultBeanItem;
	}

	public void setCurrentResultBeanItem(ResultBeanItem currentResultBeanItem) {
		this.currentResultBeanItem = currentResultBeanItem;
	}

	public ResultBean getCurrentResultBean() {
		return currentResultBean;
	}

	public void setCurrentResultBean(ResultBean currentResultBean) {
		this.currentResultBean = currentResultBean;
	}
}
