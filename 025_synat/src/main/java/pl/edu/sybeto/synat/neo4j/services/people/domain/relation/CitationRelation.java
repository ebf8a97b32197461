/*
 * Maps a graph relationship of type "citationRelation" from a CitationNode to a ContentNode and
 * carries the set of citation types attached to it; node references and identity handling come
 * from AbstractRelation.
 */
package pl.edu.sybeto.synat.neo4j.services.people.domain.relation;

import java.util.HashSet;
import java.util.Set;

import org.springframework.data.annotation.TypeAlias;
import org.springframework.data.neo4j.annotation.RelationshipEntity;

import pl.edu.sybeto.synat.api.neo4j.people.model.CitationType;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.CitationNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.ContentNode;

@TypeAlias(CitationRelation.TYPE)
@RelationshipEntity(type=CitationRelation.TYPE)
public class CitationRelation extends AbstractRelation<CitationNode, ContentNode> {
    public static final String TYPE="citationRelation";
    
    /**
     * The set is final and starts empty, so getTypes returns this relation's own set, and anything
     * added or removed through it changes the entity's state directly.
     */
    private final Set<CitationType> types = new HashSet<CitationType>();
	
	public CitationRelation() {
	}

    /**
     * Only the one given type is recorded at construction; any further types are added through
     * getTypes.
     */
    public CitationRelation(CitationNode startNode, ContentNode endNode, CitationType citationType) {
        super(startNode, endNode);
        types.add(citationType);
    }


	public Set<CitationType> getTypes() {
		return types;
	}
}
