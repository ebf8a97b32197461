/*
 * Graph entity for a person, looked up by exact id through a simple index. It holds a main name,
 * document and collection counts, a creation timestamp and a version number. All of these are
 * plain stored values set from outside; nothing here computes them.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.domain.node;

import org.springframework.data.neo4j.annotation.Indexed;
import org.springframework.data.neo4j.support.index.IndexType;
import org.springframework.data.neo4j.annotation.NodeEntity;

/**
 * A person: the identities that are the same person hang from it.
 */
@NodeEntity
public class PersonNode extends AbstractNode {

    @Indexed(indexName = "personIndexName", indexType = IndexType.SIMPLE)
    private String id;

    private String mainName;

    /**
     * A primitive int, so a person whose count was never set reads as 0, not null.
     */
    private int documentCount;

    private int collectionCount;

    private long creationTimestamp;

    /**
     * Unlike the counts, this is an Integer, so a person with no version set reads back as null
     * rather than 0.
     */
    private Integer version;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public int getDocumentCount() {
        return documentCount;
    }

    public void setDocumentCount(int documentCount) {
        this.documentCount = documentCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    public void setCreationTimestamp(long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
