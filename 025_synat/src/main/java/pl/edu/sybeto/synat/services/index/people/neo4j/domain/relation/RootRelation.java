/*
 * Edge typed rootRelation whose ends are typed only as base nodes. The constructor takes the
 * person first and the root second, so the edge points from the person to the root.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.domain.relation;

import org.springframework.data.neo4j.annotation.RelationshipEntity;

import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.AbstractNode;

/**
 * Links a person to the root of the index.
 */
@RelationshipEntity(type = RootRelation.TYPE)
public class RootRelation extends AbstractRelation<AbstractNode, AbstractNode> {

    public static final String TYPE = "rootRelation";

    public RootRelation() {
    }

    public RootRelation(AbstractNode personNode, AbstractNode rootNode) {
        super(personNode, rootNode);
    }
}
