/*
 * Stand-in for the archive framework's query attribute item (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean;

import esac.archive.absi.interfaces.common.umlmodel.Attribute;

/**
 * One attribute of the model in a query. Two items are equal when they hold the same attribute.
 */
public class AttributeItem extends SelectionItem {
	private static final long serialVersionUID = 1L;

	private Attribute attribute;

	public AttributeItem(Attribute attribute) {
		this.attribute = attribute;
	}

	public Attribute getAttribute() {
		return attribute;
	}

	public boolean equals(Object o) {
		if (!(o instanceof AttributeItem)) {
			return false;
		}
		Attribute other = ((AttributeItem) o).attribute;
		return attribute == null ? other == null : attribute.equals(other);
	}

	public int hashCode() {
		return attribute == null ? 0 : attribute.hashCode();
	}

	public String toString() {
		return String.valueOf(attribute);
	}
}
