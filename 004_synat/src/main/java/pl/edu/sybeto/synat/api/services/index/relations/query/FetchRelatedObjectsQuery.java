package pl.edu.sybeto.synat.api.services.index.relations.query;

/**
 * Fetches the publications related to the given one by relations of the given type, followed in
 * the given direction.
 */
public class FetchRelatedObjectsQuery extends RelationIndexQuery {
    private static final long serialVersionUID = -3405335574063290530L;
    private final String relationParticipantId;
    private final String relationType;
    private final RelationDirection direction;

    /**
     * Extends RelationIndexQuery rather than AbstractLimitableQuery, so it carries no first or
     * count. Direction NORMAL follows the relation from its source.
     */
    public FetchRelatedObjectsQuery(String relationParticipantId, String relationType, RelationDirection direction,
            RelationDataType... retrievedData) {
        super(retrievedData);
        this.relationParticipantId = relationParticipantId;
        this.relationType = relationType;
        this.direction = direction;
    }

    public String getRelationParticipantId() {
        return relationParticipantId;
    }

    public String getRelationType() {
        return relationType;
    }

    public RelationDirection getDirection() {
        return direction;
    }
}
