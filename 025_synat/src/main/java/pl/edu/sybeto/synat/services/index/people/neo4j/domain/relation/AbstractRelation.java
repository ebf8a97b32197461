/*
 * Base for typed relationships between two node entities. The store assigns the graph id, and
 * @Fetch loads both end nodes along with the relation. Equality is by graph id alone: two unsaved
 * relations (id null) are equal only when they are the same object.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.domain.relation;

import org.springframework.data.neo4j.annotation.EndNode;
import org.springframework.data.neo4j.annotation.Fetch;
import org.springframework.data.neo4j.annotation.GraphId;
import org.springframework.data.neo4j.annotation.RelationshipEntity;
import org.springframework.data.neo4j.annotation.StartNode;

import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.AbstractNode;

/**
 * A relation of the people index graph.
 */
@RelationshipEntity
public abstract class AbstractRelation<S extends AbstractNode, E extends AbstractNode> {

    @GraphId
    private Long relationId;

    @Fetch
    @StartNode
    private S startNode;

    @Fetch
    @EndNode
    private E endNode;

    /**
     * No-argument constructor, used when the mapping layer builds a relation read from the graph.
     */
    protected AbstractRelation() {
    }

    protected AbstractRelation(S startNode, E endNode) {
        this.startNode = startNode;
        this.endNode = endNode;
    }

    public Long getRelationId() {
        return relationId;
    }

    public S getStartNode() {
        return startNode;
    }

    public E getEndNode() {
        return endNode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An unsaved relation never equals another object, even one with the same end nodes.
        if (obj == null || getClass() != obj.getClass() || relationId == null) {
            return false;
        }
        return relationId.equals(((AbstractRelation<?, ?>) obj).relationId);
    }

    @Override
    public int hashCode() {
        // An unsaved relation hashes by object identity, and its hash changes once saving assigns
        // an id, so a hash set that held it before the save may no longer find it.
        return relationId != null ? relationId.hashCode() : super.hashCode();
    }
}
