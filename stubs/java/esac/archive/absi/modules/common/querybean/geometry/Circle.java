/*
 * Stand-in for the archive framework's circle shape (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean.geometry;

/**
 * A cone: a centre and a radius. The centre is null while it waits for a target name to be resolved.
 */
public class Circle implements IShape {
	private static final long serialVersionUID = 1L;

	private Coordinates2D centre;
	private Angle radii;

	public Circle() {
	}

	public Circle(Coordinates2D centre, Angle radii) {
		this.centre = centre;
		this.radii = radii;
	}

	public Coordinates2D getCentre() {
		return centre;
	}

	public void setCentre(Coordinates2D centre) {
		this.centre = centre;
	}

	/**
	 * @return the radius
	 */
	public Angle getRadii() {
		return radii;
	}

	public void setRadii(Angle radii) {
		this.radii = radii;
	}

	public String toString() {
		return "Circle(" + centre + ", radius " + radii + ")";
	}
}
