/*
 * Relationship entity of type identity-relation between two Elements, adding nothing beyond the id
 * and the start and end nodes from AbstractRelation.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.domain;

import org.springframework.data.neo4j.annotation.RelationshipEntity;

@RelationshipEntity(type=IdentityRelation.TYPE)
public class IdentityRelation extends AbstractRelation {
    public static final String TYPE = "identity-relation";

    public IdentityRelation() {
    }

    public IdentityRelation(Element startNode, Element endNode) {
        super(startNode, endNode);
    }
}
