/*
 * Describes a relation outside the hierarchies that led to a search result: the caller supplies
 * the relation type and direction, which the base class keeps, and this class adds the relation
 * id.
 */
package pl.edu.sybeto.synat.api.services.index.relations.result;

import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDirection;

/**
 * A relation between publications outside the hierarchies (e.g. a reference).
 */
public class HorizontalRelationDescription extends RelationDescription {
    private static final long serialVersionUID = -5434432468045416405L;
    private final String relationId;

    public HorizontalRelationDescription(String relationId, String relationType, RelationDirection direction) {
        super(relationType, direction);
        this.relationId = relationId;
    }

    public String getRelationId() {
        return relationId;
    }

    /**
     * Direction and type are read through the base getters because their fields are private there.
     */
    @Override
    public String toString() {
        return "HorizontalRelation[" + relationId + ", " + getRelationType() + ", " + getDirection() + "]";
    }
}
