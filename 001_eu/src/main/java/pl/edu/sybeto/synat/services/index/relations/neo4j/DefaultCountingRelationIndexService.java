/*
 * Answers counting, paged searching and single-document lookups over a Neo4j-backed relation
 * index. Each public method opens its own graph transaction around the read. Counting and
 * searching go to the injected CountingFetchQuery, and document lookup loads an Element through
 * the repository and converts it. No method calls success on its transaction, so closing it ends
 * the read without committing anything.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j;

import org.neo4j.graphdb.GraphDatabaseService;
import org.neo4j.graphdb.Transaction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.index.relations.model.RelationIndexDocument;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDataType;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;
import pl.edu.sybeto.synat.services.index.relations.neo4j.converters.StatelessElementToPublicationDocumentConverter;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.Element;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.ElementRepository;
import pl.edu.sybeto.synat.services.index.relations.neo4j.results.CountingFetchQuery;

/**
 * @see CountingRelationIndexService
 */
public class DefaultCountingRelationIndexService extends RelationIndexServiceImpl implements CountingRelationIndexService {
    
    /**
     * Used only to warn when a paging token cannot be parsed as a number.
     */
    private static Logger log                      = LoggerFactory.getLogger(DefaultCountingRelationIndexService.class);
    
    /**
     * Used here only to open the read transactions that wrap every call.
     */
    @Autowired
    private GraphDatabaseService graphDatabaseService;

    @Autowired
    private CountingFetchQuery fetchQuery;
    
    @Autowired
    private ElementRepository elementRepository;
    
    @Autowired
    private Neo4jOperations template;
    
    @Autowired
    private StatelessElementToPublicationDocumentConverter publicationConverter;
    
    
    
    
    @Override
    public int countResults(RelationIndexQuery query) {
        // Neo4j 2 reads only inside a transaction.
        try (Transaction tx = graphDatabaseService.beginTx()) {
            return fetchQuery.countResults(query);
        }
    }
    
    
    @Override
    public RelationIndexSearchResult performSearch(RelationIndexQuery query, String token) {
        // A null or non-numeric token throws NumberFormatException inside parseLong; it is logged
        // and the value stays 0, so the search still runs instead of failing.
        long tokenLong = 0;
        try {
            tokenLong = Long.parseLong(token);
        } catch (NumberFormatException e) {
            log.warn("Token should be long number");
        }
        try (Transaction tx = graphDatabaseService.beginTx()) {
            // The result is built while the transaction is open, and the try-with-resources block
            // closes it after the return value is computed.
            return fetchQuery.getResult(query, tokenLong);
        }
    }
    
    
    @Override
    public RelationIndexDocument getDocumentById(String documentId) {
        try (Transaction tx = graphDatabaseService.beginTx()) {
            // The repository lookup and the conversion both run inside the same transaction,
            // because the converter reads the element's relationships.
            Element e = elementRepository.findById(documentId, template);
            // A missing id yields null rather than an empty document; otherwise every section is
            // filled by passing RelationDataType.ALL.
            return e == null ? null : publicationConverter.convert(e, RelationDataType.ALL);
        }
    }
    
}
