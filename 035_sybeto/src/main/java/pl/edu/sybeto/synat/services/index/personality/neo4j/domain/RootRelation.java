/*
 * Relationship entity of type root-relation between two Elements, carrying only the id and the
 * start and end nodes from AbstractRelation.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.domain;

import org.springframework.data.neo4j.annotation.RelationshipEntity;

@RelationshipEntity(type=RootRelation.TYPE)
public class RootRelation extends AbstractRelation {
    public static final String TYPE = "root-relation";

    public RootRelation() {
    }

    public RootRelation(Element startNode, Element endNode) {
        super(startNode, endNode);
    }
}
