package pl.edu.sybeto.synat.api.services.index.personality.result;

import java.util.List;

import pl.edu.sybeto.synat.api.services.index.personality.model.PersonBeing;

/**
 * A page of the person beings found: the items on the page, the count of all of them and the token of the
 * next page (null on the last page).
 */
public class FetchPersonBeingsResult extends PersonalityIndexSearchResult {
    private static final long serialVersionUID = 253604512L;
    private final List<PersonBeing> itemsOnPage;
    private final int totalCount;
    private final String nextToken;

    /**
     * The list is stored as given, not copied, so later changes by the caller show here.
     * totalCount counts all matches, so it may exceed the number of items on the page.
     */
    public FetchPersonBeingsResult(List<PersonBeing> itemsOnPage, int totalCount, String nextToken) {
        this.itemsOnPage = itemsOnPage;
        this.totalCount = totalCount;
        this.nextToken = nextToken;
    }

    public List<PersonBeing> getItemsOnPage() {
        return itemsOnPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getNextToken() {
        return nextToken;
    }
}
