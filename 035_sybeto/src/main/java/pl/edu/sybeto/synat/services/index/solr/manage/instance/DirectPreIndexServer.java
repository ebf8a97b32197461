package pl.edu.sybeto.synat.services.index.solr.manage.instance;

import java.util.Collection;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.services.index.solr.search.IndexSessionManager;
import pl.edu.sybeto.synat.services.index.solr.update.IndexSession;

/**
 * This implementations handles indexing requests in the following way:<br/>
 *  - documents indexing is done in transactional manner<br/>
 *  - document indexing request triggers and index session that is closed (auto-commit) at the end<br/>
 *  <br/>
 *  This way of operation allows for immediate (another thread independent) index updates.
 *
 */
public class DirectPreIndexServer extends AbstractSolrPreIndexServer {

    private IndexSessionManager indexSessionManager;


    public void setIndexSessionManager(IndexSessionManager indexSessionManager) {
        this.indexSessionManager = indexSessionManager;
    }


    /**
     * Each call opens its own session and commits it before returning, so changes are visible
     * without waiting for a commit from another thread. Calls are synchronized so that sessions do
     * not interleave.
     */
    @Override
    public synchronized void addDocuments(Collection<? extends FulltextIndexDocument> documents) {
        IndexSession session = indexSessionManager.createSession();

        session.add(documents);
        session.commit();

    }


    @Override
    public synchronized void delete(Collection<String> documentIdentifiers) {
        IndexSession session = indexSessionManager.createSession();

        session.delete(documentIdentifiers);
        session.commit();
    }


    @Override
    public synchronized void deleteAll() {
        IndexSession session = indexSessionManager.createSession();

        // Passing "*" as both field and value to the field-based delete is how every document is
        // removed.
        session.delete("*", "*");
        session.commit();
    }

}
