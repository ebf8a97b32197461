package pl.edu.sybeto.synat.api.services.index.personality.query;

import pl.edu.sybeto.synat.api.services.index.model.SearchQuery;
import pl.edu.sybeto.synat.api.services.index.personality.result.PersonalityIndexSearchResult;

/**
 * Query of the personality index giving a result of type R.
 */
public abstract class PersonalityIndexQuery<R extends PersonalityIndexSearchResult> implements SearchQuery {
    /**
     * The type parameter lets performSearch return the matching result type without a cast.
     */
    private static final long serialVersionUID = -6050119880011768032L;
}
