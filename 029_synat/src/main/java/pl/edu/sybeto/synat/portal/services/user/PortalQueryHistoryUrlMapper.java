package pl.edu.sybeto.synat.portal.services.user;

import pl.edu.sybeto.synat.portal.model.search.PortalQueryHistory;

/**
 * Bean for mapping query history to url
 */
public interface PortalQueryHistoryUrlMapper {

    /**
     * Separator between a parameter name and its value, as in the "q=abc" pairs of a history URL.
     */
    public static final String EQUAL = "=";
    /**
     * Separator between consecutive name=value pairs, e.g. "q=abc&page=2".
     */
    public static final String AND = "&";

    /**
     * Check if current provider is applicable for particular {@link PortalQueryHistory}
     *
     * @param queryHistory query history
     * @return <code>true</code> - if current provider is capable of mapping given {@link PortalQueryHistory},
     * <code>false</code> - otherwise
     */
    public boolean isApplicable(PortalQueryHistory queryHistory);

    /**
     * Map {@link PortalQueryHistory} to url
     *
     * @param queryHistory query history
     * @return string containing url with parameters representing query history
     */
    public String mapToUrl(PortalQueryHistory queryHistory);
}
