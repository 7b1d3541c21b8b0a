/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the shopping basket of
 * result items.
 */
package esac.archive.absi.modules.cl.shoppingbasket;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Result items kept per type (e.g. "observation"), each under its identifier.
 */
public class ShoppingBasket {

	/**
	 * type -> (identifier -> item)
	 */
	private Hashtable itemsByType = new Hashtable();

	public void addItem(String type, Object id, Object item) {
		Hashtable items = (Hashtable) itemsByType.get(type);
		if (items == null) {
			items = new Hashtable();
			itemsByType.put(type, items);
		}
		items.put(id, item);
	}

	public void removeItem(String type, Object id) {
		Hashtable items = (Hashtable) itemsByType.get(type);
		if (items != null) {
			items.remove(id);
		}
	}

	public boolean containsItem(String type, Object id) {
		Hashtable items = (Hashtable) itemsByType.get(type);
		return items != null && items.containsKey(id);
	}

	public void clear() {
		itemsByType.clear();
	}

	/**
	 * The number of items of all types.
	 */
	public int getNumberItems() {
		int number = 0;
		for (Iterator it = itemsByType.values().iterator(); it.hasNext();) {
			number += ((Hashtable) it.next()).size();
		}
		return number;
	}

	/**
	 * The items of all types.
	 */
	public Enumeration getResultBeanItems() {
		Vector all = new Vector();
		for (Iterator it = itemsByType.values().iterator(); it.hasNext();) {
			all.addAll(((Hashtable) it.next()).values());
		}
		return all.elements();
	}
}
