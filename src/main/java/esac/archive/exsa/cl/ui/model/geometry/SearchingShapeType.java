package esac.archive.exsa.cl.ui.model.geometry;

import java.io.Serializable;

/**
 * Fixed set of shapes to search in. Models store and compare the type string, e.g. "circle".
 */
public class SearchingShapeType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;

	public SearchingShapeType(String type) {
		setType(type);
	}

	public static final SearchingShapeType CIRCLE = new SearchingShapeType("circle");

	public static final SearchingShapeType BOX = new SearchingShapeType("box");

	public static final SearchingShapeType POLYGON = new SearchingShapeType("polygon");

	public String getType() {
		return type;
	}

	private void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return getType();
	}

	/**
	 * Equality is by type string, so a new SearchingShapeType("box") equals BOX.
	 */
	@Override
	public boolean equals(Object shapeItem) {
		if (!(shapeItem instanceof SearchingShapeType)) {
			return false;
		}

		return getType().equals(((SearchingShapeType) shapeItem).getType());
	}

	@Override
	public int hashCode() {
		return getType().hashCode();
	}
}
