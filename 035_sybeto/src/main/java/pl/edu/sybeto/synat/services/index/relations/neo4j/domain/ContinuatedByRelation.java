package pl.edu.sybeto.synat.services.index.relations.neo4j.domain;

import org.springframework.data.neo4j.annotation.RelationshipEntity;

/**
 * Relation that implements continuated-by relation for element.
 * 
 * 
 */
@RelationshipEntity(type = ContinuatedByRelation.TYPE)
public class ContinuatedByRelation extends AbstractRelation {

    /**
     * Stored relationships carry this type name, so renaming it makes existing continuation links
     * invisible to traversals.
     */
    public static final String TYPE = "continuated-by";

    public ContinuatedByRelation() {
    }

    /**
     * Creates instance of {@link ContinuatedByRelation} object.
     * 
     * @param startNode actual start node.
     * @param endNode actual end node.
     * @param targetId relation target.
     */
    public ContinuatedByRelation(Element startNode, Element endNode, String targetId) {
        super(startNode, endNode, targetId);
    }
}
