package eu.quavaza.service.sitemap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One sitemap of a part: its number within the part and its URLs.
 */
public class SitemapBundle implements Serializable {

	private static final long serialVersionUID = 1L;

	private int index;
	private List<String> urls = new ArrayList<String>();

	/**
	 * The bundle's number within its part. The example saves bundle 0 of PUBLICATIONS.
	 */
	public SitemapBundle(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public List<String> getUrls() {
		return urls;
	}
}
