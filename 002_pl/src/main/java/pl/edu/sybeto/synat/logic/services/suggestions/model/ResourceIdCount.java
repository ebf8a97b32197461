/*
 * Serializable pair of a resource id and a count, filled by the JPQL constructor expression in
 * DisciplineSuggestionRepository.
 */
package pl.edu.sybeto.synat.logic.services.suggestions.model;

import java.io.Serializable;

/**
 * A resource id with the number of discipline suggestions made for it.
 */
public class ResourceIdCount implements Serializable {

    private static final long serialVersionUID = -2999306311745263785L;

    private String resourceId;

    private Long count;

    public ResourceIdCount() {
    }

    /**
     * The argument order and types match new ResourceIdCount(s.resourceId, COUNT(s)); COUNT yields
     * a Long.
     */
    public ResourceIdCount(String resourceId, Long count) {
        this.resourceId = resourceId;
        this.count = count;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }
}
