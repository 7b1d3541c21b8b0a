/*
 * Stand-in for the archive framework's query log transfer object (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.common.transferobjects.controls;

import java.io.Serializable;
import java.util.Date;

/**
 * One query sent by a user, for the query log.
 */
public class QueryLogTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userName;
	private String hostName;
	private Date queryDate;
	private String query;

	public QueryLogTO() {
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public Date getQueryDate() {
		return queryDate;
	}

	public void setQueryDate(Date queryDate) {
		this.queryDate = queryDate;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String toString() {
		return "QueryLogTO[userName=" + userName + ", hostName=" + hostName + ", queryDate=" + queryDate + ", query=" + query + "]";
	}
}
