package pl.edu.sybeto.synat.neo4j.services.people.domain.node;

import org.springframework.data.neo4j.annotation.Indexed;
import org.springframework.data.neo4j.support.index.IndexType;
import org.springframework.data.neo4j.annotation.NodeEntity;

/**
 * The root of the people index: persons hang from it. It holds the current index version and the
 * number of documents a person needs to be listed.
 */
@NodeEntity
public class RootNode extends AbstractNode {

    public static final String ROOT_ID = "peopleIndexRoot";

    /**
     * findRootNode takes the first node of "rootIndexName", so only one root is expected.
     */
    @Indexed(indexName = "rootIndexName", indexType = IndexType.SIMPLE)
    private String id = ROOT_ID;

    /**
     * 0 is also what callers see when no root is stored, because Neo4jRootService falls back to a
     * new RootNode.
     */
    private Integer version = 0;

    /**
     * Defaults to 0.
     */
    private Integer minPersonDocumentCount = 0;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Integer getMinPersonDocumentCount() {
        return minPersonDocumentCount;
    }

    public void setMinPersonDocumentCount(Integer minPersonDocumentCount) {
        this.minPersonDocumentCount = minPersonDocumentCount;
    }
}
