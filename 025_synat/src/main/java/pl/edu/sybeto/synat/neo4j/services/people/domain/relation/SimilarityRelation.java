/*
 * Maps a "similarityRelation" relationship between two ContentNodes, with a similarity type and a
 * numeric strength; the constructor sets neither, so both stay null until their setters are
 * called.
 */
package pl.edu.sybeto.synat.neo4j.services.people.domain.relation;

import org.springframework.data.annotation.TypeAlias;
import org.springframework.data.neo4j.annotation.GraphProperty;
import org.springframework.data.neo4j.annotation.RelationshipEntity;

import pl.edu.sybeto.synat.api.neo4j.people.model.SimilarityType;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.ContentNode;

@TypeAlias(SimilarityRelation.TYPE)
@RelationshipEntity(type = SimilarityRelation.TYPE)
public class SimilarityRelation extends AbstractRelation<ContentNode, ContentNode> {
	public static final String TYPE = "similarityRelation";
	
	/**
	 * GraphProperty with propertyType String makes the mapping layer store the type as a string
	 * property rather than as an object.
	 */
	private @GraphProperty(propertyType = String.class) SimilarityType<?> type;
	/**
	 * Boxed Double so that an unset strength stays null instead of defaulting to zero.
	 */
	private Double strength;
	

	public SimilarityRelation() {
	}

    public SimilarityRelation(ContentNode startNode, ContentNode endNode) {
        super(startNode, endNode);
    }

    public void setType(SimilarityType<?> type) {
        this.type = type;
    }

    public SimilarityType<?> getType() {
        return type;
    }

	public void setStrength(Double strength) {
		this.strength = strength;
	}

	public Double getStrength() {
		return strength;
	}
	
}
