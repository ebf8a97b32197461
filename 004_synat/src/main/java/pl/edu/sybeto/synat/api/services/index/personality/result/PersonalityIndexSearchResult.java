package pl.edu.sybeto.synat.api.services.index.personality.result;

import pl.edu.sybeto.synat.api.services.index.model.SearchResult;

/**
 * Result of a query of the personality index.
 */
public abstract class PersonalityIndexSearchResult implements SearchResult {
    /**
     * Subclasses carry the data; this type only ties them to SearchResult.
     */
    private static final long serialVersionUID = 1391707451547512849L;
}
