/*
 * Delegates each remote sitemap call unchanged to an injected SitemapManager, so remote callers
 * read bundles and the index through the same storage-backed logic.
 */
package eu.quavaza.service.sitemap;

import eu.quavaza.service.QuavazaServiceException;

public class RemoteSitemapManagerOnQuavazaStorage implements RemoteSitemapManager {

	private SitemapManager sitemapManager;
	
	@Override
	public SitemapBundle loadItem(String sitemapBundleId) throws QuavazaServiceException {
		return sitemapManager.loadItem(sitemapBundleId);
	}

	

	/**
	 * Must be called before either load method, since both dereference this field.
	 */
	public void setSitemapManager(SitemapManager sitemapManager) {
		this.sitemapManager = sitemapManager;
	}

	@Override
	public SitemapIndex loadIndex() throws QuavazaServiceException {
		return sitemapManager.loadIndex();
	}

}
