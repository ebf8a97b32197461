/*
 * Edge from a content node to an identity that contributed to it, stored under the type
 * contentContributionRelation; it adds no properties to the base relation.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.domain.relation;

import org.springframework.data.neo4j.annotation.RelationshipEntity;

import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.ContentNode;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.IdentityNode;

/**
 * Links a content to an identity that contributed to it.
 */
@RelationshipEntity(type = ContentContributionRelation.TYPE)
public class ContentContributionRelation extends AbstractRelation<ContentNode, IdentityNode> {

    public static final String TYPE = "contentContributionRelation";

    /**
     * Used by the mapping layer when it reads such an edge back.
     */
    public ContentContributionRelation() {
    }

    public ContentContributionRelation(ContentNode contentNode, IdentityNode identityNode) {
        super(contentNode, identityNode);
    }
}
