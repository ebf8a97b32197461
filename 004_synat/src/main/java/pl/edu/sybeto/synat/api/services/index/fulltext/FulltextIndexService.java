package pl.edu.sybeto.synat.api.services.index.fulltext;

import pl.edu.sybeto.synat.api.services.index.IndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;

/**
 * Fulltext index of documents.
 */
public interface FulltextIndexService extends
        IndexService<FulltextIndexDocument, FulltextSearchQuery, FulltextSearchResults, FulltextIndexSchema> {

    /**
     * Version of this service API; clients find through the registry the indexes of a compatible
     * version.
     */
    String SERVICE_VERSION = "1.0.0";

    /**
     * Removes every document from the index.
     */
    void deleteAll();
}
