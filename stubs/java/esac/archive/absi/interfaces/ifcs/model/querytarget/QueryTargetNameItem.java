/*
 * Stand-in for the archive framework's named query target (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.ifcs.model.querytarget;

import esac.archive.absi.modules.common.querybean.geometry.Angle;

/**
 * A target given by name, to be resolved into coordinates by the service.
 */
public class QueryTargetNameItem extends QueryTargetItem {
	private static final long serialVersionUID = 1L;

	private String name;

	public QueryTargetNameItem(String name, Angle radius, String associatedFileLine) {
		super(radius, associatedFileLine);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return "[" + name + ", radius " + getRadius() + "]";
	}
}
