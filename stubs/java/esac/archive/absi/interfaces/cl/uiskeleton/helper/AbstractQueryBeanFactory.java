/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: builds the parts of the
 * QueryBeans the UI sends.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.ValidationException;
import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.interfaces.common.umlmodel.LiteralType;
import esac.archive.absi.modules.common.querybean.AttributeItem;
import esac.archive.absi.modules.common.querybean.Comparison;
import esac.archive.absi.modules.common.querybean.ComparisonType;
import esac.archive.absi.modules.common.querybean.Condition;
import esac.archive.absi.modules.common.querybean.Conjunction;
import esac.archive.absi.modules.common.querybean.Disjunction;
import esac.archive.absi.modules.common.querybean.LiteralItem;
import esac.archive.absi.modules.common.querybean.OrderBy;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.querybean.SelectionItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Static factory of conditions, literals, orders and queries. The program extends it with its own queries.
 */
public abstract class AbstractQueryBeanFactory {

	/**
	 * Creates the condition attribute = value.
	 * @param value a String or a Number (read with the literal type of the attribute), a Date or a LiteralItem.
	 * @throws ValidationException if the value does not fit the literal type of the attribute.
	 */
	public static Condition createEqCondition(Attribute attribute, Object value) throws ValidationException {
		return createCondition(new AttributeItem(attribute), ComparisonType.EQ, value);
	}

	/**
	 * Creates the condition item operator value.
	 * @param value a String or a Number (read with the literal type of the attribute), a Date or a LiteralItem.
	 * @throws ValidationException if the value is null or does not fit the literal type of the attribute.
	 */
	public static Condition createCondition(AttributeItem item, ComparisonType operator, Object value)
			throws ValidationException {
		return new Comparison(operator, item, toLiteralItem(item.getAttribute(), value));
	}

	/**
	 * Creates a literal of the type, checking that the value fits it: INTEGER and DOUBLE must be numbers, BOOLEAN
	 * true or false; DATE and STRING are taken as they are.
	 * @throws ValidationException "literal.format.invalid" with the value and the type as arguments.
	 */
	public static LiteralItem createLiteralItem(LiteralType type, String value) throws ValidationException {
		if (value == null) {
			throw new ValidationException("literal.format.invalid", new Object[] { value, type });
		}
		String text = value;
		try {
			if (LiteralType.INTEGER.equals(type)) {
				text = String.valueOf(Long.parseLong(value.trim()));
			} else if (LiteralType.DOUBLE.equals(type)) {
				Double.parseDouble(value.trim());
				text = value.trim();
			} else if (LiteralType.BOOLEAN.equals(type)) {
				text = value.trim().toLowerCase();
				if (!"true".equals(text) && !"false".equals(text)) {
					throw new NumberFormatException(value);
				}
			}
		} catch (NumberFormatException e) {
			throw new ValidationException("literal.format.invalid", new Object[] { value, type });
		}
		return new LiteralItem(text, type);
	}

	/**
	 * Builds the literal of a value for the attribute. A Date becomes a DATE literal of Date.toString().
	 */
	private static LiteralItem toLiteralItem(Attribute attribute, Object value) throws ValidationException {
		if (value instanceof LiteralItem) {
			return (LiteralItem) value;
		}
		if (value instanceof Date) {
			return new LiteralItem(value.toString(), LiteralType.DATE);
		}
		if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			return createLiteralItem(attribute.getLiteralType(), value.toString());
		}
		throw new ValidationException("literal.format.invalid", new Object[] { value, attribute.getLiteralType() });
	}

	/**
	 * Joins the conditions, leaving the null ones out.
	 * @param and true for a Conjunction, false for a Disjunction.
	 * @return null for no condition, the condition itself when there is only one.
	 */
	public static Condition convertConditionListToCondition(List conditions, boolean and) {
		List operands = new ArrayList();
		if (conditions != null) {
			for (Iterator it = conditions.iterator(); it.hasNext();) {
				Object condition = it.next();
				if (condition != null) {
					operands.add(condition);
				}
			}
		}
		if (operands.isEmpty()) {
			return null;
		}
		if (operands.size() == 1) {
			return (Condition) operands.get(0);
		}
		Condition[] array = (Condition[]) operands.toArray(new Condition[operands.size()]);
		return and ? new Conjunction(array) : new Disjunction(array);
	}

	/**
	 * Ascending order by the attribute.
	 */
	public static OrderBy createOrderByItem(Attribute attribute) {
		return createOrderByItem(attribute, Boolean.TRUE);
	}

	/**
	 * Order by the attribute; null for no attribute.
	 */
	public static OrderBy createOrderByItem(Attribute attribute, Boolean ascending) {
		return (attribute == null) ? null : createOrderByItem(new AttributeItem(attribute), ascending);
	}

	public static OrderBy createOrderByItem(AttributeItem item, Boolean ascending) {
		return new OrderBy(item, ascending);
	}

	/**
	 * The query of the distinct values of the attribute that meet the condition, in ascending order.
	 * @param condition may be null.
	 */
	public static QueryBean createQueryBeanToGetDataCombo(Attribute attribute, Condition condition) {
		QueryBean query = new QueryBean();
		query.setSelectionItems(new SelectionItem[] { new AttributeItem(attribute) });
		query.setSearchFilter(condition);
		query.setOrderByList(new OrderBy[] { createOrderByItem(attribute) });
		return query;
	}
}
