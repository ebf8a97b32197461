package pl.edu.sybeto.synat.services.index.solr.search;

import pl.edu.sybeto.synat.services.index.solr.update.IndexSession;

/**
 * Opens sessions of changes to the Solr index.
 */
public interface IndexSessionManager {

    /**
     * The session is ended by its commit or rollback.
     */
    IndexSession createSession();

    /** Whether the index accepts changes now. */
    boolean isAvailable();
}
