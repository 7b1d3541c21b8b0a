/*
 * Stand-in for the archive framework's model entity (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.common.umlmodel;

import java.io.Serializable;

/**
 * An entity of the archive's data model (a table), known by its name.
 */
public abstract class Entity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;

	protected Entity(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
