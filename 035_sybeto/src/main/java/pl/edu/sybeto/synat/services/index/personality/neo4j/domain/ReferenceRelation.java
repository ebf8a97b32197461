/*
 * Relationship entity of type reference-relation that links a referencing Element (start node) to
 * a referenced one and carries a role and an order. ElementToContribution reads both from incoming
 * edges of this type.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.domain;

import org.springframework.data.neo4j.annotation.RelationshipEntity;

@RelationshipEntity(type=ReferenceRelation.TYPE)
public class ReferenceRelation extends AbstractRelation {
    public static final String TYPE = "reference-relation";
    /**
     * Stays 0 when the three-argument constructor is used.
     */
    private int order;
    private String role;

    public ReferenceRelation() {
    }

    public ReferenceRelation(Element startNode, Element endNode, String role) {
        super(startNode, endNode);
        this.role = role;
    }

    public ReferenceRelation(Element startNode, Element endNode, String role, int order) {
        this(startNode, endNode, role);
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public String getRole() {
        return role;
    }
}
