/*
 * Maps a content to a graph node looked up by its indexed id. The node holds a type name and two
 * sets of outgoing relations: contributions to identities and references to other contents. The
 * getters return the live sets, so callers edit relations through them.
 */
package pl.edu.sybeto.synat.neo4j.services.people.domain.node;

import java.util.HashSet;
import java.util.Set;

import org.neo4j.graphdb.Direction;
import org.springframework.data.annotation.TypeAlias;
import org.springframework.data.neo4j.annotation.Indexed;
import org.springframework.data.neo4j.support.index.IndexType;
import org.springframework.data.neo4j.annotation.NodeEntity;
import org.springframework.data.neo4j.annotation.RelatedToVia;

import pl.edu.sybeto.synat.neo4j.services.people.domain.relation.ContentContributionRelation;
import pl.edu.sybeto.synat.neo4j.services.people.domain.relation.ReferenceRelation;

/**
 * A content (publication, collection, ...): the identities contributing to it and its references.
 */
@TypeAlias("contentType")
@NodeEntity
public class ContentNode extends AbstractNode {

    /**
     * This id is the key in contentIndexName, which ElementRepository.findContentNodeById queries.
     */
    @Indexed(indexName = "contentIndexName", indexType = IndexType.SIMPLE)
    private String id;

    /**
     * Holds a ContentType type name, which PeopleDocumentTransformer writes and later maps back by
     * comparing names.
     */
    private String type;

    /**
     * Each outgoing edge leads to a contributing identity, and the transformer reads the ids at
     * the end nodes as contributor ids.
     */
    @RelatedToVia(type = ContentContributionRelation.TYPE, direction = Direction.OUTGOING)
    private Set<ContentContributionRelation> identities = new HashSet<ContentContributionRelation>();

    @RelatedToVia(type = ReferenceRelation.TYPE, direction = Direction.OUTGOING)
    private Set<ReferenceRelation> citations = new HashSet<ReferenceRelation>();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Set<ContentContributionRelation> getIdentities() {
        return identities;
    }

    public Set<ReferenceRelation> getCitations() {
        return citations;
    }
}
