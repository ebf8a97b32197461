package eu.quavaza.service.sitemap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A sitemap index: the list of the sitemaps.
 */
public class SitemapIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty and is filled in place through the getter.
	 */
	private List<SitemapIndexItem> sitemapsItems = new ArrayList<SitemapIndexItem>();

	public List<SitemapIndexItem> getSitemapsItems() {
		return sitemapsItems;
	}
}
