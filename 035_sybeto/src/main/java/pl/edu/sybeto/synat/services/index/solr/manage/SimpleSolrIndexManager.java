/*
 * Holds the single index given to setIndex and returns that same reference from getIndex.
 */
package pl.edu.sybeto.synat.services.index.solr.manage;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.services.index.solr.manage.instance.SolrIndex;

/**
 * Gives the one index it is set up with.
 */
public class SimpleSolrIndexManager implements SolrIndexManager {

    private SolrIndex<FulltextIndexSchema> index;

    @Override
    public SolrIndex<FulltextIndexSchema> getIndex() {
        // Null until setIndex has been called, because no index is created here.
        return index;
    }

    public void setIndex(SolrIndex<FulltextIndexSchema> index) {
        this.index = index;
    }
}
