package esac.archive.exsa.cl.ui.model;

import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.interfaces.common.umlmodel.Entity;
import esac.archive.absi.modules.common.querybean.Condition;
import esac.archive.absi.modules.common.querybean.EntityItem;
import esac.archive.absi.modules.common.querybean.OrderBy;
import esac.archive.absi.modules.common.querybean.SelectionItem;
import esac.archive.exsa.cl.ui.helper.QueryBeanFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Result display item associated to an entity.
 */
public class ResultDisplayItem {

	/**
	 * Order by elements of an item.
	 */
	private Map orderBy;

	/**
	 * Entity associated to this item.
	 */
	private Entity entity;

	/**
	 * Hidden conditions associated to this item. Each condition is an instance
	 * of Condition class.
	 */
	private List hiddenConditions;

	/**
	 * Constructor.
	 * 
	 * @param entity associated entity
	 */
	public ResultDisplayItem(Entity entity) {
		setEntity(entity);
	}

	/**
	 * Gets a SelectionItem depending on entity type.
	 * Only EntityItem is supported.
	 */
	public SelectionItem getItem() {
		// A null entity gives null instead of an EntityItem.
		return (getEntity() == null) ? null : new EntityItem(getEntity());
	}

	/**
	 * Order by map.
	 */
	public Map getOrderBy() {
		return orderBy;
	}

	/**
	 * Order by map.
	 * 
	 * @param orderBy
	 */
	public void setOrderBy(Map orderBy) {
		this.orderBy = orderBy;
	}

	/**
	 * Adds a new order by element to the map.
	 * 
	 * @param label
	 * @param attribute
	 */
	public void addOrderBy(String label, Attribute attribute) {
		// The map is created on first use, so getOrderBy and getOrderByLabels return null until
		// something is added.
		if (orderBy == null) {
			orderBy = new HashMap();
		}
		orderBy.put(label, attribute);
	}

	/**
	 * Sorts the order by labels.
	 */
	public List getOrderByLabels() {
		if (orderBy == null)
			return null;
		// The keys are copied into a new list, so sorting never reorders the map itself. Labels
		// added through addOrderBy are Strings and sort alphabetically.
		List labels = Arrays.asList(orderBy.keySet().toArray());
		Collections.sort(labels);
		return labels;
	}

	/**
	 * Gets an order by item given the attribute label and the direction
	 * 
	 * @param label
	 * @param direction
	 */
	public OrderBy getOrderByItem(String label, String direction) {
		if (getOrderBy() == null)
			return null;
		// A label that is not in the map passes a null attribute to the factory.
		Attribute sortAttribute = (Attribute) getOrderBy().get(label);
		// Only the exact string "Ascending" sorts ascending. Any other value, including null,
		// sorts descending.
		Boolean ascending = new Boolean ("Ascending".equals(direction));
		return QueryBeanFactory.createOrderByItem(sortAttribute,
				ascending);
	}

	/**
	 * Adds a new hidden condition. Each condition is an instance of Condition
	 * class.
	 * 
	 * @param condition
	 */
	public void addCondition(Condition condition) {
		// The list is created on first use. An empty or absent list means the entity has no hidden
		// condition.
		if (hiddenConditions == null) {
			hiddenConditions = new ArrayList();
		}
		hiddenConditions.add(condition);
	}

	/**
	 * Gets the hidden condition for this entity.
	 */
	public Condition getCondition() {
		if (hiddenConditions == null || hiddenConditions.isEmpty())
			return null;

		// All hidden conditions are merged into a single Condition by the factory.
		return QueryBeanFactory.convertConditionListToCondition(
				hiddenConditions, true);
	}

	/**
	 * Associated entity.
	 */
	public Entity getEntity() {
		return entity;
	}

	/**
	 * Associated entity.
	 * 
	 * @param entity
	 */
	public void setEntity(Entity entity) {
		this.entity = entity;
	}
}
