package pl.edu.sybeto.synat.api.services.index.relations.result;

import java.io.Serializable;

import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationDocument;

/**
 * A publication found, as a document (when document data were requested) or as an id, with the
 * relation it was reached by.
 */
public class RelationIndexSearchResultItem implements Serializable {
    private static final long serialVersionUID = -7651286432404327017L;
    private final String targetId;
    private final PublicationDocument target;
    private final RelationDescription relationDescription;

    public RelationIndexSearchResultItem(PublicationDocument target, RelationDescription relationDescription) {
        // Reads the id from the document, so target must not be null here.
        this.targetId = target.getId();
        this.target = target;
        this.relationDescription = relationDescription;
    }

    public RelationIndexSearchResultItem(String targetId, RelationDescription relationDescription) {
        this.targetId = targetId;
        // With only an id, getTarget returns null.
        this.target = null;
        this.relationDescription = relationDescription;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * @return the document found, null when only its id was retrieved
     */
    public PublicationDocument getTarget() {
        return target;
    }

    public RelationDescription getRelationDescription() {
        return relationDescription;
    }

    @Override
    public String toString() {
        // Prints only the id and the relation, not the document, even when a document is held.
        return "RelationIndexSearchResultItem[" + targetId + ", " + relationDescription + "]";
    }
}
