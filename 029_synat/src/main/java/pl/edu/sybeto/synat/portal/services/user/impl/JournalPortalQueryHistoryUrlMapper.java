/*
 * Builds a URL into one journal's content tab for history entries in the journal area that name
 * that journal in their parameters.
 */
package pl.edu.sybeto.synat.portal.services.user.impl;

import pl.edu.sybeto.synat.portal.model.search.PortalQueryHistory;
import pl.edu.sybeto.synat.portal.services.user.PortalQueryHistoryUrlMapper;

public class JournalPortalQueryHistoryUrlMapper implements PortalQueryHistoryUrlMapper {

	@Override
	public boolean isApplicable(PortalQueryHistory portalQueryHistory) {
		// Requires both the journal area and a non-null params map holding the journal key, which
		// mapToUrl then reads without checking.
		return "journal".equals(portalQueryHistory.getSearchArea()) && portalQueryHistory.getParams() != null && portalQueryHistory.getParams().containsKey("bwmeta1.level.hierarchy_Journal_Journal");
	}

	@Override
	public String mapToUrl(PortalQueryHistory portalQueryHistory) {
		// For example, params value J and query q give /resource/J/tab/jContent/?searchPhrase=q.
		return new StringBuilder().append("/resource/").append(portalQueryHistory.getParams().get("bwmeta1.level.hierarchy_Journal_Journal")).
				append("/tab/").append("jContent").
				append("/?").append("searchPhrase").append("=").
				append(portalQueryHistory.getSearchQuery()).toString();
	}

}
