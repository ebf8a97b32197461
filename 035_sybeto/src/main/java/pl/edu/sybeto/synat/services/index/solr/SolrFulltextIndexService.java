/*
 * Implements the fulltext index service over Solr by delegation: writes, deletes and searches go
 * to PreIndexServer, id lookups and schema handling to the index reported by SolrIndexManager, and
 * batches to IndexSession objects made by IndexSessionManager. The three collaborators are set
 * through setters and must be set before any call. A per-thread session decides whether adds and
 * deletes wait for a commit or are written at once; deleteAll and searches ignore any open batch.
 */
package pl.edu.sybeto.synat.services.index.solr;

import java.util.Arrays;
import java.util.Collection;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.client.solrj.util.ClientUtils;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.index.exception.InvalidQueryException;
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.impl.FulltextIndexDocumentImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.exception.SearchParserException;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.additional.AdditionalSearchParameter;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.services.index.solr.manage.PreIndexServer;
import pl.edu.sybeto.synat.services.index.solr.manage.SolrIndexManager;
import pl.edu.sybeto.synat.services.index.solr.manage.instance.SolrIndex;
import pl.edu.sybeto.synat.services.index.solr.search.IndexSessionManager;
import pl.edu.sybeto.synat.services.index.solr.update.IndexSession;

/**
 * The fulltext index kept in Solr: documents are written and searched through the pre-index
 * server, read back by id from the index in use, and changes made between beginBatch and
 * commitBatch on one thread go into one index session committed (or rolled back) together.
 */
