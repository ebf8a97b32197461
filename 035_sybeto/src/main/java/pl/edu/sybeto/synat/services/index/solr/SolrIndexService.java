package pl.edu.sybeto.synat.services.index.solr;

import pl.edu.sybeto.synat.api.services.index.IndexService;

/**
 * An index service kept in Solr.
 */
public interface SolrIndexService<D, Q, R, S> extends IndexService<D, Q, R, S> {
}
