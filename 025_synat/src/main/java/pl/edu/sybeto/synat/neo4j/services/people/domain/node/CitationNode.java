package pl.edu.sybeto.synat.neo4j.services.people.domain.node;

import org.springframework.data.neo4j.annotation.NodeEntity;

/**
 * A content as another content references it: a citation, which may be of a content not indexed
 * itself.
 */
@NodeEntity
public class CitationNode extends ContentNode {
}
