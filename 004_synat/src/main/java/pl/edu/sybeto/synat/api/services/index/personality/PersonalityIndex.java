package pl.edu.sybeto.synat.api.services.index.personality;

import java.util.Arrays;
import java.util.Collection;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.index.model.IndexDocument;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonalityIndexDocument;
import pl.edu.sybeto.synat.api.services.index.personality.query.PersonalityIndexQuery;
import pl.edu.sybeto.synat.api.services.index.personality.result.PersonalityIndexSearchResult;
import pl.edu.sybeto.synat.api.services.index.personality.schema.PersonalityIndexSchema;

/**
 * Index of persons: contributions to documents, the person profiles they belong to and the
 * person beings that group the profiles. Each query states the type of its result.
 */
public interface PersonalityIndex extends Service {

    void addDocuments(PersonalityIndexDocument... documents);

    void addDocuments(Collection<PersonalityIndexDocument> documents);

    /**
     * Adds documents given as general index documents; each must be a personality index document.
     */
    default void addDocuments(IndexDocument... documents) {
        // Copies into a typed array. An element that is not a personality document throws
        // ArrayStoreException, and a null array throws NullPointerException. Arguments statically
        // typed as PersonalityIndexDocument pick the more specific overload and never reach this
        // method.
        addDocuments(Arrays.copyOf(documents, documents.length, PersonalityIndexDocument[].class));
    }

    PersonalityIndexDocument getDocumentById(String documentId);

    void deleteDocuments(String... documentIdentifiers);

    void deleteDocuments(Collection<String> documentIdentifiers);

    <R extends PersonalityIndexSearchResult> R performSearch(PersonalityIndexQuery<R> query);

    /**
     * @param token the next token of the previous page, null for the first page
     */
    <R extends PersonalityIndexSearchResult> R performSearch(PersonalityIndexQuery<R> query, String token);

    void validateQuery(PersonalityIndexQuery<?> query);

    void beginBatch();

    void commitBatch();

    void rollbackBatch();

    PersonalityIndexSchema getIndexSchema();

    void configureIndex(Object... parameters);

    /**
     * Sets the attribute keys of contributions copied to the person profiles created for them.
     */
    void setAllowedKeys(String... allowedKeys);

    String[] getAllowedKeys();
}
