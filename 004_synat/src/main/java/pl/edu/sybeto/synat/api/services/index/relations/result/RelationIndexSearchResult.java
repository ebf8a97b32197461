package pl.edu.sybeto.synat.api.services.index.relations.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the results of a relation index query: the items, the count of all results (-1 when
 * not known) and the token of the next page.
 */
public class RelationIndexSearchResult implements Serializable {
    private static final long serialVersionUID = 2590036519470758536L;
    private final List<RelationIndexSearchResultItem> items;
    private final int totalCount;
    private final String nextToken;

    public RelationIndexSearchResult(List<? extends RelationIndexSearchResultItem> items, int totalCount) {
        // Leaves nextToken null, meaning there is no next page.
        this(items, totalCount, null);
    }

    public RelationIndexSearchResult(List<? extends RelationIndexSearchResultItem> items, int totalCount, String nextToken) {
        // The items are copied, so later changes to the caller's list do not show here. A null
        // list throws NullPointerException.
        this.items = new ArrayList<RelationIndexSearchResultItem>(items);
        this.totalCount = totalCount;
        this.nextToken = nextToken;
    }

    public List<RelationIndexSearchResultItem> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isTotalCountKnown() {
        // Any negative count counts as unknown, not only -1.
        return totalCount >= 0;
    }

    public String getNextToken() {
        return nextToken;
    }

    @Override
    public String toString() {
        return "RelationIndexSearchResult[" + totalCount + ", " + items + ", next=" + nextToken + "]";
    }
}
