/*
 * Maps a "referenceRelation" relationship from a ContentNode to a CitationNode, which is the
 * reverse pairing of CitationRelation's node types; it adds no properties beyond those of
 * AbstractRelation.
 */
package pl.edu.sybeto.synat.neo4j.services.people.domain.relation;

import org.springframework.data.annotation.TypeAlias;
import org.springframework.data.neo4j.annotation.RelationshipEntity;

import pl.edu.sybeto.synat.neo4j.services.people.domain.node.CitationNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.ContentNode;

@TypeAlias(ReferenceRelation.TYPE)
@RelationshipEntity(type=ReferenceRelation.TYPE)
public class ReferenceRelation extends AbstractRelation<ContentNode, CitationNode> {
    public static final String TYPE="referenceRelation";
	
	public ReferenceRelation() {
	}

    public ReferenceRelation(ContentNode startNode, CitationNode endNode) {
        super(startNode, endNode);
    }
}
