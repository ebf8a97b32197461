/*
 * A page of person results with an optional total count and an optional token for the next page.
 * Each of the four constructors fills the same three final fields, and any value not passed falls
 * back to -1 for the count and null for the token. The item list is stored as given, not copied.
 * Equality, hash code and string form are built reflectively from these fields.
 */
package pl.edu.sybeto.synat.api.neo4j.people.result;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

import pl.edu.sybeto.synat.api.neo4j.people.model.PersonData;

/**
 * {@link PeopleIndexSearchResult} implementation holding a page of {@link PersonData} items, with an optional
 * total count (-1 when unknown) and an optional token for fetching the next page.
 * 
 */

@Deprecated
public class SearchPeopleResult implements PeopleIndexSearchResult {

    /**
     * Generated SUID
     */
    private static final long serialVersionUID = 2714192254333678304L;

    /**
     * Set to -1 by the two constructors without a count argument, to mark the total as unknown.
     */
    protected final int totalCount;

    protected final List<PersonData> itemsOnPage;

    /**
     * Null unless a token constructor was used, which is read as there being no next-page token.
     */
    protected final String nextToken;

    public SearchPeopleResult(List<PersonData> itemsOnPage) {
        this.itemsOnPage = itemsOnPage;
        this.totalCount = -1;
        this.nextToken = null;
    }

    public SearchPeopleResult(List<PersonData> itemsOnPage, int totalCount) {
        this.totalCount = totalCount;
        this.itemsOnPage = itemsOnPage;
        this.nextToken = null;
    }

    /**
     * For example, passing items and the token "t1" yields totalCount -1 and nextToken "t1".
     */
    public SearchPeopleResult(List<PersonData> itemsOnPage, String token) {
        this.itemsOnPage = itemsOnPage;
        this.totalCount = -1;
        this.nextToken = token;
    }

    public SearchPeopleResult(List<PersonData> itemsOnPage, int totalCount, String token) {
        this.totalCount = totalCount;
        this.itemsOnPage = itemsOnPage;
        this.nextToken = token;
    }

    @Override
    public int getTotalCount() {
        return this.totalCount;
    }

    @Override
    public List<PersonData> getItemsOnPage() {
        // Returns the stored list itself, so changes made through it show in this result and in
        // its equality.
        return this.itemsOnPage;
    }

    @Override
    public String getNextToken() {
        return this.nextToken;
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public boolean equals(Object obj) {
        // The lists are compared with List.equals, which needs equal items in the same order.
        return EqualsBuilder.reflectionEquals(this, obj);
    }
}
