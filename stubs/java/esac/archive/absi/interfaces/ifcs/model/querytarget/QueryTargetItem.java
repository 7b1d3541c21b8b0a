/*
 * Stand-in for the archive framework's query target (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.ifcs.model.querytarget;

import esac.archive.absi.modules.common.querybean.geometry.Angle;

import java.io.Serializable;

/**
 * One target of a target list: where to search, the search radius around it and the line of the targets file
 * it comes from.
 */
public abstract class QueryTargetItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private Angle radius;
	private String associatedFileLine;

	protected QueryTargetItem(Angle radius, String associatedFileLine) {
		this.radius = radius;
		this.associatedFileLine = associatedFileLine;
	}

	public Angle getRadius() {
		return radius;
	}

	public String getAssociatedFileLine() {
		return associatedFileLine;
	}
}
