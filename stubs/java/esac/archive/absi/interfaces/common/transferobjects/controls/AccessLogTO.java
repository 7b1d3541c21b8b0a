/*
 * Stand-in for the archive framework's access log transfer object (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.common.transferobjects.controls;

import java.io.Serializable;
import java.util.Date;

/**
 * One start of the client, for the access log.
 */
public class AccessLogTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String hostName;
	private String operatingSystem;
	private String javaVersion;
	private Date accessDate;

	public AccessLogTO() {
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getOperatingSystem() {
		return operatingSystem;
	}

	public void setOperatingSystem(String operatingSystem) {
		this.operatingSystem = operatingSystem;
	}

	public String getJavaVersion() {
		return javaVersion;
	}

	public void setJavaVersion(String javaVersion) {
		this.javaVersion = javaVersion;
	}

	public Date getAccessDate() {
		return accessDate;
	}

	public void setAccessDate(Date accessDate) {
		this.accessDate = accessDate;
	}

	public String toString() {
		return "AccessLogTO[hostName=" + hostName + ", operatingSystem=" + operatingSystem + ", javaVersion=" + javaVersion + ", accessDate=" + accessDate + "]";
	}
}
