/*
 * Read-write contract for sitemaps: bundles saved under a part, a part cleared, and bundles and
 * the index loaded. RemoteSitemapManager offers only the two loads.
 */
package eu.quavaza.service.sitemap;

import eu.quavaza.service.QuavazaServiceException;

/**
 * Keeps the sitemaps.
 */
public interface SitemapManager {

	void saveItem(SitemapBundle sitemapBundle, SitemapPartType partType) throws QuavazaServiceException;

	void clearPart(SitemapPartType part) throws QuavazaServiceException;

	SitemapBundle loadItem(String sitemapBundleId) throws QuavazaServiceException;

	SitemapIndex loadIndex() throws QuavazaServiceException;
}
