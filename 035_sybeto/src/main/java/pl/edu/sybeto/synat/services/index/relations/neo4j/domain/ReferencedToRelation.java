package pl.edu.sybeto.synat.services.index.relations.neo4j.domain;

import org.springframework.data.neo4j.annotation.RelationshipEntity;

/**
 * Relation that implements reference-to relation for element.
 * 
 * 
 */
@RelationshipEntity(type = ReferencedToRelation.TYPE)
public class ReferencedToRelation extends AbstractRelation {

    /**
     * Used as the stored relationship type name, so renaming it cuts off reference links already
     * in the graph.
     */
    public static final String TYPE = "reference-to";

    public ReferencedToRelation() {
    }

    /**
     * Creates instance of {@link ReferencedToRelation} object.
     * 
     * @param startNode actual start node.
     * @param endNode actual end node.
     * @param targetId relation target.
     */
    public ReferencedToRelation(Element startNode, Element endNode, String targetId) {
        super(startNode, endNode, targetId);
    }
}
