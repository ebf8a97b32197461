/*
 * Maps a "contentContributionRelation" relationship from a ContentNode to an IdentityNode; it has
 * no properties of its own, so the type string is what tells it apart from the other relations.
 */
package pl.edu.sybeto.synat.neo4j.services.people.domain.relation;

import org.springframework.data.annotation.TypeAlias;
import org.springframework.data.neo4j.annotation.RelationshipEntity;

import pl.edu.sybeto.synat.neo4j.services.people.domain.node.ContentNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.IdentityNode;

@TypeAlias(value=ContentContributionRelation.TYPE)
@RelationshipEntity(type=ContentContributionRelation.TYPE)
public class ContentContributionRelation extends AbstractRelation<ContentNode, IdentityNode> {
    public static final String TYPE="contentContributionRelation";
	
	public ContentContributionRelation() {
	}

    /**
     * The relation points from content to identity, matching the Cypher pattern i
     * <-[:contentContributionRelation]- c used by CypherPeopleQueryBuilderImpl.
     */
    public ContentContributionRelation(ContentNode startNode, IdentityNode endNode) {
        super(startNode, endNode);
    }
}
