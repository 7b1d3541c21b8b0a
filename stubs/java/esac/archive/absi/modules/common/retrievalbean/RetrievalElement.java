/*
 * Stand-in for the archive framework's retrieval element (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.retrievalbean;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * One thing to retrieve, described by a table such as {"exposure": "6600", "retrievalType": "product"}. Two
 * elements are equal when their tables are.
 */
public class RetrievalElement implements Serializable {
	private static final long serialVersionUID = 1L;

	private Hashtable hashtable;

	public RetrievalElement(Hashtable hashtable) {
		this.hashtable = hashtable;
	}

	public Hashtable getHashtable() {
		return hashtable;
	}

	public boolean equals(Object o) {
		return o instanceof RetrievalElement && hashtable.equals(((RetrievalElement) o).hashtable);
	}

	public int hashCode() {
		return hashtable.hashCode();
	}

	public String toString() {
		return hashtable.toString();
	}
}
