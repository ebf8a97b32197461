/*
 * Maps a citation relation to its start node through Guava's Function interface, so collections of
 * relations can be turned into collections of content nodes.
 */
package pl.edu.sybeto.synat.neo4j.services.people.utils;

import com.google.common.base.Function;

import pl.edu.sybeto.synat.neo4j.services.people.domain.node.ContentNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.relation.CitationRelation;

public class CitationRelationshipSourceFunction implements Function<CitationRelation, ContentNode> {

    @Override
    public ContentNode apply(CitationRelation input) {
        // A null relation maps to null rather than throwing.
        if (input == null) {
            return null;
        }
        return input.getStartNode();
    }

}
