package pl.edu.sybeto.synat.api.services.index.utils;

import pl.edu.sybeto.synat.api.services.index.model.SearchQuery;

/**
 * Makes deep copies of search queries, so a copy can be changed without touching the original.
 */
public interface SearchQueryCopyingService {

    <T extends SearchQuery> T copySearchQuery(T searchQuery);
}
