package pl.edu.sybeto.synat.neo4j.services.people.domain.relation;

import org.springframework.data.annotation.TypeAlias;
import org.springframework.data.neo4j.annotation.EndNode;
import org.springframework.data.neo4j.annotation.Fetch;
import org.springframework.data.neo4j.annotation.GraphId;
import org.springframework.data.neo4j.annotation.RelationshipEntity;
import org.springframework.data.neo4j.annotation.StartNode;

import pl.edu.sybeto.synat.neo4j.services.people.domain.node.AbstractNode;
import pl.edu.sybeto.synat.neo4j.services.people.utils.Neo4jLazyFetchAspect;

/**
 * Base class for all types of relations.
 *
 * @param <S> relation start node type
 * @param <E> relation end node type
 */
@RelationshipEntity
@TypeAlias("AbstractRelation")
@SuppressWarnings("unchecked")
public class AbstractRelation<S extends AbstractNode, E extends AbstractNode> {

    // override in subclasses
    protected static final String TYPE = "AbstractRelation";

	@GraphId
	private Long relationId;

	@Fetch
	@StartNode
	private S startNode;

	@Fetch
	@EndNode
    private E endNode;

    public AbstractRelation() {
    }

    public AbstractRelation(S startNode, E endNode) {
        this.startNode = startNode;
        this.endNode = endNode;
    }

    /**
     * Returns ID of relation end node in Neo4j db.
     * @return ID of relation end node
     */
    public Long getEndNodeId() {
        // Throws NullPointerException if the relation has no end node, for example after the
        // no-argument constructor.
        return endNode.getNodeId();
    }

    /**
     * Returns ID of relation start node in Neo4j db.
     * @return ID of relation start node
     */
    public Long getStartNodeId() {
        return startNode.getNodeId();
    }

	// the node is loaded with the relation (@Fetch)
	public E getEndNode() {
        return endNode;
	}

    // the node is loaded with the relation (@Fetch)
    public S getStartNode() {
        return startNode;
    }

	public Long getRelationId() {
		return relationId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;

		AbstractRelation<?,?> other = (AbstractRelation<?,?>) obj;

		// An unsaved relation has no graph id yet, so it is equal only to itself. Two new
		// relations between the same nodes are not equal until they are saved.
		if (relationId == null)
			return super.equals(obj);

		return relationId.equals(other.relationId);
	}

	@Override
	public int hashCode() {
		// Consistent with equals. The hash changes when the relation gets its id, so an unsaved
		// relation kept in a hash set is not found there after the save.
		return (relationId != null) ? relationId.hashCode() : super.hashCode();
	}
}
