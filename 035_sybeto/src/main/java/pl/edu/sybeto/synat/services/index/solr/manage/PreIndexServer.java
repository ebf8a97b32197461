/*
 * Declares the write and search operations on a Solr index: documents enter through addDocuments,
 * leave through delete or deleteAll, and search turns a query and a results format into results.
 */
package pl.edu.sybeto.synat.services.index.solr.manage;

import java.util.Collection;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;

/**
 * Writes documents to a Solr index and searches it.
 */
public interface PreIndexServer {

    void addDocuments(Collection<? extends FulltextIndexDocument> documents);

    void delete(Collection<String> documentIdentifiers);

    void deleteAll();

    FulltextSearchResults search(FulltextSearchQuery query, ResultsFormat resultsFormat);
}
