package pl.edu.sybeto.synat.neo4j.services.people.domain.node;

import org.springframework.data.annotation.TypeAlias;
import org.springframework.data.neo4j.annotation.NodeEntity;

/**
 * A content as another content references it: a citation, which may be of a content not indexed
 * itself.
 */
@TypeAlias("citationType")
@NodeEntity
public class CitationNode extends ContentNode {
}
