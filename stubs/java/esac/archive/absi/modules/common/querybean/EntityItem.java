/*
 * Stand-in for the archive framework's query entity item (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean;

import esac.archive.absi.interfaces.common.umlmodel.Entity;

/**
 * A whole entity of the model, as the selection of a query or the target of a geometrical condition.
 */
public class EntityItem extends SelectionItem {
	private static final long serialVersionUID = 1L;

	private Entity entity;

	public EntityItem(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}

	public String toString() {
		return String.valueOf(entity);
	}
}
