package pl.edu.sybeto.synat.api.services.index.relations.query;

/**
 * Fetches the children of a publication in all hierarchies.
 */
public class FetchChildrenQuery extends AbstractLimitableQuery {
    private static final long serialVersionUID = 4700440213440232913L;
    private final String parentId;

    public FetchChildrenQuery(String parentId, RelationDataType... retrievedData) {
        super(retrievedData);
        this.parentId = parentId;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * @return the hierarchy searched, null for all
     */
    public String getHierarchyId() {
        // Always null, because this query has no hierarchy field, so every hierarchy is searched.
        return null;
    }
}
