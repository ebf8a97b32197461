package pl.edu.sybeto.synat.logic.services.observation;

import java.util.List;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.model.observation.criterion.CriteriaQuery;
import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterion;

/**
 * What users observe (publications, journals, collections, ...) and the notifications they get
 * about changes of it.
 */
public interface ObservationService {

    void addCriterion(ObservationCriterion criterion);

    Page<ObservationCriterion> getCriteria(CriteriaQuery query);

    long countCriteria(CriteriaQuery query);

    boolean isObjectObserved(String userId, String objectId);

    /**
     * Ids of criteria owned by another user are left in place.
     */
    void removeCriteria(String userId, List<String> criterionIds);

    /**
     * Removes the user's criteria of every object type for that object.
     */
    void removeCriteriaByObjectId(String userId, String objectId);

    /**
     * Counts only notifications still marked new.
     */
    long countNewNotifications(String userId);

    /** Moves the notifications kept for an email address to the user who now has it. */
    void switchNotificationsUser(String email, String userId);
}
