/*
 * Represents one write session on the gensim server's index for a single language and category
 * pair. The constructor opens the session remotely, so an object exists only if that call
 * succeeded. The buffer, index, train and delete calls send work to the server, and commit
 * finishes it. A successful commit or rollback turns isOpened off for good, after which modifying
 * calls are refused and isExpired reports true, which lets the module replace the session. A
 * failed modifying call triggers a rollback before the error is rethrown. Methods that touch the
 * open state are synchronized on the instance, so calls on one session run one at a time.
 */
package eu.quavaza.service.similarity.gensim;

import java.util.Collection;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.yadda.service2.similarity.SimilarityDocument;
import pl.edu.sybeto.yadda.service2.similarity.module.SimilarityException;

public class GensimSimilaritySessionImpl implements GensimSimilaritySession {

    private static final Logger log = LoggerFactory.getLogger(GensimSimilaritySessionImpl.class);

    private GensimProxyFactory proxyFactory;
    private String sessionId;
    private String sessionLanguage;
    private String sessionCategory;

    /**
     * Starts true and is set to false only after a commit or rollback call returns; nothing sets
     * it back, so a closed session stays closed.
     */
    private boolean isOpened = true;

    /**
     * If open_session fails, the exception leaves the constructor and the language, category and
     * id fields are never assigned.
     */
    public GensimSimilaritySessionImpl(String sessionId, String sessionLanguage, String sessionCategory, GensimProxyFactory proxyFactory) throws SimilarityException {

        this.proxyFactory = proxyFactory;
        ProxyReconnect serverProxy = null;
        try {
            serverProxy = proxyFactory.createProxyReconnect();
            serverProxy.call("open_session", sessionLanguage, sessionCategory);
        } catch (Exception e) {
            log.trace("GENSIM:{}", e);
            throw new SimilarityException("Could not open similarity session for language=" + sessionLanguage + " and category=" + sessionCategory + " (" + e.getMessage() + ")", e);
        } finally {
            if (serverProxy != null) {
                serverProxy.close();
            }
        }

        this.sessionId = sessionId;
        this.sessionLanguage = sessionLanguage;
        this.sessionCategory = sessionCategory;

    }

    /**
     * Buffers and then indexes over one connection, in that order. If index fails after buffer has
     * succeeded, the rollback in the catch is still made.
     */
    public synchronized void addDocuments(Collection<SimilarityDocument> docs) throws SimilarityException {
        log.debug("received request to index " + docs.size() + " documents");
        if (!isOpened()) {
            throw new SimilarityException("Must open a session before modifying an index");
        }

        ProxyReconnect serverProxy = null;
        try {
            serverProxy = proxyFactory.createProxyReconnect();
            serverProxy.call("buffer", docs, sessionLanguage, sessionCategory);
            serverProxy.call("index", sessionLanguage, sessionCategory);
        } catch (Exception e) {
            // If rollback itself fails, its own "Could not rollback session" exception escapes
            // instead of the one below, and isOpened stays true.
            rollback();
            throw new SimilarityException("Could not index documents", e);
        } finally {
            if (serverProxy != null) {
                serverProxy.close();
            }
        }

    }

    /**
     * Only the ids are sent; the session's language and category are not part of this call.
     */
    public synchronized void deleteDocuments(Collection<String> ids) throws SimilarityException {
        log.debug("received request to delete " + ids.size() + " documents");
        if (!isOpened()) {
            throw new SimilarityException("Must open a session before modifying an index");
        }

        ProxyReconnect serverProxy = null;
        try {
            serverProxy = proxyFactory.createProxyReconnect();
            serverProxy.call("delete_documents", ids);
        } catch (Exception e) {
            rollback();
            throw new SimilarityException("Could not delete documents", e);
        } finally {
            if (serverProxy != null) {
                serverProxy.close();
            }
        }

    }

    /**
     * The session closes only once the remote commit returns. On failure, the rollback call closes
     * it instead if that call succeeds.
     */
    public synchronized void commit() throws SimilarityException {
        log.info("committing changes to index " + sessionId);
        if (!isOpened()) {
            throw new SimilarityException("Must open a session before modifying an index");
        }
        ProxyReconnect serverProxy = null;
        try {
            serverProxy = proxyFactory.createProxyReconnect();
            serverProxy.call("commit", sessionLanguage, sessionCategory);
            // From here on isExpired() is true, so the module's next openSession for this pair
            // builds a new session.
            isOpened = false;
        } catch (Exception e) {
            rollback();
            throw new SimilarityException("Could not commit session", e);
        } finally {
            if (serverProxy != null) {
                serverProxy.close();
            }
        }
    }

    /**
     * Does not check isOpened, so it can be called on a closed session and sends rollback again.
     */
    public synchronized void rollback() throws SimilarityException {
        log.info("rolling back changes to index " + sessionId);
        ProxyReconnect serverProxy = null;
        try {
            serverProxy = proxyFactory.createProxyReconnect();
            serverProxy.call("rollback", sessionLanguage, sessionCategory);
            isOpened = false;
        } catch (Exception e) {
            throw new SimilarityException("Could not rollback session", e);
        } finally {
            if (serverProxy != null) {
                serverProxy.close();
            }
        }
    }

    public synchronized boolean isOpened() {
        return isOpened;
    }

    /**
     * Expiry is purely the closed state; no time limit is applied.
     */
    public synchronized boolean isExpired() {
        return !isOpened();
    }

    public String getId() {
        return sessionId;
    }

    /**
     * No expiration time is tracked, so this returns null.
     */
    public Date getExpirationDate() {
        return null;
    }

    /**
     * Sends only the buffer call, without the index call that addDocuments makes right after
     * buffering.
     */
    public synchronized void bufferDocuments(Collection<SimilarityDocument> docs) throws SimilarityException {
        log.debug("received request to buffer " + docs.size() + " documents");
        if (!isOpened()) {
            throw new SimilarityException("Must open a session before modifying an index");
        }

        ProxyReconnect serverProxy = null;
        try {
            serverProxy = proxyFactory.createProxyReconnect();
            serverProxy.call("buffer", docs, sessionLanguage, sessionCategory);
        } catch (Exception e) {
            rollback();
            throw new SimilarityException("Could not buffer documents", e);
        } finally {
            if (serverProxy != null) {
                serverProxy.close();
            }
        }
    }

    /**
     * Asks the server to train the model for this session's pair; a failure rolls the session
     * back.
     */
    public synchronized void train() throws SimilarityException {
        log.debug("received request to train model");
        if (!isOpened()) {
            throw new SimilarityException("Must open a session before modifying an index");
        }

        ProxyReconnect serverProxy = null;
        try {
            serverProxy = proxyFactory.createProxyReconnect();
            serverProxy.call("train", sessionLanguage, sessionCategory);
        } catch (Exception e) {
            rollback();
            throw new SimilarityException("Could not train semantic model", e);
        } finally {
            if (serverProxy != null) {
                serverProxy.close();
            }
        }
    }

}
