/*
 * Runs a full-text search on a Solr index. The mapper turns the search query into a SolrQuery for
 * the index schema, and a named filter, if given, adds filter queries from FilterManager. An empty
 * query is then rejected, or a match-all query is filled in when only filters are present. The
 * query runs on the index and the mapper turns the Solr response into results. Both setters must
 * be called before search.
 */
package pl.edu.sybeto.synat.services.index.solr.search.impl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

import pl.edu.sybeto.synat.api.services.index.exception.InvalidQueryException;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.exception.SearchParserException;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.services.index.solr.manage.FilterManager;
import pl.edu.sybeto.synat.services.index.solr.manage.instance.SolrIndex;
import pl.edu.sybeto.synat.services.index.solr.model.mapping.Mapper;
import pl.edu.sybeto.synat.services.index.solr.search.Searcher;

/**
 * Implementation of the searcher based on the solr engine.
 *
 */

public final class SolrSearcher implements Searcher {
    private static final Logger log = LoggerFactory.getLogger(SolrSearcher.class);

    /**
     * This is only consulted when the search query names a filter.
     */
    private FilterManager filterManager;
    
    private Mapper<FulltextIndexDocument, FulltextIndexSchema> mapper;

    /**
     * {@inheritDoc}
     */
    @Override
    public FulltextSearchResults search(SolrIndex<FulltextIndexSchema> index,
            FulltextSearchQuery searchQuery, ResultsFormat resultsFormat) {
        if (log.isDebugEnabled()) {
            log.debug("Requested search on index:{} with query:{} and resultsFormat:{}", new Object[]{index, searchQuery, resultsFormat});
        }
        FulltextIndexSchema schema = index.getSchema();
        SolrQuery solrQuery = mapper.mapToSolrQuery(searchQuery, resultsFormat, schema);


        String filterName = searchQuery.getFilterName();
        // A null, empty or whitespace-only filter name skips filtering entirely.
        if (StringUtils.hasText(filterName)) {
            String[] filterQueries = filterManager.getFilters(schema, filterName);
            solrQuery.addFilterQuery(filterQueries);
        }

        String stringquery = solrQuery.getQuery();
        // The filter queries are joined only to test whether any text is present. A null or empty
        // array gives "", which counts as no filters.
        String filters = StringUtils.arrayToDelimitedString(solrQuery.getFilterQueries(), "");
        // If there is neither a main query nor a filter, the search fails before Solr is called.
        // The query passed to the exception is null.
        if (!StringUtils.hasText(stringquery) && !StringUtils.hasText(filters)) {
            log.debug("Empty query provided");
            throw new InvalidQueryException(null, "Query is empty");
        }

        if (!StringUtils.hasText(stringquery)) {
            // When only filters are given, "*:*" matches every document, so the result is all
            // documents that pass the filters.
            solrQuery.setQuery("*:*");
        }

        if (log.isDebugEnabled()) {
            String queryDebugString = solrQuery.toString();
            try {
                // SolrQuery.toString is URL-encoded, so it is decoded for readable logs. The
                // warming query is built only when debug logging is on.
                queryDebugString = URLDecoder.decode(queryDebugString, "UTF-8");
                String warmingQuery = WarmingQueryGenerator.buildWarmingQuery(solrQuery);
                log.debug("Warming Query:\n{}", warmingQuery);
            } catch (UnsupportedEncodingException e) {
                log.warn("Unable to decode solrQuery string.");
            }
            log.debug("Searching on index {} with query:\n{}", index, queryDebugString);
        }
        QueryResponse solrResponse = null;
        try {
            // Only SearchParserException becomes InvalidQueryException, carrying the caller's
            // query and message. Any other exception from the index propagates unchanged.
            solrResponse = index.query(solrQuery);
        } catch (SearchParserException spe) {
            log.debug("Error in query {}", searchQuery, spe);
            throw new InvalidQueryException(searchQuery, spe.getMessage());
        }
        return mapper.mapSolrToSearchResults(solrResponse);
    }

    public void setFilterManager(FilterManager filterManager) {
        this.filterManager = filterManager;
    }

    /**
     * Sets the mapper to use for object mapping.
     */
    public void setMapper(Mapper<FulltextIndexDocument, FulltextIndexSchema> mapper) {
        this.mapper = mapper;
    }
}
