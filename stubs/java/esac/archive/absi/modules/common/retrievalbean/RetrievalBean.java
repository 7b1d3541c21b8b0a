/*
 * Stand-in for the archive framework's retrieval request (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.modules.common.retrievalbean;

import java.io.Serializable;
import java.util.Set;

/**
 * A request to retrieve data: who asks, the package format (for example "TAR") and the elements
 * (RetrievalElement) to retrieve.
 */
public class RetrievalBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int retrievalId;
	private String userName;
	private String format;
	private Set retrievalElementSet;

	public RetrievalBean(String userName, String format, Set retrievalElementSet) {
		this(0, userName, format, retrievalElementSet);
	}

	/**
	 * @param retrievalId identifier of the request, 0 when it has none
	 */
	public RetrievalBean(int retrievalId, String userName, String format, Set retrievalElementSet) {
		this.retrievalId = retrievalId;
		this.userName = userName;
		this.format = format;
		this.retrievalElementSet = retrievalElementSet;
	}

	public String getUserName() {
		return userName;
	}

	public Set getRetrievalElementSet() {
		return retrievalElementSet;
	}
}
