package pl.edu.sybeto.synat.logic.services.suggestions.model;

import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.SortNatural;

import pl.edu.sybeto.synat.logic.common.model.AuditableEntity;

/**
 * Entity that represents single discipline suggestion.
 */
@Entity
@Table(name = "SUGG_DISCIPLINE_SUGGESTION")
@SequenceGenerator(name = "generator", sequenceName = "SUGG_DISCIPLINE_SUGGESTION_SEQ")
public class DisciplineSuggestionEntity extends AuditableEntity {

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 6194981651956516186L;

    @Column(name = "RESOURCE_ID", length = 255)
    private String resourceId;

    @Column(name = "COMMENT", columnDefinition = "TEXT")
    private String comment;

    /**
     * Stored as the enum constant name, so any constant must fit within 16 characters.
     */
    @Column(name = "STATUS", length = 16)
    @Enumerated(EnumType.STRING)
    private SuggestionStatus status;

    /**
     * The foreign key lives in DisciplineEntity, so every discipline added here must point back to
     * this suggestion. Saves and deletes cascade to the disciplines. Removing an element from the
     * set does not delete its row, because orphan removal is not enabled. Disciplines are kept in
     * their natural order, and elements that compare equal are stored only once.
     */
    @OneToMany(mappedBy = "disciplineSuggestion", cascade = CascadeType.ALL)
    @SortNatural
    private SortedSet<DisciplineEntity> disciplines = new TreeSet<>();

    /**
     * Gets resource ID
     * 
     * @return resource ID
     */
    public String getResourceId() {
        return resourceId;
    }

    /**
     * Sets resource ID
     * 
     * @param resourceId resource ID
     */
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Gets suggestion comment
     * 
     * @return suggestion comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets suggestion comment
     * 
     * @param comment suggestion comment
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Gets status of discipline suggestion.
     * 
     * @return status of discipline suggestion
     */
    public SuggestionStatus getStatus() {
        return status;
    }

    /**
     * Sets suggestion status.
     * 
     * @param status new suggestion status
     */
    public void setStatus(SuggestionStatus status) {
        this.status = status;
    }

    /**
     * Gets suggested disciplines of a resource.
     * 
     * @return suggested disciplines of a resource
     */
    public SortedSet<DisciplineEntity> getDisciplines() {
        return disciplines;
    }

}
