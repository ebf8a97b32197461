/*
 * Converts one page of full-text search results into portal search results.
 */
package pl.edu.sybeto.synat.portal.model.search;

import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;

public interface SearchResultTransformer {

    MetadataSearchResults resourceTransform(FulltextSearchResults fulltextSearchResults) ;
}
