package pl.edu.sybeto.synat.portal.services.search.impl;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.index.exception.InvalidQueryException;
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.common.ui.search.ISearchQueryFactory;
import pl.edu.sybeto.synat.common.ui.search.LuceneQueryContainer;
import pl.edu.sybeto.synat.common.ui.search.SearchRequest;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResultsImpl;
import pl.edu.sybeto.synat.logic.model.search.SearchResultTransformer;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.criteriontransformer.SearchErrors;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;

/**
 * Fetching data from repository on metadata searching
 * 
 * @see FulltextIndexService#performSearch(pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery)
 */
public class PortalSearchImpl implements PortalSearchService, InitializingBean {
    
    /* ----------------------- FIELDS ------------------------------------ */
	
    protected Logger logger = LoggerFactory.getLogger(PortalSearchImpl.class);
    
    /**
     * name of index
     */
    private String indexName;
    
    /**
     * a searching service implementation
     */
    private FulltextIndexService indexService;
    
    private NotificationService notificationService;
    
    private ISearchQueryFactory searchQueryFactory;
    
    /**
     * A transformer for a search result from an index SPI to a general object model
     * (application to portal layer)
     */
    private SearchResultTransformer transformer;
    
    private RepositoryFacade repositoryFacade;

    
    /* ----------------------- PUBLIC ------------------------------------ */
    
    /**
     * {@inheritDoc}
     * 
     * The method receives query elements of an user and do:
     * <ol>
     * <li> transforms a search query to a structured SPI query</li>
     * <li> send the request to the index service ({@link FulltextIndexService#performSearch(pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery)})</li>
     * <li> gets an index results and returns results adapted to particular model (like a portal-layer)</li>
     * </ol>
     * @see FulltextIndexService#performSearch(pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery)
     */
    @Override
    public MetadataSearchResults search(SearchRequest searchRequest) {
        // Errors gathered in this fresh SearchErrors are not returned to the caller.
        return search(searchRequest, new SearchErrors());
    }
    
    @Override
    public MetadataSearchResults search(SearchRequest searchRequest, SearchErrors errors) {
        
        logger.debug("Searching for {}", searchRequest);
        
        LuceneQueryContainer queryContainer = searchQueryFactory.build(searchRequest);
        
        // Any request that is not an AdvancedSearchRequest fails here with ClassCastException.
        // Copying after build means anything the factory adds to the request's errors during
        // building is included. Errors are copied before the empty-criteria return, so callers see
        // them even without results.
        errors.addAllErrors(((AdvancedSearchRequest)searchRequest).getErrors().getErrors());
        
        FulltextSearchQuery searchQuery = queryContainer.getSearchQuery();
        
        // Also covers null criteria. The index is not queried at all when there is nothing to
        // search for.
        if (CollectionUtils.isEmpty(searchQuery.getCriteria())) {
            // no criterions - return empty results
            return new MetadataSearchResultsImpl();
        }
        // perform the search in the index
        FulltextSearchResults searchResult = null;
        try {
            searchResult = indexService.performSearch(searchQuery);
        } catch (InvalidQueryException ex) {
            // Unlike the people search, an invalid query is neither logged nor added to errors; it
            // simply yields empty results.
            return new MetadataSearchResultsImpl();
        }
        // map index search results to portal search results class
        MetadataSearchResults results = transformer.resourceTransform(searchResult);
        
        // register brief data of each result in the repository facade
        for (MetadataSearchResult result : results.getResults()) {
            BriefElementData briefData = result.asBriefData();
            // Results without brief data are still returned; only their registration in the facade
            // is skipped.
            if (briefData != null) {
                // Every search registers each hit in the facade, so this runs once per result on
                // every call.
                repositoryFacade.registerBriefElementData(briefData);
            }
        }
        
        return results;
    }

    /* ----------------------- SETTERS ------------------------------------ */
    
    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public void setIndexService(FulltextIndexService indexService) {
        this.indexService = indexService;
    }

    public void setSearchQueryFactory(ISearchQueryFactory searchQueryFactory) {
        this.searchQueryFactory = searchQueryFactory;
    }

    public void setTransformer(SearchResultTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public void afterPropertiesSet() {
        // All six collaborators are required, including the repository facade whose setter comes
        // last.
        Assert.notNull(notificationService, "notificationService required");
        Assert.notNull(repositoryFacade, "repositoryFacade required");
        Assert.notNull(indexService, "indexService required");
        Assert.notNull(indexName, "indexName required");
        Assert.notNull(searchQueryFactory, "searchQueryFactory required");
        Assert.notNull(transformer, "transformer required");
        
    }

	public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
		this.repositoryFacade = repositoryFacade;
	}

}
