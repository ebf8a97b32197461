package pl.edu.sybeto.synat.logic.services.content.impl;

import java.util.List;

/**
 * Service checking if user can operate on given resource
 * 
 *
 */
public interface ResourcePrivilegesOperator {
    
    /**
     * Checks if given user identified by userId is authorized to operate on resource with given id
     * 
     * @param resourceId
     * @param userId
     * @return is user authorized to operate on resource
     */
    boolean hasRight(String resourceId, String userId);
    
    /**
     * Assign given users to resource
     * 
     * @param resourceId
     * @param usersIds
     */
    void assignUsersToResource(String resourceId, List<String> usersIds);

    /**
     * List all users assigned to resource
     * 
     * @param resourceId
     * @return List of users ids
     */
    List<String> listUsers(String resourceId);

    

}
