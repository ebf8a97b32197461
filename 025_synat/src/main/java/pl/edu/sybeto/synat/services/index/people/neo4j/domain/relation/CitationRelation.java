/*
 * Citation edge between two content nodes, stored under the type citationRelation and carrying the
 * set of citation types given at creation.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.domain.relation;

import java.util.HashSet;
import java.util.Set;

import org.springframework.data.neo4j.annotation.RelationshipEntity;

import pl.edu.sybeto.synat.api.services.index.people.model.CitationType;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.ContentNode;

/**
 * A content citing another one, with the kinds of the citation.
 */
@RelationshipEntity(type = CitationRelation.TYPE)
public class CitationRelation extends AbstractRelation<ContentNode, ContentNode> {

    public static final String TYPE = "citationRelation";

    /**
     * Starts empty only for the no-argument constructor; the three-argument one holds the caller's
     * set instead, which may be null.
     */
    private Set<CitationType> types = new HashSet<CitationType>();

    public CitationRelation() {
    }

    public CitationRelation(ContentNode source, ContentNode target, Set<CitationType> types) {
        super(source, target);
        this.types = types;
    }

    public Set<CitationType> getTypes() {
        return types;
    }
}
