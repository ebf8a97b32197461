package pl.edu.sybeto.synat.portal.web.collections.utils;

import java.io.Serializable;

import pl.edu.sybeto.synat.logic.services.collection.CollectionDocumentType;

/**
 * Outcome of assigning one document to a collection: the document (id, name where known, type)
 * and why it failed ({@link CollectionAssignFailReason#NOT_FAILED} on success).
 */
public class CollectionAssignResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    private final String name;

    private final CollectionDocumentType type;

    private final CollectionAssignFailReason failReason;

    /**
     * All fields are final, so a result never changes after creation; name may be null where the
     * document's name is unknown.
     */
    public CollectionAssignResult(String id, String name, CollectionDocumentType type, CollectionAssignFailReason failReason) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.failReason = failReason;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CollectionDocumentType getType() {
        return type;
    }

    public CollectionAssignFailReason getFailReason() {
        return failReason;
    }
}
