/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the base of the
 * shopping basket view.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.AbstractUIArchive;
import esac.archive.absi.interfaces.common.resultbean.IResultBeanItem;
import esac.archive.absi.modules.cl.shoppingbasket.ShoppingBasket;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The items of the basket in one tab per type (built by createItemsPanel), an overview of all types
 * (built by createItemsOverviewPanel) and the Remove All, Checkout and Close buttons. Items are kept
 * in a ShoppingBasket under their type, keyed by the item itself.
 */
public abstract class AbstractShoppingBasketView extends AbstractView {

	private static final long serialVersionUID = 1L;

	private ShoppingBasket shoppingBasket;

	/**
	 * The types items were added under, in the order first seen; the order of the tabs.
	 */
	private List types = new ArrayList();

	private JTabbedPane itemsTabbedPane;

	private JPanel overviewPanel;

	private JButton removeAllButton;

	private JButton checkOutButton;

	private JButton exitButton;

	public AbstractShoppingBasketView(AbstractUIArchive mainObject) {
		super(mainObject, "Shopping Basket", false);
		shoppingBasket = new ShoppingBasket();
		setComponent(initViewComponent());
	}

	public Component initViewComponent() {
		itemsTabbedPane = new JTabbedPane();
		overviewPanel = new JPanel(new BorderLayout());
		removeAllButton = new JButton("Remove All");
		removeAllButton.setToolTipText("Remove all items from the Shopping Basket");
		removeAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRemoveAll();
			}
		});
		checkOutButton = new JButton("Checkout");
		checkOutButton.setToolTipText("Request the data of all items");
		checkOutButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doShoppingCheckOut();
			}
		});
		exitButton = new JButton("Close");
		exitButton.setToolTipText("Close the Shopping Basket");
		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doExit();
			}
		});

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(overviewPanel), BorderLayout.WEST);
		panel.add(itemsTabbedPane, BorderLayout.CENTER);
		JPanel buttonBar = ButtonBarFactory.buildRightAlignedBar(
				new JButton[] { removeAllButton, checkOutButton, exitButton });
		buttonBar.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		panel.add(buttonBar, BorderLayout.SOUTH);
		for (Iterator it = types.iterator(); it.hasNext();) {
			updateShoppingPanels((String) it.next());
		}
		return panel;
	}

	/**
	 * Puts the item into the basket under its type.
	 * @param showUpdatedPanel whether to rebuild the tab of the type now
	 */
	public void addShoppingItem(ResultBeanItem item, String type, boolean showUpdatedPanel) {
		if (!types.contains(type)) {
			types.add(type);
		}
		shoppingBasket.addItem(type, item, item);
		if (showUpdatedPanel) {
			updateShoppingPanels(type);
		}
	}

	/**
	 * Takes the item out of the basket. With showUpdatedPanel the tab of the type is rebuilt, and the
	 * view is closed (its observers are notified) once the type has no item left.
	 */
	public void removeShoppingItem(ResultBeanItem item, String type, boolean showUpdatedPanel) {
		shoppingBasket.removeItem(type, item);
		if (showUpdatedPanel) {
			updateShoppingPanels(type);
			if (getItems(type).size() == 0) {
				doNotify();
			}
		}
	}

	/**
	 * Rebuilds the tab of the type, which is dropped when the type has no item, and the overview.
	 */
	public void updateShoppingPanels(String shoppingClass) {
		int index = itemsTabbedPane.indexOfTab(shoppingClass);
		if (index >= 0) {
			itemsTabbedPane.removeTabAt(index);
		} else {
			index = itemsTabbedPane.getTabCount();
		}
		ResultBean resultBean = createResultBean(shoppingClass);
		if (resultBean.size() > 0) {
			itemsTabbedPane.insertTab(shoppingClass, null, new JScrollPane(createItemsPanel(resultBean)), null, index);
			itemsTabbedPane.setSelectedIndex(index);
		}
		showShoppingBasketOverview();
	}

	/**
	 * Rebuilds the overview: for each type in the basket, its count and createItemsOverviewPanel.
	 */
	public void showShoppingBasketOverview() {
		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout("pref", ""));
		builder.setDefaultDialogBorder();
		for (Iterator it = types.iterator(); it.hasNext();) {
			String type = (String) it.next();
			ResultBean resultBean = createResultBean(type);
			if (resultBean.size() > 0) {
				JPanel typePanel = createItemsOverviewPanel(resultBean);
				typePanel.setBorder(BorderFactory.createTitledBorder(type + " ( " + resultBean.size() + " )"));
				builder.append(typePanel);
			}
		}
		overviewPanel.removeAll();
		overviewPanel.add(builder.getPanel(), BorderLayout.NORTH);
		overviewPanel.revalidate();
		overviewPanel.repaint();
	}

	/**
	 * The items of the type, by identifier.
	 */
	private List getItems(String type) {
		List items = new ArrayList();
		for (Iterator it = getAllItems().iterator(); it.hasNext();) {
			Object item = it.next();
			if (shoppingBasket.containsItem(type, item)) {
				items.add(item);
			}
		}
		Collections.sort(items, new Comparator() {
			public int compare(Object a, Object b) {
				return ((ResultBeanItem) a).getItemId().compareTo(((ResultBeanItem) b).getItemId());
			}
		});
		return items;
	}

	private ResultBean createResultBean(String type) {
		ResultBean resultBean = new ResultBean();
		for (Iterator it = getItems(type).iterator(); it.hasNext();) {
			resultBean.addItem((IResultBeanItem) it.next());
		}
		return resultBean;
	}

	/**
	 * The panel listing the items of one type.
	 */
	public abstract JPanel createItemsPanel(ResultBean resultBean);

	/**
	 * The short list of the items of one type shown in the overview.
	 */
	public abstract JPanel createItemsOverviewPanel(ResultBean resultBean);

	/**
	 * Run by the Close button.
	 */
	public abstract void doExit();

	/**
	 * Run by the Checkout button.
	 */
	public abstract void doShoppingCheckOut();

	/**
	 * Run by the Remove All button: empties the basket and notifies the observers, which close the
	 * view.
	 */
	public void doRemoveAll() {
		clearShoppingBasket();
		doNotify();
	}

	/**
	 * Empties the basket and its panels.
	 */
	public void clearShoppingBasket() {
		shoppingBasket.clear();
		itemsTabbedPane.removeAll();
		showShoppingBasketOverview();
	}

	/**
	 * The items of all types.
	 */
	public List getAllItems() {
		return Collections.list(shoppingBasket.getResultBeanItems());
	}

	public boolean isShoppingBasketEmpty() {
		return shoppingBasket.getNumberItems() == 0;
	}

	/**
	 * The Remove All, Checkout and Close buttons.
	 */
	public Component[] getButtons() {
		return new Component[] { removeAllButton, checkOutButton, exitButton };
	}

	public ShoppingBasket getShoppingBasketModel() {
		return shoppingBasket;
	}
}
