/*
 * Service-layer contract for the console full-text search. It takes the same criteria, search type
 * and paging window as the DAO and returns MetadataSearchResults.
 */
package pl.edu.sybeto.synat.console.ui.fulltext.service;

import pl.edu.sybeto.synat.console.ui.fulltext.model.FulltextSearchCriteriaBean;
import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResults;

public interface FulltextSearchService {


    public MetadataSearchResults search(FulltextSearchCriteriaBean criteriaBean, String searchType,
                                                   int first,
                                                   int count);

}
