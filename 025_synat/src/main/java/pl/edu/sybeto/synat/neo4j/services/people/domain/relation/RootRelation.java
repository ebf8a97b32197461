package pl.edu.sybeto.synat.neo4j.services.people.domain.relation;

import org.springframework.data.annotation.TypeAlias;
import org.springframework.data.neo4j.annotation.RelationshipEntity;

import pl.edu.sybeto.synat.neo4j.services.people.domain.node.PersonNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.RootNode;

/**
 *   Relation between PersonNode and root node
 * RootNode should be always on end side and PersonNode -
 * on start side.
 */
@TypeAlias(RootRelation.TYPE)
@RelationshipEntity(type=RootRelation.TYPE)
public class RootRelation extends AbstractRelation<PersonNode, RootNode> {
    /**
     * This string is the relationship type in the graph and the type alias. If it is renamed,
     * relations already stored no longer map to this class.
     */
    public static final String TYPE="rootRelation";

    public RootRelation() {
    }

    public RootRelation(PersonNode startNode,
            RootNode endNode) {
        super(startNode, endNode);
    }
}
