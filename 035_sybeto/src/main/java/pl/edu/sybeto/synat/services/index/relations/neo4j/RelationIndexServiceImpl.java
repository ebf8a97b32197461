/*
 * Stores, looks up, deletes and searches relation index documents in a Neo4j graph, with document
 * writes and deletes passed to a helper built once the repositories and template are injected.
 * Reads and searches each open their own short transaction that is marked successful only if the
 * work finishes, so an exception rolls it back on close. Batch work goes through a per-thread
 * transaction: beginBatch opens it, and commitBatch or rollbackBatch must then be called on the
 * same thread to end it. The synchronized methods share the instance lock, so adds, deletes and
 * batch control never overlap, while lookups and searches can run alongside them.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j;

import java.util.Collection;

import javax.annotation.PostConstruct;

import org.neo4j.graphdb.GraphDatabaseService;
import org.neo4j.graphdb.Transaction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationDocument;
import pl.edu.sybeto.synat.api.services.index.relations.model.RelationIndexDocument;
import pl.edu.sybeto.synat.api.services.index.relations.model.RelationIndexSchema;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDataType;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;
import pl.edu.sybeto.synat.services.index.relations.neo4j.converters.ElementToPublicationDocumentConverter;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.Element;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.AncestorRepository;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.ContinuatedByRepository;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.ElementRepository;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.ReferencedToRepository;
import pl.edu.sybeto.synat.services.index.relations.neo4j.results.IteratorFactory;
import pl.edu.sybeto.synat.services.index.relations.neo4j.selectors.FetchQuery;
import pl.edu.sybeto.synat.services.index.relations.neo4j.results.FetchQueryImpl;
import pl.edu.sybeto.synat.services.index.relations.neo4j.selectors.RelationIndexSerwisHelper;
import pl.edu.sybeto.synat.services.index.relations.neo4j.selectors.RelationIndexSerwisHelperImpl;

/**
 * Implementation of relation index for Neo4j database.
 *
 * @see RelationIndexService
 */
public class RelationIndexServiceImpl extends ServiceBase implements RelationIndexService {

    private static Logger log = LoggerFactory.getLogger(RelationIndexServiceImpl.class);

    @Autowired
    private GraphDatabaseService graphDatabaseService;

    @Autowired
    private Neo4jOperations template;

    @Autowired
    private ElementRepository elementRepository;

    @Autowired
    private AncestorRepository ancestorRepository;

    @Autowired
    private ReferencedToRepository referencedToRepository;

    @Autowired
    private ContinuatedByRepository continuatedByRepository;

    @Autowired
    private IteratorFactory iteratorFactory;

    /**
     * Built in init from the injected beans; it stays null until init has run, so every save,
     * delete and relation update depends on init running first.
     */
    private RelationIndexSerwisHelper ridp;

    /**
     * Holds the open batch transaction per thread, so a commit or rollback from another thread
     * would find null here.
     */
    private ThreadLocal<Transaction> currentTransaction;

    public RelationIndexServiceImpl() {
        super("RelationIndexService", "0.0.1");
    }

    @PostConstruct
    void init() {
        // Runs after injection, which is why the helper can be handed the repositories here rather
        // than in the constructor.
        currentTransaction = new ThreadLocal<Transaction>();
        ridp = new RelationIndexSerwisHelperImpl(elementRepository, ancestorRepository, referencedToRepository, continuatedByRepository, template, graphDatabaseService);
    }

    @Override
    public synchronized void addDocuments(RelationIndexDocument... documents) {
        addDocumentsArray(documents);
    }

    @Override
    public synchronized void addDocuments(Collection<RelationIndexDocument> documents) {
        addDocumentsArray(documents.toArray(new RelationIndexDocument[documents.size()]));
    }

    /**
     * Opens no transaction of its own, unlike the read and delete paths, and saves documents one
     * at a time in array order.
     */
    private void addDocumentsArray(RelationIndexDocument... documents) {
        for (RelationIndexDocument relationIndexDocument : documents) {
            ridp.save(relationIndexDocument);
        }
    }

