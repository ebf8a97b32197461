package pl.edu.sybeto.synat.logic.services.observation.impl;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterion;

/**
 * Synat observation criterion service with logic for managing of observations by users.
 *
 */
public interface ObservationCriterionService {
    
    /**
     * Gets list of criteria for given user.
     * @param userId user id
     * @return list of criteria
     */
    public List<ObservationCriterion> getCriteria(String userId);
    
    /**
     * Gets list of criteria for given user inside given time limits.
     * @param userId user id
     * @param objectId object id
     * @param objectType object type
     * @param fromDate from date 
     * @param toDate to date 
     * @param firstResult first result
     * @param maxResults max results
     * @return list of criteria
     */
    public List<ObservationCriterion> getCriteria(String userId, String objectId, ObservationObjectType objectType, Date fromDate, Date toDate, int firstResult, int maxResults);
    
    /**
     * Count criteria for given user inside given time limits.
     * @param userId user id
     * @param objectId object id
     * @param objectType object type
     * @param fromDate from date 
     * @param toDate to date 
     * @return number of criteria
     */
    public long countCriteria(String userId, String objectId, ObservationObjectType objectType, Date fromDate, Date toDate);
    
    /**
     * Checks if object of given id was observed by user of given id.
     * @param userId user id
     * @param objectId object id
     * @return true if object was observed, false instead
     */
    public boolean isObjectObserved(String userId, String objectId);
    
    /**
     * Adds criterion to the system.
     * @param criterion criterion to add
     */
    public void addCriterion(ObservationCriterion criterion);
    
    /**
     * Removes criteria for given user and criteria ids list.
     * @param userId user id
     * @param criterionIds ids of criteria to remove
     */
    public void removeCriteria(String userId, Collection<String> criterionIds);
    
    /**
	 * Removes criteria for given user and object id.
	 * 
	 * @param userId user id
	 * @param objectId object id
	 */
	public void removeCriteriaByObjectId(String userId, String objectId);
    
    /**
     * Removes all criteria.
     */
    public void removeAllCriteria();

    /**
     * Updates a given observation criterion applying observation criterion parameters.
     * @param criterion criterion to update
     */
    void updateCriterion(ObservationCriterion criterion);
}
