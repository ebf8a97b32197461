/*
 * Bean naming a service manager by type, the key that PlatformManagmentService methods take
 * together with a service global id.
 */
package pl.edu.sybeto.synat.console.platformManagment.model;

public class ServiceManagerDetails {

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
