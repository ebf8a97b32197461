package pl.edu.sybeto.synat.api.services.index.relations.query;

/**
 * Relation index query fetching a page of results (by default the first page of the default
 * size).
 */
abstract class AbstractLimitableQuery extends RelationIndexQuery implements LimitableQuery {
    private static final long serialVersionUID = 5095283211839315223L;
    /**
     * Both start at 0, meaning no results skipped and the default page size. The setters accept
     * any int.
     */
    private int first;
    private int count;

    protected AbstractLimitableQuery(RelationDataType... retrievedData) {
        super(retrievedData);
    }

    @Override
    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
