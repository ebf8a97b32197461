/*
 * Deprecated contract for turning a search request into a people search query.
 */
package pl.edu.sybeto.synat.common.ui.search;

import pl.edu.sybeto.synat.api.services.index.people.query.SearchPeopleQuery;

@Deprecated
public interface PeopleSearchQueryFactory {

    @Deprecated
    public SearchPeopleQuery build(SearchRequest request);
}
