/*
 * Observation criterion fixed to the JOURNAL object type, which it passes to the parent
 * constructor; ObservationCriterionFactory creates it for journals.
 */
package pl.edu.sybeto.synat.logic.model.observation.criterion;

import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;

public class ObservationJournalCriterion extends ObservationCriterion {

    private static final long serialVersionUID = 242563351611001097L;

    /**
     * Creates {@link ObservationCriterion} object with given default objectType
     */
    public ObservationJournalCriterion() {
        super(ObservationObjectType.JOURNAL);
    }

}