public class SolrFulltextIndexService extends ServiceBase implements FulltextIndexService,
        SolrIndexService<FulltextIndexDocument, FulltextSearchQuery, FulltextSearchResults, FulltextIndexSchema> {

    /**
     * Type and version handed to ServiceBase in the constructor.
     */
    public static final String SERVICE_TYPE = "fulltext-index";
    public static final String SERVICE_VERSION = "1.0.0";

    /**
     * Solr field holding the document id, used both in the lookup query and when copying fields
     * back.
     */
    private static final String ID_FIELD = "id";

    private PreIndexServer preIndexServer;
    private SolrIndexManager indexManager;
    private IndexSessionManager indexSessionManager;

    /**
     * One batch per thread: a session stored here redirects only that thread's adds and deletes,
     * while other threads keep writing directly.
     */
    private final ThreadLocal<IndexSession> batchSession = new ThreadLocal<IndexSession>();

    public SolrFulltextIndexService() {
        super(SERVICE_TYPE, SERVICE_VERSION);
    }

    @Override
    public void addDocuments(FulltextIndexDocument... documents) {
        addDocuments(Arrays.asList(documents));
    }

    @Override
    public void addDocuments(Collection<FulltextIndexDocument> documents) {
        // Inside a batch the documents wait in the session until commitBatch; outside one they go
        // straight to the pre-index server.
        IndexSession session = batchSession.get();
        if (session != null) {
            session.add(documents);
        } else {
            preIndexServer.addDocuments(documents);
        }
    }

    @Override
    public FulltextIndexDocument getDocumentById(String documentId) {
        // The id is escaped so characters with query meaning match literally, e.g. id a:b becomes
        // the query id:a\:b.
        SolrQuery query = new SolrQuery(ID_FIELD + ":" + ClientUtils.escapeQueryChars(documentId));
        query.setRows(1);
        QueryResponse response;
        try {
            response = indexManager.getIndex().query(query);
        } catch (SearchParserException e) {
            throw new InvalidQueryException(documentId, e.getMessage());
        }
        SolrDocumentList found = response.getResults();
        if (found == null || found.isEmpty()) {
            return null;
        }
        // With several matches only the first is converted.
        return toDocument(found.get(0));
    }

    /**
     * Each field value becomes a string on the result, one addField call per value of a
     * multi-valued field; null values and null value lists are skipped.
     */
    private FulltextIndexDocument toDocument(SolrDocument solrDocument) {
        FulltextIndexDocumentImpl document = new FulltextIndexDocumentImpl();
        for (String name : solrDocument.getFieldNames()) {
            if (ID_FIELD.equals(name)) {
                // Only the first id value is used, and it is set as the id rather than added as a
                // field.
                Object id = solrDocument.getFirstValue(ID_FIELD);
                document.setId(id == null ? null : id.toString());
                continue;
            }
            Collection<Object> values = solrDocument.getFieldValues(name);
            if (values == null) {
                continue;
            }
            for (Object value : values) {
                if (value != null) {
                    document.addField(name, value.toString());
                }
            }
        }
        return document;
    }

    @Override
    public void deleteDocuments(String... documentIdentifiers) {
        deleteDocuments(Arrays.asList(documentIdentifiers));
    }

    @Override
    public void deleteDocuments(Collection<String> documentIdentifiers) {
        // Same routing as addDocuments: a session open on this thread holds the deletes until
        // commitBatch.
        IndexSession session = batchSession.get();
        if (session != null) {
            session.delete(documentIdentifiers);
        } else {
            preIndexServer.delete(documentIdentifiers);
        }
    }

    @Override
    public void deleteAll() {
        // Deletes at once even inside a batch, without going through the session.
        preIndexServer.deleteAll();
    }

    @Override
    public FulltextSearchResults performSearch(FulltextSearchQuery query) {
        // The result format is taken from the query itself.
        return preIndexServer.search(query, query.getFormat());
    }

    /**
     * Solr results are paged by the query's first and size; the token adds nothing to them.
     */
    @Override
    public FulltextSearchResults performSearch(FulltextSearchQuery query, String token) {
        return performSearch(query);
    }

    /**
     * Runs the query for no rows: an empty or unparsable query throws InvalidQueryException.
     */
    @Override
    public void validateQuery(FulltextSearchQuery query) {
        // The probe differs from the original only in its size of 0; the original's lists are
        // read, not changed.
        FulltextSearchQuery probe = new FulltextSearchQuery(query.getFilterName(), query.getFirst(), 0,
                query.getFormat(), query.getOrders(), query.getCriteria());
        probe.getFilterQueryCriteria().addAll(query.getFilterQueryCriteria());
        for (AdditionalSearchParameter parameter : query.getAdditionalParams()) {
            probe.addAdditionalParam(parameter);
        }
        for (FulltextSearchQuery subquery : query.getSubqueries()) {
            probe.addSubquery(subquery);
        }
        probe.setFacet(query.getFacet());
        // The results are discarded; only a thrown exception matters.
        preIndexServer.search(probe, probe.getFormat());
    }

    @Override
    public void beginBatch() {
        IndexSession session = batchSession.get();
        // A session still open on this thread is kept, so a second beginBatch joins the same
        // batch; a closed one is replaced.
        if (session == null || !session.isOpened()) {
            batchSession.set(indexSessionManager.createSession());
        }
    }

    @Override
    public void commitBatch() {
        IndexSession session = batchSession.get();
        // Removed before committing, so the thread leaves batch mode even if commit throws, and
        // commitBatch without beginBatch does nothing.
        batchSession.remove();
        if (session != null) {
            session.commit();
        }
    }

    @Override
    public void rollbackBatch() {
        IndexSession session = batchSession.get();
        // Removed before rolling back, so later writes on this thread go directly even if rollback
        // throws.
        batchSession.remove();
        if (session != null) {
            session.rollback();
        }
    }

    @Override
    public FulltextIndexSchema getIndexSchema() {
        return indexManager.getIndex().getSchema();
    }

    /**
     * A schema among the parameters replaces the schema of the index in use; with none, the schema
     * is read again from the index.
     */
    @Override
    public void configureIndex(Object... parameters) {
        // Only the first schema among the parameters is applied; parameters of other types are
        // ignored.
        SolrIndex<FulltextIndexSchema> index = indexManager.getIndex();
        if (parameters != null) {
            for (Object parameter : parameters) {
                if (parameter instanceof FulltextIndexSchema) {
                    index.setSchema((FulltextIndexSchema) parameter);
                    return;
                }
            }
        }
        // Reached for null or empty parameters and for parameters that hold no schema.
        index.refreshSchema();
    }

    /**
     * Setters injecting the collaborators; methods that use one before it is set throw
     * NullPointerException.
     */
    public void setPreIndexServer(PreIndexServer preIndexServer) {
        this.preIndexServer = preIndexServer;
    }

    public void setIndexManager(SolrIndexManager indexManager) {
        this.indexManager = indexManager;
    }

    public void setIndexSessionManager(IndexSessionManager indexSessionManager) {
        this.indexSessionManager = indexSessionManager;
    }
}
