/*
 * Stand-in for the archive framework's box shape (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean.geometry;

/**
 * A box given by its south-west and north-east corners, both in the same frame.
 */
public class Box implements IShape {
	private static final long serialVersionUID = 1L;

	private Coordinates2D southWest;
	private Coordinates2D northEast;

	public Box(Coordinates2D southWest, Coordinates2D northEast) {
		this.southWest = southWest;
		this.northEast = northEast;
	}

	public Coordinates2D getSouthWest() {
		return southWest;
	}

	public Coordinates2D getNorthEast() {
		return northEast;
	}

	public String toString() {
		return "Box(" + southWest + ", " + northEast + ")";
	}
}
