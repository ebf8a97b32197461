package pl.edu.sybeto.synat.services.index.solr.update;

import java.util.Collection;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;

/**
 * Changes of a Solr index made visible together on commit.
 */
public interface IndexSession {

    void add(Collection<? extends FulltextIndexDocument> documents);

    void delete(Collection<String> ids);

    /** Deletes the documents whose field has the value ("*" matches all). */
    void delete(String field, String value);

    void commit();

    void rollback();

    /**
     * False once the session has been committed or rolled back.
     */
    boolean isOpened();
}
