/*
 * Runs a portal search over the people index. The one-argument search passes a fresh SearchErrors
 * to the two-argument form, which builds a SearchPeopleQuery with the query factory. That form
 * then runs the query on the index service and converts the hits with the transformer. An
 * InvalidQueryException is logged and turned into an empty results object instead of being thrown.
 * All three collaborators come in through setters marked @Required, so each must be set before the
 * first search call.
 */
package pl.edu.sybeto.synat.portal.services.search.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.api.services.index.exception.InvalidQueryException;
import pl.edu.sybeto.synat.api.services.index.people.PeopleIndexService;
import pl.edu.sybeto.synat.api.services.index.people.query.SearchPeopleQuery;
import pl.edu.sybeto.synat.common.ui.search.PeopleSearchQueryFactory;
import pl.edu.sybeto.synat.common.ui.search.SearchRequest;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResultsImpl;
import pl.edu.sybeto.synat.logic.model.search.PersonalitySearchResultTransformer;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.criteriontransformer.SearchErrors;

/**
 * Service implementation which provides search of people for portal.
 * 
 */
@Deprecated
public class PortalPeopleSearchImpl implements PortalSearchService {
	/**
	 * class logger
	 */
	protected Logger logger = LoggerFactory.getLogger(PortalPeopleSearchImpl.class);

	/**
	 * index service object
	 */
	private PeopleIndexService indexService;

	/**
	 * search factory for building search query
	 */
	private PeopleSearchQueryFactory searchQueryFactory;

	/**
	 * search result transformer
	 */
	private PersonalitySearchResultTransformer transformer;

    @Override
    public MetadataSearchResults search(SearchRequest searchRequest) {
        return search(searchRequest, new SearchErrors());
    }

    @Override
    public MetadataSearchResults search(SearchRequest searchRequest, SearchErrors errors) {
        logger.debug("Searching for {}", searchRequest);
        // The query is built outside the try block, so any exception the factory throws reaches
        // the caller unchanged.
        SearchPeopleQuery searchQuery = searchQueryFactory.build(searchRequest);
        try {
            // The index result goes straight into resourceTransform, so the caller only ever sees
            // MetadataSearchResults and never the raw index hits.
            return transformer.resourceTransform(indexService.performSearch(searchQuery));
        } catch (InvalidQueryException ex) {
            logger.error("Exception while searching", ex);
            // The caller gets an empty result set and no exception, so an invalid query looks like
            // a search with no hits; only the error log shows the failure.
            return new MetadataSearchResultsImpl();
        }
    }

	/**
	 * set index service object
	 * @param indexService
	 */
	@Required
	public void setIndexService(PeopleIndexService indexService) {
		this.indexService = indexService;
	}

	/**
	 * set search query factory
	 * @param searchQueryFactory
	 */
	@Required
	public void setSearchQueryFactory(PeopleSearchQueryFactory searchQueryFactory) {
		this.searchQueryFactory = searchQueryFactory;
	}

	/**
	 * set result transformer
	 * @param transformer
	 */
	@Required
	public void setTransformer(PersonalitySearchResultTransformer transformer) {
		this.transformer = transformer;
	}

}
