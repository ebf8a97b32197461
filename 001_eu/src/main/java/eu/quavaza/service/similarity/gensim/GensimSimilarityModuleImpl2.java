/*
 * Answers similarity queries and manages per-language, per-category indexing sessions by calling
 * named remote methods on a gensim server. Each remote operation takes a fresh ProxyReconnect from
 * the proxy factory, makes one call and closes the proxy in a finally block; most remote failures
 * are rethrown as SimilarityException. Text queries that lack a language or category go through
 * the categorization facade first. Sessions live in a synchronized map keyed by language and
 * category: openSession reuses a live entry or builds a new session, and expireOldSessions removes
 * finished ones. The proxy factory and facade setters must run before any call, and the
 * filter-definition methods do nothing.
 */
package eu.quavaza.service.similarity.gensim;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.razorvine.pyro.PyroException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.yadda.service.search.filter.BooleanFilterDefinition;
import pl.edu.sybeto.yadda.service.search.filter.SimilarityFilterDefinition;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.similarity.SimilarityDocument;
import pl.edu.sybeto.yadda.service2.similarity.SimilarityQuery;
import pl.edu.sybeto.yadda.service2.similarity.SimilarityResult;
import pl.edu.sybeto.yadda.service2.similarity.module.ISimilarityCategorizationFacade;
import pl.edu.sybeto.yadda.service2.similarity.module.SimilarityException;
import pl.edu.sybeto.yadda.service2.similarity.module.SimilaritySession;

public class GensimSimilarityModuleImpl2 implements GensimSimilarityModule {

    private static final Logger log = LoggerFactory.getLogger(GensimSimilarityModuleImpl2.class);

    /**
     * Sent as the result-size argument of each find_similar call.
     */
    public static final int MAX_RESULTS_SIZE = 50;
    private GensimProxyFactory proxyFactory;

    /**
     * Single map operations are synchronized by the wrapper, and Collections.synchronizedMap locks
     * on the map itself. The compound steps in openSession and the iteration in expireOldSessions
     * therefore lock on this same object to stay atomic.
     */
    private Map<String, SimilaritySession> sessions = Collections.synchronizedMap(new HashMap<String, SimilaritySession>(0));
    private ISimilarityCategorizationFacade similarityCategorizationFacade;

    /**
     * The query's id takes priority: if getId() is non-null, the query document is never read or
     * categorized. The server's reply rows are turned into SimilarityResult objects in the order
     * the server sent them.
     */
    public List<SimilarityResult> findSimilar(SimilarityQuery simQuery) throws SimilarityException {

            Collection<Object[]> sims;
            ProxyReconnect serverProxy = null;
        try {
            // The proxy is created inside try so that finally can close it. The null check in
            // finally covers the case where createProxyReconnect itself throws.
            serverProxy = proxyFactory.createProxyReconnect();
            if (simQuery.getId() != null) {
                log.debug("querying gensim server by document id");
                sims = (ArrayList<Object[]>) serverProxy.call("find_similar", simQuery.getId(), simQuery.getMinimalScore(),MAX_RESULTS_SIZE,simQuery.isReturnValues());
            } else {
                log.debug("querying gensim server by SimilarityDocument (=by text)");
                SimilarityDocument doc = simQuery.getDocument();
                // Categorization runs only when one of the two fields is missing. The document
                // returned by the facade is the one sent to the server, not the original.
                if (doc.getLanguage() == null || doc.getCategory() == null) {
                    try {
                        doc = similarityCategorizationFacade.categorize(doc);
                    } catch (ServiceException e) {
                        throw new SimilarityException("Categorization of document (" + doc.getId() + ") failed", e);
                    }
                }
                sims = (ArrayList<Object[]>) serverProxy.call("find_similar", doc, simQuery.getMinimalScore(),MAX_RESULTS_SIZE,simQuery.isReturnValues());
            }
        } catch (PyroException e) {
            throw new SimilarityException("error of class: " + e.getClass().getCanonicalName() + " occured; error message: " + e.getMessage());
        } catch (Exception e) {
            throw new SimilarityException("error of class: " + e.getClass().getCanonicalName() + " occured; error message: " + e.getMessage());
        } finally {
            if (serverProxy != null) {
                serverProxy.close();
            }
        }

        List<SimilarityResult> result = new ArrayList<SimilarityResult>();
        // Each row holds an id, a Double score and a list of values. For example, ["doc7", 0.8125,
        // ["a"]] becomes id doc7 with score 0.8125f. The casts run after the try block, so a row
        // of another shape surfaces as a ClassCastException rather than a SimilarityException.
        for (Object[] t : sims) {
            SimilarityResult res = new SimilarityResult();
            res.setId((String) t[0]);
            double score = (Double) t[1];
            res.setScore((float) score);
            res.setValues((List<String>)t[2]);
            result.add(res);
        }
        return result;
    }

    /**
     * The no-argument form passes keepModels = false, so semantic models are dropped along with
     * the indexes.
     */
    public void dropAllDocuments() throws SimilarityException {
        log.info("dropping all indexes and semantic models");
        dropAllDocuments(false);
    }

