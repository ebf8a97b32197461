/*
 * Pairs a search query with a followup string; both are set at construction and can be replaced
 * through their setters.
 */
package pl.edu.sybeto.synat.portal.model.search;

/**
 * Portal model for search followup bean
 */
public class PortalSearchFollowup {

    private String query;
    private String followup;

    public PortalSearchFollowup(String query, String followup) {
        super();
        this.query = query;
        this.followup = followup;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getFollowup() {
        return followup;
    }

    public void setFollowup(String followup) {
        this.followup = followup;
    }

}
