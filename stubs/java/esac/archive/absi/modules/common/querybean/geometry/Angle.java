/*
 * Stand-in for the archive framework's angle (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean.geometry;

import java.io.Serializable;

/**
 * An angle: a value in a unit.
 */
public class Angle implements Serializable {
	private static final long serialVersionUID = 1L;

	private double value;
	private AngleUnit unit;

	public Angle(double value, AngleUnit unit) {
		this.value = value;
		this.unit = unit;
	}

	public double getValue() {
		return value;
	}

	public AngleUnit getUnit() {
		return unit;
	}

	public String toString() {
		return value + " " + unit;
	}
}
