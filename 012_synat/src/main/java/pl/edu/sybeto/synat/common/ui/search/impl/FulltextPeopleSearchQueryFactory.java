package pl.edu.sybeto.synat.common.ui.search.impl;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.api.services.index.people.query.SearchPeopleQuery;
import pl.edu.sybeto.synat.common.ui.search.ISearchQueryFactory;
import pl.edu.sybeto.synat.common.ui.search.PeopleSearchQueryFactory;
import pl.edu.sybeto.synat.common.ui.search.SearchRequest;

/**
 * Builds the people query as the fulltext query of the request (through the portal's query factory and the
 * request's search scheme), to be run on the people index.
 */
@Deprecated
public class FulltextPeopleSearchQueryFactory implements PeopleSearchQueryFactory {

    private ISearchQueryFactory queryFactory;

    @Override
    public SearchPeopleQuery build(SearchRequest request) {
        // Only the query text is kept; anything else in the container is dropped.
        return new SearchPeopleQuery(queryFactory.build(request).getSearchQuery());
    }

    /**
     * Required: build fails on a null factory unless this is set.
     */
    @Required
    public void setQueryFactory(ISearchQueryFactory queryFactory) {
        this.queryFactory = queryFactory;
    }
}
