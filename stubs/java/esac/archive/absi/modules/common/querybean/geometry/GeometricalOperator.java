/*
 * Stand-in for the archive framework's geometrical operator (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean.geometry;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * How a shape is tested against the positions of an entity: CONTAINS (the position lies in the shape) or
 * OVERLAPS (the footprint meets the shape).
 */
public final class GeometricalOperator implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final GeometricalOperator CONTAINS = new GeometricalOperator("Contains");
	public static final GeometricalOperator OVERLAPS = new GeometricalOperator("Overlaps");

	private static final GeometricalOperator[] VALUES = {CONTAINS, OVERLAPS};

	private String operatorId;

	private GeometricalOperator(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getOperatorId() {
		return operatorId;
	}

	/**
	 * Keeps one instance per operator after deserialization.
	 */
	private Object readResolve() throws ObjectStreamException {
		for (int i = 0; i < VALUES.length; i++) {
			if (VALUES[i].operatorId.equals(operatorId)) {
				return VALUES[i];
			}
		}
		return this;
	}

	public String toString() {
		return operatorId;
	}
}
