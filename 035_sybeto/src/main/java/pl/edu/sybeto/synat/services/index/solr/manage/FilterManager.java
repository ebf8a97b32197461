package pl.edu.sybeto.synat.services.index.solr.manage;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;

/**
 * Gives the Solr filter queries of a named filter.
 */
public interface FilterManager {

    /**
     * The Solr filter queries for the named filter under the given schema.
     */
    String[] getFilters(FulltextIndexSchema schema, String filterName);
}
