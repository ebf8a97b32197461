package pl.edu.sybeto.synat.container.ui.fulltext.dao;

import pl.edu.sybeto.synat.container.ui.fulltext.model.FulltextSearchCriteriaBean;
import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResults;

/**
 * Runs a fulltext query against the index. first and count select one page of hits; for example,
 * first 20 and count 10 asks for ten results starting at index 20.
 */
public interface FulltextSearchDao {
    
    /**
     * Search resources in the index using the given criteria.
     * 
     * @param fulltextSearchCriteria   data from form
     * @param searchType      type of search
     * @param first    index of the first result to return
     * @param count   how many results to return
     * @return   results
     */
	public MetadataSearchResults searchResources(FulltextSearchCriteriaBean fulltextSearchCriteria, String searchType, int first, int count);
}
