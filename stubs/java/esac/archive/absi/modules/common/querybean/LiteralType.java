/*
 * Stand-in for the archive framework's query literal type (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Type of the values of a form field.
 */
public final class LiteralType implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final LiteralType BOOLEAN = new LiteralType("BOOLEAN");
	public static final LiteralType DATE = new LiteralType("DATE");
	public static final LiteralType INTEGER = new LiteralType("INTEGER");
	public static final LiteralType DOUBLE = new LiteralType("DOUBLE");
	public static final LiteralType STRING = new LiteralType("STRING");

	private static final LiteralType[] VALUES = {BOOLEAN, DATE, INTEGER, DOUBLE, STRING};

	private String name;

	private LiteralType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Keeps one instance per type after deserialization.
	 */
	private Object readResolve() throws ObjectStreamException {
		for (int i = 0; i < VALUES.length; i++) {
			if (VALUES[i].name.equals(name)) {
				return VALUES[i];
			}
		}
		return this;
	}

	public String toString() {
		return name;
	}
}
