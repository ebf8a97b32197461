package pl.edu.sybeto.synat.api.services.index.relations.result;

import java.io.Serializable;

import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDirection;

/**
 * Description of the relation by which a result was reached: its type and the direction it was
 * followed in.
 */
public abstract class RelationDescription implements Serializable {
    private static final long serialVersionUID = -1145372596218779263L;
    private final String relationType;
    private final RelationDirection direction;

    /**
     * Protected, so the subclasses choose the type and the direction. Both are stored as given,
     * null included.
     */
    protected RelationDescription(String relationType, RelationDirection direction) {
        this.relationType = relationType;
        this.direction = direction;
    }

    public String getRelationType() {
        return relationType;
    }

    public RelationDirection getDirection() {
        return direction;
    }
}
