package eu.quavaza.service.sitemap;

import java.io.Serializable;

/**
 * An entry of a sitemap index: where a sitemap is and when it was last modified.
 */
public class SitemapIndexItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String location;
	/**
	 * Kept as text and never parsed as a date.
	 */
	private String lastModified;

	public SitemapIndexItem(String location, String lastModified) {
		this.location = location;
		this.lastModified = lastModified;
	}

	public String getLocation() {
		return location;
	}

	public String getLastModified() {
		return lastModified;
	}
}
