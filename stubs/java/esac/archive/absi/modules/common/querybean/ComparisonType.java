/*
 * Stand-in for the archive framework's comparison operator (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Operator of a comparison. The name is the operator as written in SQL.
 */
public final class ComparisonType implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final ComparisonType EQ = new ComparisonType("=");
	public static final ComparisonType NE = new ComparisonType("<>");
	public static final ComparisonType LT = new ComparisonType("<");
	public static final ComparisonType LE = new ComparisonType("<=");
	public static final ComparisonType GT = new ComparisonType(">");
	public static final ComparisonType GE = new ComparisonType(">=");

	private static final ComparisonType[] VALUES = {EQ, NE, LT, LE, GT, GE};

	private String name;

	private ComparisonType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Keeps one instance per operator after deserialization.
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
