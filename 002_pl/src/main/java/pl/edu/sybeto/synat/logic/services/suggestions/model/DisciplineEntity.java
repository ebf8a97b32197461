package pl.edu.sybeto.synat.logic.services.suggestions.model;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import pl.edu.sybeto.synat.services.common.model.PersistableNamedEntity;

/**
 * Entity representing single discipline of a discipline suggestion.
 */
@Entity
@Table(name = "SUGG_DISCIPLINE")
@SequenceGenerator(name = "generator", sequenceName = "SUGG_DISCIPLINE_SEQ")
public class DisciplineEntity extends PersistableNamedEntity {

    /** Serial version UID */
    private static final long serialVersionUID = 4459969773728453490L;

    /**
     * This side owns the link to the suggestion, and DISCIPLINE_ID holds the suggestion's key. It
     * must be set before saving, since the column is not nullable.
     */
    @ManyToOne(fetch = FetchType.LAZY, optional = false)
    @JoinColumn(name="DISCIPLINE_ID", nullable = false)
    private DisciplineSuggestionEntity disciplineSuggestion;

    /**
     * Returns discipline suggestion to which this discipline belongs.
     *
     * @return discipline suggestion to which this discipline belongs
     */
    public DisciplineSuggestionEntity getDisciplineSuggestion() {
        return disciplineSuggestion;
    }

    /**
     * Sets discipline suggestion.
     *
     * @param disciplineSuggestion new discipline suggestion to set
     */
    public void setDisciplineSuggestion(DisciplineSuggestionEntity disciplineSuggestion) {
        this.disciplineSuggestion = disciplineSuggestion;
    }

}
