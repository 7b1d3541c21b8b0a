/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the base of the beans behind
 * the search forms.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.ValidationException;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.AbstractQueryBeanFactory;
import esac.archive.absi.modules.common.querybean.ComparisonType;
import esac.archive.absi.modules.common.querybean.Condition;
import esac.archive.exsa.cl.ui.model.FormField;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A search form bean. Its filter map ties property names of the bean to the FormFields they are searched on;
 * createAssociatedCondition turns the filled properties into the condition of the query.
 */
public abstract class AbstractSearchModel extends AbstractModel {

	private static final long serialVersionUID = 1L;

	/** The value of a combo that means no condition. */
	private static final String ALL = "All";

	private Map filterMap;

	/**
	 * Fills the filter map with setFilterMap.
	 */
	public abstract void createFilterMap();

	/**
	 * @param filterMap property name to FormField.
	 */
	public void setFilterMap(Map filterMap) {
		this.filterMap = filterMap;
	}

	/**
	 * The AND of one comparison per filled property of the filter map: the attribute of its FormField, the implicit
	 * operator of the field (EQ when it has none) and the value of the property. Null values, blank texts and "All"
	 * give no comparison.
	 * @return null when no property is filled.
	 * @throws ValidationException if a value does not fit the type of its attribute.
	 */
	public Condition createAssociatedCondition() throws ValidationException {
		if (filterMap == null) {
			createFilterMap();
		}
		if (filterMap == null) {
			return null;
		}
		List conditions = new ArrayList();
		for (Iterator it = filterMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			FormField field = (FormField) entry.getValue();
			Object value = readProperty((String) entry.getKey());
			if (value instanceof String) {
				value = ((String) value).trim();
			}
			if (value == null || "".equals(value) || ALL.equals(value)) {
				continue;
			}
			ComparisonType operator = (field.getImplicitOperator() != null) ? field.getImplicitOperator()
					: ComparisonType.EQ;
			conditions.add(AbstractQueryBeanFactory.createCondition(field.getAssociatedItem(), operator, value));
		}
		return AbstractQueryBeanFactory.convertConditionListToCondition(conditions, true);
	}

	/**
	 * The value of a property of this bean, read through its getter.
	 */
	private Object readProperty(String property) throws ValidationException {
		try {
			PropertyDescriptor[] descriptors = Introspector.getBeanInfo(getClass()).getPropertyDescriptors();
			for (int i = 0; i < descriptors.length; i++) {
				if (descriptors[i].getName().equals(property) && descriptors[i].getReadMethod() != null) {
					return descriptors[i].getReadMethod().invoke(this, new Object[0]);
				}
			}
		} catch (Exception e) {
			throw new ValidationException("form.field.unreadable", new Object[] { property });
		}
		throw new ValidationException("form.field.unreadable", new Object[] { property });
	}
}
