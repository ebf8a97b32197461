/*
 * Forwards adds and deletes to a single injected IndexSession without committing, so changes pile
 * up in that session. Only deleteAll and bean destruction commit. As a Spring DisposableBean,
 * destroy runs on container shutdown and flushes whatever is still pending. setCurrentSession must
 * be called before any operation.
 */
package pl.edu.sybeto.synat.services.index.solr.manage.instance;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.services.index.solr.manage.PreIndexServer;
import pl.edu.sybeto.synat.services.index.solr.update.IndexSession;

public class SessionBasedPreIndexServer extends AbstractSolrPreIndexServer implements PreIndexServer, DisposableBean {

    private IndexSession currentSession;

    private Logger logger = LoggerFactory.getLogger(getClass());

    public void setCurrentSession(IndexSession currentSession) {
        this.currentSession = currentSession;
    }

    @Override
    public void addDocuments(Collection<? extends FulltextIndexDocument> documents) {
        currentSession.add(documents);
    }

    @Override
    public void delete(Collection<String> documentIdentifiers) {
        currentSession.delete(documentIdentifiers);
    }

    @Override
    public void deleteAll() {
        // The "*" field and value pair is passed to the session as is, then committed at once
        // instead of waiting for shutdown.
        currentSession.delete("*","*");
        currentSession.commit();
    }

    @Override
    public void destroy() {
        try {
            currentSession.commit();
        } catch (RuntimeException e) {
            logger.error("Error while destroying PreIndexServer", e);
            // Rethrown after logging so the container still sees that the final commit failed.
            throw e;
        }
    }
}
