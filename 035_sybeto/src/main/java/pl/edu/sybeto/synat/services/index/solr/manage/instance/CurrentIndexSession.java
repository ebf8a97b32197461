/*
 * Wraps one shared, lazily created IndexSession and replaces it whenever it is missing or reports
 * itself closed. Every operation is synchronized on this object, so writes, commits and session
 * replacement cannot interleave. The emptySession flag records whether anything was written since
 * the session was created or last committed. setIndexSessionManager must be called before any
 * operation.
 */
package pl.edu.sybeto.synat.services.index.solr.manage.instance;

import java.util.Collection;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.services.index.solr.search.IndexSessionManager;
import pl.edu.sybeto.synat.services.index.solr.update.IndexSession;

/**
 * Current (between commits) session utilized by frontend infrastructure services.
 *
 */
public class CurrentIndexSession implements IndexSession {

    private IndexSession currentIndexSession;
    private IndexSessionManager indexSessionManager;

    /**
     * Starts true, so a commit before any write does nothing.
     */
    private boolean emptySession = true;


    public void setIndexSessionManager(IndexSessionManager indexSessionManager) {
        this.indexSessionManager = indexSessionManager;
    }


    @Override
    public synchronized void add(Collection<? extends FulltextIndexDocument> docs) {
        createNewSessionIfNeeded();
        currentIndexSession.add(docs);
        emptySession = false;
    }


    @Override
    public synchronized void delete(Collection<String> ids) {
        createNewSessionIfNeeded();
        currentIndexSession.delete(ids);
        emptySession = false;
    }


    @Override
    public synchronized void delete(String field, String value) {
        createNewSessionIfNeeded();
        currentIndexSession.delete(field, value);
        emptySession = false;
    }


    @Override
    public synchronized void commit() {
        // If the manager is unavailable the commit is skipped and emptySession stays false, so the
        // pending changes are committed by a later call.
        if (indexSessionManager.isAvailable() && !emptySession){
            currentIndexSession.commit();
            emptySession = true;
        }
    }


    @Override
    public synchronized void rollback() {
        // Makes sure there is an open session to roll back; a fresh one may be created just for
        // this call.
        createNewSessionIfNeeded();
        currentIndexSession.rollback();
    }


    @Override
    public synchronized boolean isOpened() {
        // Unlike the other operations this does not create a session, so one of them must have run
        // first.
        return currentIndexSession.isOpened();
    }


    private void createNewSessionIfNeeded() {
        // A replacement session holds nothing yet, so the flag is reset with it.
        if (currentIndexSession == null || !currentIndexSession.isOpened()) {
            currentIndexSession = indexSessionManager.createSession();
            emptySession = true;
        }
    }
}
