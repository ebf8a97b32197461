/*
 * Splits the url text after a fixed-length prefix into a tab type and a page number that defaults
 * to 1.
 */
package pl.edu.sybeto.synat.portal.web.utils;

/**
 * Container for url params.
 */
public final class UrlParams {
    
    private static final int SLASH_CHAR = 47;

    private String tabType;

    private int tabPage = 1;

    /**
     * Parse params from url.
     *
     * @param url
     */
    public UrlParams(String url, int urlPrefixLength) {
        tabType = "";

        // A url no longer than the prefix keeps an empty tab type; e.g. prefix length 5 and
        // "/tab/docs" give "docs".
        if (url.length() > urlPrefixLength) {
            tabType = url.substring(urlPrefixLength);

            if (tabType.contains("/")) {
                // Text after the first SLASH_CHAR must parse as an int, else NumberFormatException
                // is thrown.
                tabPage = Integer.parseInt(tabType.substring(tabType.indexOf(SLASH_CHAR) + 1));
                tabType = tabType.substring(0, tabType.indexOf(SLASH_CHAR));
            }
        }
    }

    public String getTabType() {
        return tabType;
    }

    public int getTabPage() {
        return tabPage;
    }
}
