package pl.edu.sybeto.synat.services.jmx;

/**
 * A manager (MBean) that lives on another JMX server: its object name, type and server URL.
 */
public class RemoteLocation {

	private String identifier;

	private String type;

	private String url;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "RemoteLocation [identifier=" + identifier + ", type=" + type + ", url=" + url + "]";
	}
}
