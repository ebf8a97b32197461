/*
 * Creates the observation criterion subclass that matches an observed object type, then fills in
 * its object id, user id and timestamps.
 */
package pl.edu.sybeto.synat.logic.model.observation.criterion;

import java.util.Date;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;

public class ObservationCriterionFactory {

    private ObservationCriterionFactory() {

    }

    public static ObservationCriterion create(ObservationObjectType type, String objectId, String userId) {
        ObservationCriterion criterion = null;
        // Only PUBLICATION, COLLECTION, JOURNAL and USER map to a subclass. SEARCH_QUERY falls to
        // the default branch and throws GeneralBusinessException, and a null type throws
        // NullPointerException at the switch.
        switch (type) {
            case PUBLICATION:
                criterion = new ObservationPublicationCriterion();
                break;
            case COLLECTION:
                criterion = new ObservationCollectionCriterion();
                break;
            case JOURNAL:
                criterion = new ObservationJournalCriterion();
                break;
            case USER:
                criterion = new ObservationUserCriterion();
                break;
            default:
                // XXX should we have a separate Exception thrown by Factory ?
                throw new GeneralBusinessException("Observation object type '{}' is not suported.", type.name());
        }
        // Both timestamps get the same Date instance, so creation and last fetch times start out
        // equal.
        Date currentDate = new Date();
        criterion.setCreationTimestamp(currentDate);
        criterion.setLastFetchTimestamp(currentDate);
        criterion.setObjectId(objectId);
        criterion.setUserId(userId);
        return criterion;
    }

}
