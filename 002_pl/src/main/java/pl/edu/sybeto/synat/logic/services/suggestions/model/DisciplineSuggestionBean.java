/*
 * Data holder for one discipline suggestion: the resource it concerns, the suggested disciplines,
 * a comment, its status, and who made it and when. It has no logic beyond its accessors.
 */
package pl.edu.sybeto.synat.logic.services.suggestions.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.edu.sybeto.synat.logic.model.general.base.BeanBase;

/**
 * A user's suggestion of the disciplines of a resource.
 */
public class DisciplineSuggestionBean extends BeanBase<DisciplineSuggestionBean> {

    private static final long serialVersionUID = -1967429826203406207L;

    private String resourceId;

    private String comment;

    private SuggestionStatus status;

    /**
     * Starts as an empty list, so a new bean never returns null here unless setDisciplines is
     * given null.
     */
    private List<DisciplineBean> disciplines = new ArrayList<DisciplineBean>();

    private String createdBy;

    private Date creationDate;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public SuggestionStatus getStatus() {
        return status;
    }

    public void setStatus(SuggestionStatus status) {
        this.status = status;
    }

    public List<DisciplineBean> getDisciplines() {
        return disciplines;
    }

    /**
     * Keeps the caller's list itself, without copying, so later changes to that list show in this
     * bean.
     */
    public void setDisciplines(List<DisciplineBean> disciplines) {
        this.disciplines = disciplines;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }
}
