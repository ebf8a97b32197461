/*
 * Base for the graph relationship entities, holding the database-assigned relationship id and the
 * start and end Elements. The @Fetch annotations make both Elements load with the relation.
 * Equality and hashing follow the relationship id once it exists; before the relation is saved
 * they fall back to object identity.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.domain;

import org.springframework.data.neo4j.annotation.EndNode;
import org.springframework.data.neo4j.annotation.Fetch;
import org.springframework.data.neo4j.annotation.GraphId;
import org.springframework.data.neo4j.annotation.StartNode;

public abstract class AbstractRelation {
    @GraphId
    private Long relationId;

    @Fetch
    @StartNode
    private Element startNode;

    @Fetch
    @EndNode
    private Element endNode;

    public AbstractRelation() {
    }

    public AbstractRelation(Element startNode, Element endNode) {
        this.startNode = startNode;
        this.endNode = endNode;
    }

    public Element getEndNode() {
        return endNode;
    }

    public Element getStartNode() {
        return startNode;
    }

    public Long getRelationId() {
        return relationId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AbstractRelation ancestor = (AbstractRelation) o;

        // An unsaved relation equals only itself, even when another instance links the same two
        // nodes.
        if (relationId == null) return super.equals(o);

        return relationId.equals(ancestor.relationId);

    }

    @Override
    public int hashCode() {
        return relationId != null ? relationId.hashCode() : super.hashCode();
    }
}
