/*
 * Holds only the minimum number of suggestions a resource needs in order to be listed.
 */
package pl.edu.sybeto.synat.logic.services.suggestions.query;

import pl.edu.sybeto.synat.api.services.common.Query;

/**
 * Finds the resources with at least minCount discipline suggestions.
 */
public class ResourceIdQuery extends Query<ResourceIdQuery> {

    private static final long serialVersionUID = -8398993520990986262L;

    /**
     * Defaults to 1, which admits every resource with any suggestion.
     */
    private Long minCount = 1L;

    public Long getMinCount() {
        return minCount;
    }

    public void setMinCount(Long minCount) {
        this.minCount = minCount;
    }
}
