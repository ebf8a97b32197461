/*
 * Carries a traversal description with the Element given as its first node, plus the token and
 * paging values from the base wrapper; both are stored at construction and read back unchanged.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.wrappers;

import org.neo4j.graphdb.traversal.TraversalDescription;

import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.Element;

public class TraversalDescriptionWrapper extends AbstractWrapper {
    
    private TraversalDescription traversalDescription;
    private Element firstNode;
    
    public TraversalDescriptionWrapper(TraversalDescription traversalDescription, Element firstNode, long token) {
        super(token);
        this.traversalDescription = traversalDescription;
        this.firstNode = firstNode;
    }

    public TraversalDescription getTraversalDescription() {
        return traversalDescription;
    }

    public Element getFirstNode() {
        return firstNode;
    }
}
