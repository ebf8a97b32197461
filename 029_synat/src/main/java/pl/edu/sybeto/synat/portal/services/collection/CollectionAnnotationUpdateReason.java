/*
 * Reason texts sent with each annotation update that marks a collection, one of its documents or a
 * user affiliation as deleted.
 */
package pl.edu.sybeto.synat.portal.services.collection;

public interface CollectionAnnotationUpdateReason {

    static final String ANN_UPDATE_REASON_DELETED = "Collection deleted";
    static final String ANN_UPDATE_REASON_DOCUMENT_DELETED = "Document deleted";
    static final String ANN_UPDATE_REASON_USER_DELETED = "User deleted";
}