    /**
     * A failure is reported with a fixed message, and the underlying exception is not attached.
     */
    public void dropAllDocuments(boolean keepModels) throws SimilarityException {
        ProxyReconnect serverProxy = null;
        try {
            serverProxy = proxyFactory.createProxyReconnect();
            serverProxy.call("drop_everything", keepModels);
        } catch (Exception e) {
            throw new SimilarityException("Could not drop all documents");
        } finally {
            if (serverProxy != null) {
                serverProxy.close();
            }
        }
    }

    /**
     * Unlike dropAllDocuments(), this form passes true, so the model for the pair is kept and only
     * its indexes go.
     */
    public void dropDocuments(String language, String category) throws SimilarityException {
        log.info("dropping all indexes under language " + language + " and category " + category);
        dropDocuments(language, category, true);
    }

    /**
     * Success means only that the remote ping call returned without an exception.
     */
    @Override
    public void ping() throws SimilarityException {
        ProxyReconnect serverProxy = null;
        try {
            serverProxy = proxyFactory.createProxyReconnect();
            serverProxy.call("ping");
        } catch (Exception e) {
            throw new SimilarityException("Could not ping the server");
        } finally {
            if (serverProxy != null) {
                serverProxy.close();
            }
        }
    }

    /**
     * Scoped to one language and category pair, with keepModel forwarded to the server as given.
     */
    public void dropDocuments(String language, String category, boolean keepModel) throws SimilarityException {
        ProxyReconnect serverProxy = null;
        try {
            serverProxy = proxyFactory.createProxyReconnect();
            serverProxy.call("drop_index", language, category, keepModel);
        } catch (Exception e) {
            throw new SimilarityException("Could not drop index(es)");
        } finally {
            if (serverProxy != null) {
                serverProxy.close();
            }
        }
    }


    /**
     * The constructor of a new session calls open_session on the server. If that call fails, the
     * exception propagates and the map is left unchanged; otherwise an expired entry for the same
     * id is replaced.
     */
    public SimilaritySession openSession(String language, String category) throws SimilarityException {
        log.debug("received request to open a new session for language " + language + " and category " + category);
        // The id is built from the language and the category, so each pair has its own map entry.
        String sessionId = assignSessionId(language, category);
        SimilaritySession session;
        // The lock is held across containsKey, getSession and put, so two callers asking for the
        // same pair cannot both create a session. The new session's remote call also runs under
        // this lock, so other map users wait for it.
        synchronized (sessions) {


            if (sessions.containsKey(sessionId) && !getSession(sessionId).isExpired()) {
                session = getSession(sessionId);
            } else {
                session = new GensimSimilaritySessionImpl(sessionId, language, category, proxyFactory);
                sessions.put(sessionId, session);
            }
        }
        return session;
    }

    /**
     * Behaves like the two-argument form with fixed language "en" and category "category", which
     * gives the id "en_category".
     */
    public SimilaritySession openSession() throws SimilarityException {
        log.debug("received request to open a new session");
        String sessionId = assignSessionId("en", "category");
        SimilaritySession session;
        synchronized (sessions) {


            if (sessions.containsKey(sessionId) && !getSession(sessionId).isExpired()) {
                session = getSession(sessionId);
            } else {
                session = new GensimSimilaritySessionImpl(sessionId, "en", "category", proxyFactory);
                sessions.put(sessionId, session);
            }
        }
        return session;
    }

    /**
     * An unknown id raises an exception instead of returning null. An entry that is present but
     * expired is still returned.
     */
    public SimilaritySession getSession(String sessionId) throws SimilarityException {
        SimilaritySession sess = sessions.get(sessionId);
        if (sess != null) {
            return sess;
        } else {
            throw new SimilarityException("Session [" + sessionId + "] does not exist");
        }
    }

    /**
     * Returns the live synchronized map itself, so a caller iterating it must synchronize on it.
     */
    public Map<String, SimilaritySession> getSessions() {
        return sessions;
    }

    private String assignSessionId(String language, String category) {
        // The language is used as the prefix.
        return language + "_" + category;
    }

    /**
     * For the sessions this class creates, expired means committed or rolled back. Entries are
     * removed through the iterator while the map lock is held.
     */
    public void expireOldSessions() {
        synchronized (sessions) {
            Iterator<Map.Entry<String, SimilaritySession>> it = sessions.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, SimilaritySession> entry = it.next();
                SimilaritySession session = entry.getValue();
                if (session.isExpired()) {
                    it.remove();
                }
            }
        }
    }

    public void setProxyFactory(GensimProxyFactory proxyFactory) {
        this.proxyFactory = proxyFactory;
    }

    public void setSimilarityCategorizationFacade(ISimilarityCategorizationFacade categorizationFacade) {
        this.similarityCategorizationFacade = categorizationFacade;

    }
    @Override
    public void addFilterDefinition(SimilarityFilterDefinition filterDefinition, boolean replace) {}
    @Override
    public void addFilterDefinition(BooleanFilterDefinition filterDefinition, boolean replace) {}
    @Override
    public void removeFilterDefinition(String filterName) {}


}
