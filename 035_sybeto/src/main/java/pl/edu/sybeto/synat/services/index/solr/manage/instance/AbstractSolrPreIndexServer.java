/*
 * Abstract base for pre-index servers that supplies the search side and leaves adding and deleting
 * documents to subclasses. Each search asks the index manager for its current index and hands that
 * index, the query and the results format to the searcher.
 */
package pl.edu.sybeto.synat.services.index.solr.manage.instance;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.services.index.solr.manage.PreIndexServer;
import pl.edu.sybeto.synat.services.index.solr.manage.SolrIndexManager;
import pl.edu.sybeto.synat.services.index.solr.search.Searcher;

public abstract class AbstractSolrPreIndexServer implements PreIndexServer {

    private Searcher       searcher;
    private SolrIndexManager indexManager;


    public void setSearcher(Searcher searcher) {
        this.searcher = searcher;
    }


    public void setIndexManager(SolrIndexManager indexManager) {
        this.indexManager = indexManager;
    }


    @Override
    public FulltextSearchResults search(FulltextSearchQuery query, ResultsFormat resultsFormat) {
        // The index is fetched on every call, so a search runs against whatever index the manager
        // holds at that moment. Both setters must have run first, or a null collaborator fails
        // here with a NullPointerException.
        SolrIndex<FulltextIndexSchema> index = this.indexManager.getIndex();

        return this.searcher.search(index, query, resultsFormat);
    }

}
