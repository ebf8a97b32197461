package pl.edu.sybeto.synat.services.process.index.node.sitemap;

/**
 * The values of a sitemap entry's "changefreq" (sitemaps.org protocol).
 */
public enum SitemapChangeFreq {
	ALWAYS, HOURLY, DAILY, WEEKLY, MONTHLY, YEARLY, NEVER;

	public String getValue() {
		// Lower case, as sitemaps.org expects: DAILY gives "daily".
		return name().toLowerCase();
	}
}
