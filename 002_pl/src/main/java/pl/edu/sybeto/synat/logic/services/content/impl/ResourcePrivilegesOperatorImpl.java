/*
 * Stores a list of user ids per resource in a MongoDB collection and answers access checks against
 * it. Both setters must run before any method is called, since every read and write goes through
 * the template into the named collection.
 */
package pl.edu.sybeto.synat.logic.services.content.impl;

import java.util.Collections;
import java.util.List;

import org.springframework.data.mongodb.core.MongoTemplate;

import pl.edu.sybeto.synat.logic.services.content.impl.model.ResourceEditElement;

public class ResourcePrivilegesOperatorImpl implements ResourcePrivilegesOperator {
    
    
    private MongoTemplate mongoTemplate;
    
    private String collectionName;
    

    public void setMongoTemplate(MongoTemplate mongoTemplate) {
        this.mongoTemplate = mongoTemplate;
    }
    
    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }
    
    
    
    @Override
    public boolean hasRight(String resourceId, String userId) {
        // An unknown resource or a stored element without a user list grants no right.
        ResourceEditElement element = mongoTemplate.findById(resourceId, ResourceEditElement.class, collectionName);
        if(element != null && element.getUsersIds() != null) {
            return element.getUsersIds().contains(userId);
        } else {
            return false;
        }
    }

    @Override
    public void assignUsersToResource(String resourceId, List<String> usersIds) {
        // Builds a fresh element, so saving writes the given list whole rather than adding to one
        // already stored.
        ResourceEditElement element = new ResourceEditElement();
        element.setResourceId(resourceId);
        element.setUsersIds(usersIds);
        mongoTemplate.save(element, collectionName);
    }

    @Override
    public List<String> listUsers(String resourceId) {
        ResourceEditElement element = mongoTemplate.findById(resourceId, ResourceEditElement.class, collectionName);
        if(element == null) {
            // An unknown resource yields the shared immutable empty list.
            return Collections.EMPTY_LIST;
        } else {
            return element.getUsersIds();
        }
    }

}
