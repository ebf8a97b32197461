package pl.edu.sybeto.synat.portal.web.resources.relations;

import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;

/**
 * Resources related to a resource (citing it, cited by it, similar to it), one page at a time.
 */
public interface ResourceRelationsService {

    /**
     * @param currentPage 1-based page
     * @param count resources per page
     */
    MetadataSearchResults fetchRelated(String sourceContentId, int currentPage, int count);
}
