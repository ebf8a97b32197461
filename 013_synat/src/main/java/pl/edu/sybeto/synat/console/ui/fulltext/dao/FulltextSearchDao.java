/*
 * Contract for the data-access step of the full-text search: it turns the form criteria, a search
 * type and a paging window (first, count) into MetadataSearchResults.
 */
package pl.edu.sybeto.synat.console.ui.fulltext.dao;

import pl.edu.sybeto.synat.console.ui.fulltext.model.FulltextSearchCriteriaBean;
import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResults;

public interface FulltextSearchDao {


    public MetadataSearchResults searchResources(FulltextSearchCriteriaBean criteriaBean, String searchType,
                                                   int first,
                                                   int count);

}
