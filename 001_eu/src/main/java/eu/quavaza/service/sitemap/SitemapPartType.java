package eu.quavaza.service.sitemap;

/**
 * The parts a sitemap is split into; each part is kept under its own part id.
 */
public enum SitemapPartType {
	/**
	 * Part ids are the keys the parts are kept under, so changing one changes where a part is
	 * kept.
	 */
	STATIC("sitemapStatic"), PUBLICATIONS("sitemapPublications"), PEOPLE("sitemapPeople"), COLLECTIONS("sitemapCollections");

	private final String partId;

	private SitemapPartType(String partId) {
		this.partId = partId;
	}

	public String getPartId() {
		return partId;
	}
}
