package pl.edu.sybeto.synat.portal.services.user;

import pl.edu.sybeto.synat.portal.model.search.PortalQueryHistory;

/**
 * Gives the address at which a stored query is run again.
 */
public interface PortalQueryHistoryUrlMapperResolver {

	String resolveUrl(PortalQueryHistory portalQueryHistory);
}
