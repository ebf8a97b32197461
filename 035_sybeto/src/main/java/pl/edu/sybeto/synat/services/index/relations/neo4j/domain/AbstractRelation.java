package pl.edu.sybeto.synat.services.index.relations.neo4j.domain;

import org.springframework.data.neo4j.annotation.EndNode;
import org.springframework.data.neo4j.annotation.Fetch;
import org.springframework.data.neo4j.annotation.GraphId;
import org.springframework.data.neo4j.annotation.StartNode;

/**
 * Abstract class for all relation classes.
 * 
 * 
 */
public abstract class AbstractRelation {

    /**
     * Actual reference to relation object.
     */
    @GraphId
    private Long relationId;

    /**
     * Actual start node.
     */
    @Fetch
    @StartNode
    private Element startNode;

    /**
     * Actual end node.
     */
    @Fetch
    @EndNode
    private Element endNode;

    /**
     * Target object of this relation.
     */
    private String targetId;

    /**
     * A no-argument constructor so the mapping layer can create instances while loading
     * relationships.
     */
    public AbstractRelation() {
    }

    /**
     * Creates instance of {@link AbstractRelation} object.
     * 
     * @param startNode actual start node.
     * @param endNode actual end node.
     * @param targetId relation target.
     */
    public AbstractRelation(Element startNode, Element endNode, String targetId) {
        super();
        this.startNode = startNode;
        this.endNode = endNode;
        this.targetId = targetId;
    }

    public Long getRelationId() {
        return relationId;
    }

    public Element getStartNode() {
        return startNode;
    }
    
    public Element getEndNode() {
        return endNode;
    }
    
    public String getTargetId() {
        return targetId;
    }

    /**
     * Once persisted, relations are equal when their graph ids match; before that only the same
     * instance is equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AbstractRelation ancestor = (AbstractRelation) o;

        // An unsaved relation has no graph id, so identity equality is used, which keeps equals
        // and hashCode consistent.
        if (relationId == null) {
            return super.equals(o);
        } else {
            return relationId.equals(ancestor.relationId);
        }
    }

    @Override
    public int hashCode() {
        return relationId != null ? relationId.hashCode() : super.hashCode();
    }
}
