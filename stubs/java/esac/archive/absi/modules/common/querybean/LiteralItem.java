/*
 * Stand-in for the archive framework's query literal (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.querybean;

import esac.archive.absi.interfaces.common.umlmodel.LiteralType;

import java.io.Serializable;

/**
 * A value in a condition, kept as text together with the type it is to be read as.
 */
public class LiteralItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String value;
	private LiteralType literalType;

	public LiteralItem(String value, LiteralType literalType) {
		this.value = value;
		this.literalType = literalType;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return "'" + value + "'";
	}
}
