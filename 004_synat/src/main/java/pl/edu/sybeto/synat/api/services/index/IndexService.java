package pl.edu.sybeto.synat.api.services.index;

import java.util.Collection;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * Common operations of an index: documents of type D are added and deleted (in batches), queries
 * of type Q give results of type R, and S describes the structure of the index.
 */
public interface IndexService<D, Q, R, S> extends Service {

    /**
     * Generic varargs: when D is itself a generic type, callers get an unchecked generic array
     * creation warning.
     */
    void addDocuments(D... documents);

    void addDocuments(Collection<D> documents);

    D getDocumentById(String documentId);

    void deleteDocuments(String... documentIdentifiers);

    void deleteDocuments(Collection<String> documentIdentifiers);

    R performSearch(Q query);

    R performSearch(Q query, String token);

    /**
     * Throws an exception when the query can not be run by this index.
     */
    void validateQuery(Q query);

    void beginBatch();

    void commitBatch();

    void rollbackBatch();

    S getIndexSchema();

    /**
     * Parameters are untyped; the implementation alone decides their number and meaning.
     */
    void configureIndex(Object... parameters);
}
