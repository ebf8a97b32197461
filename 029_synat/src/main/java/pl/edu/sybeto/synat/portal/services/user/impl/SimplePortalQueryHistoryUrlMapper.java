/*
 * Catch-all mapper that builds a simple search URL from any history entry's area and query.
 */
package pl.edu.sybeto.synat.portal.services.user.impl;

import pl.edu.sybeto.synat.portal.model.search.PortalQueryHistory;
import pl.edu.sybeto.synat.portal.services.user.PortalQueryHistoryUrlMapper;

public class SimplePortalQueryHistoryUrlMapper implements PortalQueryHistoryUrlMapper {

	@Override
	public boolean isApplicable(PortalQueryHistory portalQueryHistory) {
		// Accepts every entry, so in a resolver list it must be the last mapper.
		return true;
	}

	@Override
	public String mapToUrl(PortalQueryHistory portalQueryHistory) {
		// For example, area all and query q give /search/simple/?searchConf=all&searchPhrase=q;
		// both values are appended as given.
		return new StringBuilder().append("/search/simple/?").
				append("searchConf").append("=").
				append(portalQueryHistory.getSearchArea()).
				append("&").append("searchPhrase").append("=").
				append(portalQueryHistory.getSearchQuery()).toString();
	}

}
