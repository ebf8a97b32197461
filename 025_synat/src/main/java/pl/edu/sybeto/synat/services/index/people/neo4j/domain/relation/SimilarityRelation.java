/*
 * Similarity edge between two content nodes, typed similarityRelation. Its kind and strength are
 * set after construction through setters.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.domain.relation;

import org.springframework.data.neo4j.annotation.RelationshipEntity;

import pl.edu.sybeto.synat.api.services.index.people.model.SimilarityType;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.ContentNode;

/**
 * A content similar to another one: the kind and strength of the similarity.
 */
@RelationshipEntity(type = SimilarityRelation.TYPE)
public class SimilarityRelation extends AbstractRelation<ContentNode, ContentNode> {

    public static final String TYPE = "similarityRelation";

    /**
     * Neither constructor sets it, so it stays null until setType is called.
     */
    private SimilarityType type;

    /**
     * A primitive double that reads 0.0 until set; the tests write and match 0.5.
     */
    private double strength;

    public SimilarityRelation() {
    }

    public SimilarityRelation(ContentNode source, ContentNode target) {
        super(source, target);
    }

    public SimilarityType getType() {
        return type;
    }

    public void setType(SimilarityType type) {
        this.type = type;
    }

    public double getStrength() {
        return strength;
    }

    public void setStrength(double strength) {
        this.strength = strength;
    }
}
