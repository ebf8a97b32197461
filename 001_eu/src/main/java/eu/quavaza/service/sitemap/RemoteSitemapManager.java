package eu.quavaza.service.sitemap;

import eu.quavaza.service.QuavazaServiceException;

/**
 * Read access to the sitemaps for remote callers.
 */
public interface RemoteSitemapManager {

	/**
	 * The id is the location of a SitemapIndexItem from loadIndex.
	 */
	SitemapBundle loadItem(String sitemapBundleId) throws QuavazaServiceException;

	SitemapIndex loadIndex() throws QuavazaServiceException;
}
