/*
 * Declares a single accessor through which callers get the Solr index with its fulltext schema.
 */
package pl.edu.sybeto.synat.services.index.solr.manage;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.services.index.solr.manage.instance.SolrIndex;

/**
 * Gives the Solr index in use.
 */
public interface SolrIndexManager {

    SolrIndex<FulltextIndexSchema> getIndex();
}
