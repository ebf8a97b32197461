package pl.edu.sybeto.synat.common;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a listing: its items, the token to fetch the next page with, and the total count.
 */
public class ListingResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<T> items;
    private final String nextToken;
    private final long totalCount;

    /**
     * totalCount counts the whole listing, not this page; items is held as given, not copied.
     */
    public ListingResult(List<T> items, String nextToken, long totalCount) {
        this.items = items;
        this.nextToken = nextToken;
        this.totalCount = totalCount;
    }

    public List<T> getItems() {
        return items;
    }

    public String getNextToken() {
        return nextToken;
    }

    public long getTotalCount() {
        return totalCount;
    }
}
