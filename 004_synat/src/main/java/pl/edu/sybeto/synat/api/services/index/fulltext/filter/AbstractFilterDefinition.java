/*
 * Base for filter definitions that keeps the filter name in a mutable field, set either by the
 * constructor or by setFilterName.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.filter;

import java.io.Serializable;

/**
 * Filter definition holding its name.
 */
public abstract class AbstractFilterDefinition implements FilterDefinition, Serializable {
    private static final long serialVersionUID = 6203426392127264627L;
    private String filterName;

    /**
     * The no-argument form leaves the name null until setFilterName is called.
     */
    protected AbstractFilterDefinition() {
    }

    protected AbstractFilterDefinition(String filterName) {
        this.filterName = filterName;
    }

    @Override
    public void setFilterName(String name) {
        this.filterName = name;
    }

    @Override
    public String getFilterName() {
        return filterName;
    }
}
