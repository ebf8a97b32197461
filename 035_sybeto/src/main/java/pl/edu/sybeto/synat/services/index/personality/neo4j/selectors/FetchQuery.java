package pl.edu.sybeto.synat.services.index.personality.neo4j.selectors;

import pl.edu.sybeto.synat.api.services.index.personality.query.PersonalityIndexQuery;
import pl.edu.sybeto.synat.api.services.index.personality.result.PersonalityIndexSearchResult;

/**
 * Runs a personality index query from the given token.
 */
public interface FetchQuery<T extends PersonalityIndexQuery> {

    /**
     * The token marks where the page starts; FetchQueryImpl treats a negative token as the first
     * page.
     */
    PersonalityIndexSearchResult getResult(T query, long token);
}
