/*
 * Builds search URLs for history entries whose area is one of three person-related areas. The area
 * is translated through an injected map into the value of the all parameter.
 */
package pl.edu.sybeto.synat.portal.services.user.impl;

import java.util.Map;

import pl.edu.sybeto.synat.portal.model.search.PortalQueryHistory;
import pl.edu.sybeto.synat.portal.services.user.PortalQueryHistoryUrlMapper;

public class DashboardPortalQueryHistoryUrlMapper implements PortalQueryHistoryUrlMapper {
	
	private Map<String,String> configurationMapper;

	@Override
	public boolean isApplicable(PortalQueryHistory portalQueryHistory) {
		// Only these three area names apply; a null area matches none of them.
		return "personResource".equals(portalQueryHistory.getSearchArea()) ||
				"personCollection".equals(portalQueryHistory.getSearchArea()) ||
				"toRead".equals(portalQueryHistory.getSearchArea());
	}

	@Override
	public String mapToUrl(PortalQueryHistory portalQueryHistory) {
		// The mapped value and the query are appended as given, e.g. area toRead mapped to X with
		// query q gives /search/simple/?all=X&searchPhrase=q.
		String config = configurationMapper.get(portalQueryHistory.getSearchArea());
		return new StringBuilder().append("/search/simple/?").
				append("all").append("=").append(config).
				append("&").append("searchPhrase").append("=").
				append(portalQueryHistory.getSearchQuery()).toString();
	}

	public void setConfigurationMapper(Map<String, String> configurationMapper) {
		this.configurationMapper = configurationMapper;
	}

}
