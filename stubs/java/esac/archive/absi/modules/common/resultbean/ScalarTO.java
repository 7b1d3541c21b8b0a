/*
 * Stand-in for the archive framework's scalar result item (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.resultbean;

import esac.archive.absi.interfaces.common.resultbean.IResultBeanItem;

/**
 * A result item holding a single value, for example one distinct value of an attribute.
 */
public class ScalarTO implements IResultBeanItem {
	private static final long serialVersionUID = 1L;

	private Object value;

	public ScalarTO(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
