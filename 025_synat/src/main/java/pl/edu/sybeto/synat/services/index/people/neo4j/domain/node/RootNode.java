package pl.edu.sybeto.synat.services.index.people.neo4j.domain.node;

import org.springframework.data.neo4j.annotation.Indexed;
import org.springframework.data.neo4j.support.index.IndexType;
import org.springframework.data.neo4j.annotation.NodeEntity;

/**
 * The root of the people index: all persons hang from it. It holds the current index version.
 */
@NodeEntity
public class RootNode extends AbstractNode {

    /**
     * Every new root gets this id by default, so the root can be found through its index by a
     * fixed key.
     */
    public static final String ROOT_ID = "peopleIndexRoot";

    @Indexed(indexName = "rootIndexName", indexType = IndexType.SIMPLE)
    private String id = ROOT_ID;

    /**
     * A fresh index starts at version 0, never null.
     */
    private Integer version = 0;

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
}
