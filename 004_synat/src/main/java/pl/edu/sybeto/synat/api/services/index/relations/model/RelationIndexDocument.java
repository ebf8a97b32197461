/*
 * Abstract serializable base giving every relation index document a final id, set once through the
 * constructor of a subclass such as PublicationDocument.
 */
package pl.edu.sybeto.synat.api.services.index.relations.model;

import java.io.Serializable;

/**
 * A document of the relation index.
 */
public abstract class RelationIndexDocument implements Serializable {
    private static final long serialVersionUID = 6781151549929327473L;
    private final String id;

    protected RelationIndexDocument(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
