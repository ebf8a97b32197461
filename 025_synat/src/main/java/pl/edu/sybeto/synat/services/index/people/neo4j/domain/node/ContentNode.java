/*
 * Maps a content to a graph node indexed by its id. The node holds a type string and two sets of
 * outgoing relations: citations of other contents and similarities to them. The getters return the
 * live sets, so callers edit relations through them.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.domain.node;

import java.util.HashSet;
import java.util.Set;

import org.neo4j.graphdb.Direction;
import org.springframework.data.neo4j.annotation.Indexed;
import org.springframework.data.neo4j.support.index.IndexType;
import org.springframework.data.neo4j.annotation.NodeEntity;
import org.springframework.data.neo4j.annotation.RelatedToVia;

import pl.edu.sybeto.synat.services.index.people.neo4j.domain.relation.CitationRelation;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.relation.SimilarityRelation;

/**
 * A content (publication, collection, ...) contributed by identities, with its citations of other
 * contents and its similarities to them.
 */
@NodeEntity
public class ContentNode extends AbstractNode {

    /**
     * This id is the key in contentIndexName, which lookups by content id go through.
     */
    @Indexed(indexName = "contentIndexName", indexType = IndexType.SIMPLE)
    private String id;

    private String type;

    @RelatedToVia(type = CitationRelation.TYPE, direction = Direction.OUTGOING)
    private Set<CitationRelation> citations = new HashSet<CitationRelation>();

    /**
     * Similarity edges are kept apart from citations by their own relation type.
     */
    @RelatedToVia(type = SimilarityRelation.TYPE, direction = Direction.OUTGOING)
    private Set<SimilarityRelation> similarityRelations = new HashSet<SimilarityRelation>();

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

    public Set<CitationRelation> getCitations() {
        return citations;
    }

    public Set<SimilarityRelation> getSimilarityRelations() {
        return similarityRelations;
    }
}