    @Override
    public RelationIndexDocument getDocumentById(String documentId) {
        // Stays null when no element has the given id, so callers get null rather than an
        // exception for an unknown document.
        PublicationDocument relationIndexDocument = null;
        // Neo4j 2 reads only inside a transaction.
        Transaction tx = graphDatabaseService.beginTx();
        try {
            Element e = elementRepository.findById(documentId, template);
            if (e != null) {
                relationIndexDocument = new ElementToPublicationDocumentConverter(template, RelationDataType.ALL).convert(e);
            }
            tx.success();
        } finally {
            tx.close();
        }
        return relationIndexDocument;
    }

    @Override
    public synchronized void deleteDocuments(String... documentIdentifiers) {
        deleteDocumentsArray(documentIdentifiers);
    }

    @Override
    public synchronized void deleteDocuments(Collection<String> documentIdentifiers) {
        deleteDocumentsArray(documentIdentifiers.toArray(new String[documentIdentifiers.size()]));
    }

    /**
     * All identifiers are deleted inside one transaction, so a failure on any of them leaves
     * success unset and close rolls back the whole group.
     */
    private void deleteDocumentsArray(String... documentIdentifiers) {
        // Neo4j 2 reads only inside a transaction.
        Transaction tx = graphDatabaseService.beginTx();
        try {
            for (String documentId : documentIdentifiers) {
                Element e = elementRepository.findById(documentId, template);
                ridp.delete(e);
            }
            tx.success();
        } finally {
            tx.close();
        }
    }

    @Override
    public RelationIndexSearchResult performSearch(RelationIndexQuery query) {
        return performSearch(query, "-1");
    }

    @Override
    public RelationIndexSearchResult performSearch(RelationIndexQuery query, String token) {
        // A token that does not parse, such as "abc", is logged and replaced by 0, while the
        // default "-1" from the one-argument overload parses to -1.
        long tokenLong = 0;
        try{
            tokenLong = Long.parseLong(token);
        } catch(NumberFormatException e){
            log.warn("Token should be long number");
        }
        // A fresh fetch query is built on every search, so a factory set through
        // setIteratorFactory takes effect on the next call.
        FetchQuery fetchQuery = new FetchQueryImpl(elementRepository, template, iteratorFactory);
        Transaction tx = graphDatabaseService.beginTx();
        try {
            RelationIndexSearchResult result = fetchQuery.getResult(query, tokenLong);
            tx.success();
            return result;
        } finally {
            tx.close();
        }
    }

    @Override
    public void validateQuery(RelationIndexQuery query) {
        //no validation is performed for relation queries
    }

    @Override
    public synchronized void beginBatch() {
        // A second beginBatch on the same thread replaces the stored transaction without ending
        // the earlier one.
        currentTransaction.set(graphDatabaseService.beginTx());
    }

    @Override
    public synchronized void commitBatch() {
        // Relation updates run before success is marked, so they commit or fail together with the
        // documents saved in the batch.
        ridp.updateRelations();
        currentTransaction.get().success();
        currentTransaction.get().finish();
        // Clearing the slot means a later commit or rollback on this thread without a new
        // beginBatch finds no transaction.
        currentTransaction.set(null);
    }

    @Override
    public synchronized void rollbackBatch() {
        // Marking failure before finish makes the whole batch, including any saved documents, roll
        // back.
        currentTransaction.get().failure();
        currentTransaction.get().finish();
        currentTransaction.set(null);
    }

    @Override
    public RelationIndexSchema getIndexSchema() {
        return new RelationIndexSchema();
    }

    @Override
    public void configureIndex(Object... parameters) {
        // The parameters are ignored, and each call asks the helper to create indexes and start
        // nodes.
        ridp.createIndexesAndStartNodes();
    }

    public IteratorFactory getIteratorFactory() {
        return iteratorFactory;
    }

    public void setIteratorFactory(IteratorFactory iteratorFactory) {
        this.iteratorFactory = iteratorFactory;
    }
}
