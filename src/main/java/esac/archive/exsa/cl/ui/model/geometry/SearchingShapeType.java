package esac.archive.exsa.cl.ui.model.geometry;

/**
 * Fixed set of shapes to search in. Models store and compare the type string, e.g. "circle".
 */
public class SearchingShapeType {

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
}
