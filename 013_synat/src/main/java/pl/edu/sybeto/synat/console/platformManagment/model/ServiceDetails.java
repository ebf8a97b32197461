/*
 * Bean with what the console shows about one service: its local and global ids, status, version
 * and type, lists of protocols and aliases, and whether managers are available.
 */
package pl.edu.sybeto.synat.console.platformManagment.model;

import java.util.List;

public class ServiceDetails {

	/**
	 * ServiceSortField names these properties (globalId, id, type, version, status) as sort keys
	 * for service lists.
	 */
	private String id;
	private String globalId;
	private String status;
	private String version;
	private String type;
	/**
	 * Both lists are stored by reference, and null is kept as null rather than replaced by an
	 * empty list.
	 */
	private List<String> protocols;
	private List<String> aliases;
	/**
	 * Stays false until set, since that is the default value of a boolean field.
	 */
	private boolean managersAvailable;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGlobalId() {
		return globalId;
	}

	public void setGlobalId(String globalId) {
		this.globalId = globalId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getProtocols() {
		return protocols;
	}

	public void setProtocols(List<String> protocols) {
		this.protocols = protocols;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public void setAliases(List<String> aliases) {
		this.aliases = aliases;
	}

	public boolean isManagersAvailable() {
		return managersAvailable;
	}

	public void setManagersAvailable(boolean managersAvailable) {
		this.managersAvailable = managersAvailable;
	}

}
