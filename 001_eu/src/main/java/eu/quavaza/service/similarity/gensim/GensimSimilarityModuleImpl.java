/*
 * Serves similarity requests by sending each one as a named remote call ("find_similar",
 * "drop_everything", "drop_index" or "ping") through a new ProxyReconnect from the factory. That
 * proxy is closed in a finally block, so no connection outlives its call. A text query that lacks
 * a language or category is first categorized through the facade. Failures are turned into
 * SimilarityException. Sessions are cached in a synchronized map keyed by language and category,
 * reused until they expire, and dropped by expireOldSessions. The filter definition methods do
 * nothing.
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

public class GensimSimilarityModuleImpl implements GensimSimilarityModule {

    private static final Logger log = LoggerFactory.getLogger(GensimSimilarityModuleImpl.class);

    /**
     * Upper bound on hits passed to both find_similar calls, whatever the query asks for.
     */
    public static final int MAX_RESULTS_SIZE = 50;

    private GensimProxyFactory proxyFactory;

    /**
     * Manage sessions.
     */
    private Map<String, SimilaritySession> sessions = Collections.synchronizedMap(
            new HashMap<String, SimilaritySession>(0));

    /**
     * Used by findSimilar only to fill in the language and category of a text query that lacks
     * either one.
     */
    private ISimilarityCategorizationFacade similarityCategorizationFacade;


    /**
     * {@inheritDoc}
     */
    public List<SimilarityResult> findSimilar(SimilarityQuery simQuery) throws SimilarityException {
        // Declared outside the try so the finally block can close it; it stays null when creating
        // the proxy fails, and the null check there handles that case.
        ProxyReconnect serverProxy = null;
        Collection<Object[]> sims;
        try {
            serverProxy = proxyFactory.createProxyReconnect();
            // A query id takes precedence: when it is set, the query's document is ignored and the
            // server looks up the stored document by id.
            if (simQuery.getId() != null) {
                log.debug("querying gensim server by document id");

                // The server replies with a list of tuples, each read below as [id, score,
                // values]; if the reply is some other type, the cast throws a ClassCastException,
                // which the generic catch wraps.
                sims = (ArrayList<Object[]>) serverProxy.call("find_similar", simQuery.getId(),
                        simQuery.getMinimalScore(), MAX_RESULTS_SIZE, simQuery.isReturnValues());
            } else {
                log.debug("querying gensim server by SimilarityDocument (=by text)");
                SimilarityDocument doc = simQuery.getDocument();
                //==categorize,if not yet determined
                if (doc.getLanguage() == null || doc.getCategory() == null) {
                    try {
                        doc = similarityCategorizationFacade.categorize(doc);
                    } catch (ServiceException e) {
                        // This exception is thrown inside the outer try, so the generic catch
                        // below wraps it again, keeping only its class name and message.
                        throw new SimilarityException("Categorization of document (" + doc.getId() + ") failed",
                                e);
                    }
                }
                sims = (ArrayList<Object[]>) serverProxy.call("find_similar", doc,
                        simQuery.getMinimalScore(), MAX_RESULTS_SIZE, simQuery.isReturnValues());
            }
        } catch (PyroException e) {
            // Pyro errors and all other exceptions are reported the same way: the message holds
            // the original class name and text, and the original exception is not attached as the
            // cause.
            throw new SimilarityException("error of class: " + e.getClass().getCanonicalName() + " occured; error message: " + e.getMessage());
        } catch (Exception e) {
            throw new SimilarityException("error of class: " + e.getClass().getCanonicalName() + " occured; error message: " + e.getMessage());
        } finally {
            // Runs on success and on failure alike, so each call releases its own proxy.
            if (serverProxy != null) {
                serverProxy.close();
            }
        }


        List<SimilarityResult> result = new ArrayList<SimilarityResult>();
        // Conversion runs after the proxy is closed and outside the try, so a malformed tuple
        // surfaces as a plain runtime exception. For example, ["doc-7", 0.83, ["a"]] becomes id
        // "doc-7", score 0.83f and values ["a"].
        for (Object[] t : sims) {
            SimilarityResult res = new SimilarityResult();
            res.setId((String) t[0]);
            // The score must arrive as a boxed Double; the cast unboxes it, and narrowing to float
            // can drop precision.
            double score = (double) t[1];
            res.setScore((float) score);
            res.setValues((List<String>) t[2]);
            result.add(res);
        }

        return result;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addFilterDefinition(SimilarityFilterDefinition filterDefinition, boolean replace) {
        /**
         * We do not support filters now.
         */
    }

    @Override
    public void addFilterDefinition(BooleanFilterDefinition filterDefinition, boolean replace) {
        /**
         * We do not support filters now.
         */
    }

    @Override
    public void removeFilterDefinition(String filterName) {
        /**
         *  We do not support filters now.
         */
    }


    @Override
    public void dropAllDocuments() throws SimilarityException {
        log.info("dropping all indexes and semantic models");
        // Passing false drops the semantic models along with the indexes; the overload that takes
        // true keeps the models.
        dropAllDocuments(false);
    }


    @Override
    public void dropAllDocuments(boolean keepModels) throws SimilarityException {
        ProxyReconnect serverProxy = null;
        try {
            serverProxy = proxyFactory.createProxyReconnect();
            serverProxy.call("drop_everything", keepModels);
        } catch (Exception e) {
            // The server-side cause is not propagated; callers see only this fixed message.
            throw new SimilarityException("Could not drop all documents");
        } finally {
            if (serverProxy != null) {
                serverProxy.close();
            }
        }
    }

    @Override
    public void dropDocuments(String language, String category) throws SimilarityException {
        log.info("dropping all indexes under language " + language + " and category " + category);

        // Delegates with keepModel true, so only the indexes for this language and category pair
        // are removed and the pair's model is kept.
        dropDocuments(language, category, true);
    }

    @Override
    public void ping() throws SimilarityException {
        ProxyReconnect serverProxy = null;
        try {
            serverProxy = proxyFactory.createProxyReconnect();
            // Acts as a liveness check: returning normally means the server answered, and any
            // failure becomes a SimilarityException.
            serverProxy.call("ping");
        } catch (Exception e) {
            throw new SimilarityException("Could not ping the server");
        } finally {
            if (serverProxy != null) {
                serverProxy.close();
            }
        }
    }


    @Override
    public void dropDocuments(String language, String category, boolean keepModel) throws SimilarityException {
        ProxyReconnect serverProxy = null;
        try {
            serverProxy = proxyFactory.createProxyReconnect();
            // Language and category are forwarded to the server unchanged, including null values.
            serverProxy.call("drop_index", language, category, keepModel);
        } catch (Exception e) {
            throw new SimilarityException("Could not drop index(es)");
        } finally {
            if (serverProxy != null) {
                serverProxy.close();
            }
        }
    }


    @Override
    public SimilaritySession openSession(String language, String category) throws SimilarityException {
        log.debug("received request to open a new session for language " + language + " and category " + category);

        // The key comes from the pair, so there is one cached session per language and category;
        // for example, "en" and "math" give "en_math".
        String sessionId = assignSessionId(language, category);

        SimilaritySession session;

        // The check and the insert run under the map's lock, so concurrent callers with the same
        // key get the same session instead of each creating one. getSession cannot throw here,
        // because containsKey has just returned true and only non-null sessions are stored.
        synchronized (sessions) {
            if (!sessions.containsKey(sessionId) || getSession(sessionId).isExpired()) {
                session = new GensimSimilaritySessionImpl(sessionId, language, category, proxyFactory);
                sessions.put(sessionId, session);
            } else {
                session = getSession(sessionId);
            }
        }
        return session;
    }


    @Override
    public SimilaritySession openSession() throws SimilarityException {
        log.debug("received request to open a new session");

        // The fixed pair gives the key "en_category", the same key openSession("en", "category")
        // uses, so both calls share one cached session.
        String sessionId = assignSessionId("en", "category");

        SimilaritySession session;

        synchronized (sessions) {
            if (!sessions.containsKey(sessionId) || getSession(sessionId).isExpired()) {
                session = new GensimSimilaritySessionImpl(sessionId, "en", "category", proxyFactory);
                sessions.put(sessionId, session);
            } else {
                session = getSession(sessionId);
            }
        }
        return session;
    }


    @Override
    public SimilaritySession getSession(String sessionId) throws SimilarityException {
        // Returns expired sessions too; openSession is the path that replaces expired entries.
        SimilaritySession sess = sessions.get(sessionId);
        if (sess != null) {
            return sess;
        } else {
            throw new SimilarityException("Session [" + sessionId + "] does not exist");
        }
    }

    /**
     * Returns the live synchronized map, not a copy; code that iterates it from outside must hold
     * the map's own lock.
     */
    public Map<String, SimilaritySession> getSessions() {
        return sessions;
    }

    /**
     * The separator is not escaped, so ("a_b", "c") and ("a", "b_c") both give "a_b_c" and share
     * one session.
     */
    private String assignSessionId(String language, String category) {
        return language + "_" + category;
    }

    public void expireOldSessions() {
        // Iterating a synchronized map requires holding its lock; removing through the iterator
        // avoids a ConcurrentModificationException.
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


    /**
     * Must be set before any remote call or session creation, since every operation and every new
     * session uses it.
     */
    public void setProxyFactory(GensimProxyFactory proxyFactory) {
        this.proxyFactory = proxyFactory;
    }

    public void setSimilarityCategorizationFacade(ISimilarityCategorizationFacade similarityCategorizationFacade) {
        this.similarityCategorizationFacade = similarityCategorizationFacade;
    }
}
