/*
 * Names the four coordinate forms as shared constants. Each wraps the string that the models keep
 * in their coordinates fields and compare through getType().
 */
package esac.archive.exsa.cl.ui.model.geometry;

import java.io.Serializable;

public class CoordinatesType implements Serializable {

	private static final long serialVersionUID = 5543973425028762276L;
	
	private String type;

	public CoordinatesType(String type) {
		setType(type);
	}

	public static final CoordinatesType EQUATORIAL = new CoordinatesType(
			"equatorial");

	public static final CoordinatesType GALACTIC = new CoordinatesType(
			"galactic");

	public static final CoordinatesType ECLIPTIC = new CoordinatesType(
			"ecliptic");

	public static final CoordinatesType TARGET_NAME_TO_RESOLVE = 
		new CoordinatesType("targetNameToResolve");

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
	 * Equality is by type string, so new CoordinatesType("galactic") equals GALACTIC; any object
	 * that is not a CoordinatesType, including null, gives false.
	 */
	@Override
	public boolean equals(Object coordinatesItem) {
		if (!(coordinatesItem instanceof CoordinatesType)) {
			return false;
		}

		return getType().equals(((CoordinatesType) coordinatesItem).getType());
	}
}
