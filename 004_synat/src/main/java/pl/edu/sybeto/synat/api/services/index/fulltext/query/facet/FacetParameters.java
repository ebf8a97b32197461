package pl.edu.sybeto.synat.api.services.index.fulltext.query.facet;

import java.io.Serializable;

/**
 * Parameters of a facet: the least count of a value to be shown, the prefix the values must start
 * with, the order of the values and how many of them are shown.
 */
public class FacetParameters implements Serializable {
    private static final long serialVersionUID = 2095734591004315413L;
    /**
     * Defaults: least count 1, empty prefix, order by count, at most 100 values.
     */
    private int minCount = 1;
    private String prefix = "";
    private FacetSort sort = FacetSort.COUNT;
    private int limit = 100;

    public int getMinCount() {
        return minCount;
    }

    /**
     * Setters return this so calls can be chained, e.g. new
     * FacetParameters().setMinCount(0).setLimit(-1) for no limit on the values shown.
     */
    public FacetParameters setMinCount(int minCount) {
        this.minCount = minCount;
        return this;
    }

    public String getPrefix() {
        return prefix;
    }

    public FacetParameters setPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public FacetSort getSort() {
        return sort;
    }

    public FacetParameters setSort(FacetSort sort) {
        this.sort = sort;
        return this;
    }

    /**
     * @return the most values shown, a negative number for no limit
     */
    public int getLimit() {
        return limit;
    }

    public FacetParameters setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public String toString() {
        return "FacetParameters[minCount=" + minCount + ", prefix=" + prefix + ", sort=" + sort + ", limit=" + limit + "]";
    }
}
