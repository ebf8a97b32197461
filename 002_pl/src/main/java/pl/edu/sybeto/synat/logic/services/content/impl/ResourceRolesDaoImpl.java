/*
 * Keeps each resource's list of user roles in one MongoDB record, stored in a configurable
 * collection and looked up by the resource id. findAllUserRoles loads that list, and
 * findUsersWithRole filters it down to the user ids holding one role. changeResourceUserRoles
 * writes a complete new list for the resource. The template and the collection name must both be
 * set before any method is called.
 */
package pl.edu.sybeto.synat.logic.services.content.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.data.mongodb.core.MongoTemplate;

import pl.edu.sybeto.synat.logic.model.user.ResourceRolesManager;
import pl.edu.sybeto.synat.logic.model.user.ResourceUserRole;
import pl.edu.sybeto.synat.logic.model.user.RoleInResource;
import pl.edu.sybeto.synat.logic.services.content.impl.model.ResourceRoleElement;

/**
 MongoDB implementation of {@link ResourceRolesManager} interface
 
 */
public class ResourceRolesDaoImpl implements ResourceRolesManager {

    private MongoTemplate mongoTemplate;
    
    private String collectionName;


    public void setMongoTemplate(MongoTemplate mongoTemplate) {
        this.mongoTemplate = mongoTemplate;
    }
    
    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    @Override
    public List<ResourceUserRole> findAllUserRoles(String resourceId) {
        
        // The lookup by resource id runs in the configured collection rather than the class's
        // default collection.
        ResourceRoleElement usersRoles = mongoTemplate.findById(resourceId, ResourceRoleElement.class, collectionName);
        if (usersRoles != null && usersRoles.getUserRoles() != null) {
            return usersRoles.getUserRoles();
        } else {
            // A missing record and a record without a list both give the immutable empty list, so
            // callers can iterate without null checks but cannot add to the result.
            return Collections.EMPTY_LIST;
        }
    }
    
    @Override
    public List<String> findUsersWithRole(String resourceId, RoleInResource role) {
        
        List<ResourceUserRole> userRoles = findAllUserRoles(resourceId);
        List<String> users = new ArrayList<String>();
        for (ResourceUserRole resourceUserRole : userRoles) {
            // Roles are compared by reference; a user listed twice with the same role appears
            // twice in the result.
            if (resourceUserRole.getRole() == role) {
                users.add(resourceUserRole.getUserId());
            }
        }
        
        return users;
    }


    @Override
    public void changeResourceUserRoles(String resourceId, List<ResourceUserRole> usersRoles) {
        
        ResourceRoleElement element = new ResourceRoleElement();
        element.setResourceId(resourceId);
        element.setUserRoles(usersRoles);
        // The whole element is saved, so the given list is written as the resource's complete set
        // of roles rather than merged with earlier entries.
        mongoTemplate.save(element, collectionName);
    }

}
