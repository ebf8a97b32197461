package pl.edu.sybeto.synat.api.services.index.people.result;

import java.io.Serializable;
import java.util.List;

import pl.edu.sybeto.synat.api.services.index.people.model.PersonData;

/**
 * A page of people found, with the count of all of them (-1 when not known) and the token of the
 * next page (null on the last one).
 */
@Deprecated
public class SearchPeopleResult implements Serializable {
    private static final long serialVersionUID = -3025599361470963010L;
    /**
     * Kept as passed, not copied.
     */
    private final List<PersonData> itemsOnPage;
    /**
     * May be -1, so check it before using it in paging arithmetic.
     */
    private final int totalCount;
    /**
     * Pass this back to fetch the next page. It is null on the last one.
     */
    private final String nextToken;

    public SearchPeopleResult(List<PersonData> itemsOnPage, int totalCount, String nextToken) {
        this.itemsOnPage = itemsOnPage;
        this.totalCount = totalCount;
        this.nextToken = nextToken;
    }

    public List<PersonData> getItemsOnPage() {
        return itemsOnPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getNextToken() {
        return nextToken;
    }
}
