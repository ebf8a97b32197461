/*
 * Filter object read by DisciplineSuggestionSpecification, which turns each of its three fields
 * into an equality condition on the entity attribute of the same name. It is serializable and
 * self-typed through its base class.
 */
package pl.edu.sybeto.synat.logic.services.suggestions.query;

import pl.edu.sybeto.synat.api.services.common.Query;
import pl.edu.sybeto.synat.logic.services.suggestions.model.SuggestionStatus;

/**
 * Finds discipline suggestions; fields left null do not restrict.
 */
public class DisciplineSuggestionQuery extends Query<DisciplineSuggestionQuery> {

    private static final long serialVersionUID = 6434400066917432373L;

    private String resourceId;

    /**
     * Compared by equality with the entity's status attribute.
     */
    private SuggestionStatus status;

    private String createdBy;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public SuggestionStatus getStatus() {
        return status;
    }

    public void setStatus(SuggestionStatus status) {
        this.status = status;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
}
