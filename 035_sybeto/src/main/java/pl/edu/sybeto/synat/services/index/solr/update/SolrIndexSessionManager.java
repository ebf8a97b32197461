/*
 * Hands out index sessions bound to the update server of whichever index the injected manager
 * currently holds. Set the manager first, and call createSession only when isAvailable returns
 * true, since it reads the update server from that index.
 */
package pl.edu.sybeto.synat.services.index.solr.update;

import pl.edu.sybeto.synat.services.index.solr.manage.SolrIndexManager;
import pl.edu.sybeto.synat.services.index.solr.search.IndexSessionManager;

/**
 * Opens sessions on the update server of the index in use.
 */
public class SolrIndexSessionManager implements IndexSessionManager {

    private SolrIndexManager indexManager;

    @Override
    public IndexSession createSession() {
        return new SolrIndexSession(indexManager.getIndex().getUpdateServer());
    }

    @Override
    public boolean isAvailable() {
        return indexManager.getIndex() != null;
    }

    public void setIndexManager(SolrIndexManager indexManager) {
        this.indexManager = indexManager;
    }
}
