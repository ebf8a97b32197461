/*
 * Immutable serializable edge between two publications, kept in the relations list of
 * PublicationDocument; the ids are stored as given, with no check that source and target exist or
 * differ.
 */
package pl.edu.sybeto.synat.api.services.index.relations.model;

import java.io.Serializable;

/**
 * A relation of a given type (e.g. "reference-to", "continuated-by") from a source publication to
 * a target one.
 */
public class PublicationRelation implements Serializable {
    private static final long serialVersionUID = 3946386425618520263L;
    /**
     * Id of the relation itself, apart from its two ends; toString leaves it out and shows only
     * source, type and target.
     */
    private final String relationId;
    private final String sourceId;
    private final String targetId;
    private final String type;

    public PublicationRelation(String relationId, String sourceId, String targetId, String type) {
        this.relationId = relationId;
        this.sourceId = sourceId;
        this.targetId = targetId;
        this.type = type;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "PublicationRelation[" + sourceId + " " + type + " " + targetId + "]";
    }
}
