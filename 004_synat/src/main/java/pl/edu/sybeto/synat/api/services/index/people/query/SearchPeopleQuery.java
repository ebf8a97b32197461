package pl.edu.sybeto.synat.api.services.index.people.query;

import java.io.Serializable;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;

/**
 * Query of the people search, built from a search request of the portal: the fulltext query of the people index.
 */
@Deprecated
public class SearchPeopleQuery implements Serializable {
    private static final long serialVersionUID = 1964322452311520735L;

    /**
     * The whole search is carried by this fulltext query. This class adds nothing to it.
     */
    private final FulltextSearchQuery searchQuery;

    public SearchPeopleQuery(FulltextSearchQuery searchQuery) {
        this.searchQuery = searchQuery;
    }

    public FulltextSearchQuery getSearchQuery() {
        return searchQuery;
    }
}
