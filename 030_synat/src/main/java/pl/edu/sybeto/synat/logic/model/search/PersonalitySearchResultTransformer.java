/*
 * Converts a people-index search page into generic metadata search results.
 */
package pl.edu.sybeto.synat.logic.model.search;

import pl.edu.sybeto.synat.api.services.index.people.result.SearchPeopleResult;

public interface PersonalitySearchResultTransformer {

    public MetadataSearchResults resourceTransform(SearchPeopleResult searchPeopleResult);
}
