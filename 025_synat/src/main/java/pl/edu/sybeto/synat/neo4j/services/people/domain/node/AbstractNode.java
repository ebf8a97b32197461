/*
 * Base of the graph entities: it holds the graph id the store assigns and bases equality on it,
 * while each subclass supplies its own index id.
 */
package pl.edu.sybeto.synat.neo4j.services.people.domain.node;

import org.springframework.data.neo4j.annotation.GraphId;
import org.springframework.data.neo4j.annotation.NodeEntity;

/**
 * A node of the people index graph, with the id of the object it stands for.
 */
@NodeEntity
public abstract class AbstractNode {

    @GraphId
    private Long nodeId;

    public Long getNodeId() {
        return nodeId;
    }

    public abstract String getId();

    public abstract void setId(String id);

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A node that has not been saved has no graph id, so it equals only itself and never
        // equals another unsaved node.
        if (obj == null || getClass() != obj.getClass() || nodeId == null) {
            return false;
        }
        return nodeId.equals(((AbstractNode) obj).nodeId);
    }

    @Override
    public int hashCode() {
        return nodeId != null ? nodeId.hashCode() : super.hashCode();
    }
}
