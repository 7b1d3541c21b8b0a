/*
 * Stand-in for the archive framework's literal type (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.common.umlmodel;

import java.io.Serializable;

/**
 * Type of the values of an attribute: how a literal of a query is to be read.
 */
public final class LiteralType implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final LiteralType BOOLEAN = new LiteralType("BOOLEAN");
	public static final LiteralType DATE = new LiteralType("DATE");
	public static final LiteralType INTEGER = new LiteralType("INTEGER");
	public static final LiteralType DOUBLE = new LiteralType("DOUBLE");
	public static final LiteralType STRING = new LiteralType("STRING");

	private String name;

	private LiteralType(String name) {
		this.name = name;
	}

	public boolean equals(Object o) {
		return o instanceof LiteralType && ((LiteralType) o).name.equals(name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
