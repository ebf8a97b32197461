package pl.edu.sybeto.synat.portal.model.general;

/**
 * A licence of resources: its name and the address of its text.
 */
public class LicensingData extends BriefDictionaryData {

	/**
	 * The address of the licence text, kept apart from the inherited id and name.
	 */
	private String url;

	public LicensingData() {
	}

	public LicensingData(String id, String name, String url) {
		super(id, name);
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
