/*
 * Builds one page of citation-linked documents for a content id. It asks CitationsService for a
 * reverse citation page, takes the target document id of each citation, and resolves those ids
 * into metadata search results through ResourceSearchUtil. Both collaborators come in through the
 * required setters and must be set before fetchRelated is called.
 */
package pl.edu.sybeto.synat.portal.web.resources.citations;

import com.google.common.collect.FluentIterable;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.api.neo4j.people.model.CitationInformation;
import pl.edu.sybeto.synat.api.neo4j.people.query.SearchCitationsQuery;
import pl.edu.sybeto.synat.api.neo4j.people.services.CitationsService;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResultsImpl;
import pl.edu.sybeto.synat.portal.web.resources.ResourceSearchUtil;
import pl.edu.sybeto.synat.portal.web.resources.relations.ResourceRelationsService;

/**
 * Implementation of {@link ResourceRelationsService} that fetches citations from
 * the {@link CitationsService}.
 */
public class IndexResourceCitationsService implements ResourceRelationsService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private CitationsService citationsService;

    private ResourceSearchUtil resourceSearchUtil;

    @Override
    public MetadataSearchResults fetchRelated(String sourceContentId, int currentPage, int count) {

        SearchCitationsQuery query = new SearchCitationsQuery(sourceContentId);
        query.setPageSize(count);
        query.setReverse(true);
        // currentPage counts from 1 while the query page number counts from 0, so currentPage 1
        // becomes pageNo 0 and currentPage 3 becomes pageNo 2.
        query.setPageNo(currentPage - 1);

        Page<CitationInformation> related;
        try {
            related = citationsService.getCitations(query);
        }
        catch (ServiceException e) {
            // A service failure gives the caller an empty result rather than an exception, and it
            // is logged only at debug level.
            logger.debug("Exception while searching for similar resources " + sourceContentId);
            return new MetadataSearchResultsImpl();
        }
        // An empty citation page also returns empty results, so searchById is never called with an
        // empty id list.
        if (related.getResult()
                .size() < 1)
            return new MetadataSearchResultsImpl();

        List<String> targetDocumentIds = FluentIterable.from(related.getResult())
                .transform(citation -> citation.getTargetDocumentId())
                .toList();

        // The citation total, not the size of this page, is passed on so the results can report
        // how many citations exist overall; it is narrowed to int with intValue.
        return resourceSearchUtil.searchById(targetDocumentIds, related.getTotalSize()
                .intValue());
    }

    // ------------------------ SETTERS --------------------------

    @Required
    public void setResourceSearchUtil(ResourceSearchUtil resourceSearchUtil) {
        this.resourceSearchUtil = resourceSearchUtil;
    }

    @Required
    public void setCitationsService(CitationsService citationsService) {
        this.citationsService = citationsService;
    }
}
