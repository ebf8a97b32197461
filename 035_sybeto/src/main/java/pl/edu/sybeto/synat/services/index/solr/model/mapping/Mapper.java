package pl.edu.sybeto.synat.services.index.solr.model.mapping;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;

/**
 * Maps fulltext queries to Solr queries and Solr responses to results, by the index schema S.
 */
public interface Mapper<D, S> {

    /**
     * The schema is passed on each call rather than held; resultsFormat picks the returned fields
     * and their highlights.
     */
    SolrQuery mapToSolrQuery(FulltextSearchQuery query, ResultsFormat resultsFormat, S schema);

    FulltextSearchResults mapSolrToSearchResults(QueryResponse response);
}
