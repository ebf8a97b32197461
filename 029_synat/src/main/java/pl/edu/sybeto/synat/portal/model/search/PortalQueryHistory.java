/*
 * Records one search a user made, with its query text, search area, parameters, time and id.
 * Static comparators sort a list of entries by date, query or area. The date is copied on the way
 * in and on the way out, so a caller's Date object never shares state with a stored entry.
 */
package pl.edu.sybeto.synat.portal.model.search;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;

/**
 * Model of user search request (used only at Portal level)
 */
public class PortalQueryHistory {

    private Date date;
    private final String searchQuery;
    private String searchArea;
    /**
     * The map is kept and returned as the same reference, so a caller's later changes to it show
     * through this entry.
     */
    private final Map<String, String> params;
    private String id;

    public PortalQueryHistory(String searchQuery, String searchArea, Map<String, String> params) {
        // Without an explicit date, the entry is stamped with the current time.
        this(searchQuery, searchArea, new Date(), params);
    }

    public PortalQueryHistory(String searchQuery, String searchArea, Date date, Map<String, String> params) {
        // A null date fails here with a NullPointerException.
        this.date = (Date) date.clone();
        this.searchQuery = searchQuery;
        this.searchArea = searchArea;
        this.params = params;
    }

    public Date getDate() {
        return (Date) date.clone();
    }

    public void setDate(Date date) {
        this.date = (Date) date.clone();
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public String getSearchArea() {
        return searchArea;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Order from older to newer
     */
    public static Comparator<PortalQueryHistory> getByDateComparator() {
        return new Comparator<PortalQueryHistory>() {
            @Override
            public int compare(PortalQueryHistory o1, PortalQueryHistory o2) {
                // Earlier dates sort first; each getDate call compares a fresh copy.
                return o1.getDate().compareTo(o2.getDate());
            }
        };
    }

    /**
     * Order alphabetically by query string
     */
    public static Comparator<PortalQueryHistory> getByQueryComparator() {
        return new Comparator<PortalQueryHistory>() {
            @Override
            public int compare(PortalQueryHistory o1, PortalQueryHistory o2) {
                // String.compareTo orders by character code, so uppercase sorts before lowercase:
                // "Zeta" comes before "alpha".
                return o1.getSearchQuery().compareTo(o2.getSearchQuery());
            }
        };
    }

    /**
     * Order alphabetically by search area name
     */
    public static Comparator<PortalQueryHistory> getByAreaComparator() {
        return new Comparator<PortalQueryHistory>() {
            @Override
            public int compare(PortalQueryHistory o1, PortalQueryHistory o2) {
                return o1.getSearchArea().compareTo(o2.getSearchArea());
            }
        };
    }

    public void setSearchArea(String searchArea) {
        this.searchArea = searchArea;
    }
}
