/*
 * Declares a single search operation. The target index is passed with each call instead of being
 * held by the searcher, so the result depends only on the given index, query and format.
 */
package pl.edu.sybeto.synat.services.index.solr.search;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.services.index.solr.manage.instance.SolrIndex;

/**
 * Runs fulltext queries on a Solr index.
 */
public interface Searcher {

    FulltextSearchResults search(SolrIndex<FulltextIndexSchema> index, FulltextSearchQuery searchQuery, ResultsFormat resultsFormat);
}
