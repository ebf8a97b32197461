/*
 * Dictionary entry that adds a URL to the id and name kept by BriefDictionaryData.
 */
package pl.edu.sybeto.synat.logic.model.general;

/** A licence a resource is published under. */
public class LicensingData extends BriefDictionaryData {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public LicensingData() {
	}

	public LicensingData(String id, String name, String url) {
		super(id, name);
		this.url = url;
	}
}
