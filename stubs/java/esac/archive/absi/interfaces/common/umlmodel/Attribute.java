/*
 * Stand-in for the archive framework's model attribute (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.common.umlmodel;

import java.io.Serializable;

/**
 * An attribute (column) of an entity of the archive's data model.
 */
public class Attribute implements Serializable {
	private static final long serialVersionUID = 1L;

	private String entityName;
	private String name;
	private LiteralType literalType;
	private String units;

	public Attribute(String entityName, String name, LiteralType literalType, String units) {
		this.entityName = entityName;
		this.name = name;
		this.literalType = literalType;
		this.units = units;
	}

	/**
	 * Name qualified by its entity, for example "OBSERVATION.PROPOSAL_TYPE".
	 */
	public String getCompleteName() {
		return entityName + "." + name;
	}

	public LiteralType getLiteralType() {
		return literalType;
	}

	/**
	 * Units of the values, "" when they have none.
	 */
	public String getUnits() {
		return units;
	}

	public boolean equals(Object o) {
		return o instanceof Attribute && ((Attribute) o).getCompleteName().equals(getCompleteName());
	}

	public int hashCode() {
		return getCompleteName().hashCode();
	}

	public String toString() {
		return getCompleteName();
	}
}
