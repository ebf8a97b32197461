/*
 * Checks a CollectionData form object and records field errors with message codes under the
 * properties "name", "description" and "visibility". Name and description must be present and
 * within their configured maximum lengths. The name must also differ from every collection name
 * listed for the current user's profile through the collection service. Visibility must be one of
 * CollectionVisibilityConstants.visibilities. The limits and both services come in through
 * setters, and afterPropertiesSet asserts them, so they must be set before validate is called.
 */
package pl.edu.sybeto.synat.portal.web.utils;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.general.CollectionData;
import pl.edu.sybeto.synat.portal.model.general.CollectionVisibilityConstants;
import pl.edu.sybeto.synat.portal.services.CollectionService;
import pl.edu.sybeto.synat.portal.services.user.UserBusinessService;

/**
 * Collection data validator.
 */
public class CollectionValidator implements Validator, InitializingBean {
    
    /**
     * {@value}
     */
    private static final String NAME = "name";
    
    /**
     * {@value}
     */
    private static final String DESCRIPTION = "description";
    
    /**
     * {@value}
     */
    private static final String VISIBILITY = "visibility";
     
    /**
     * Max length of name of collection
     */
    private int nameMaxLength;
    
    /**
     * Max length of description of collection
     */
    private int descriptionMaxLength;
    
    /**
     * Collection service.
     */
    private CollectionService collectionService;
    
    /**
     * User business service.
     */
    private UserBusinessService userBusinessService;
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean supports(Class<?> clazz) {
        // Only an exact class match counts, so subclasses of CollectionData are reported as
        // unsupported.
        return CollectionData.class.equals(clazz);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void validate(Object target, Errors errors) {
        // Throws ClassCastException for any other target type, so callers are expected to have
        // checked supports first.
        CollectionData collection = (CollectionData) target;
        
        // isEmpty is true only for null or "", so a whitespace-only name passes this check and
        // goes on to the length and duplicate checks.
        if (StringUtils.isEmpty(collection.getName())) {
            errors.rejectValue(NAME, "msg.collection.noName");
        } else {
            // The length and duplicate checks run independently. For example, with nameMaxLength
            // 50, a 60-character name the user already has collects both nameTooLong and
            // nameExist.
            if (collection.getName().length() > nameMaxLength) {
                errors.rejectValue(NAME, "msg.collection.nameTooLong");
            }

            if (collectionWithNameAlreadyExist(collection.getName())) {
                errors.rejectValue(NAME, "msg.collection.nameExist");
            }
        }
        
        // Because of the else-if, at most one description error is recorded, and the length is
        // only checked for non-empty text.
        if (StringUtils.isEmpty(collection.getDescription())) {
            errors.rejectValue(DESCRIPTION, "msg.collection.noDescription");
        } else if (collection.getDescription().length() > descriptionMaxLength) {
            errors.rejectValue(DESCRIPTION, "msg.collection.descriptionTooLong");
        }
        
        // List.contains uses equals, so the visibility value must match an allowed constant
        // exactly, including case.
        if (StringUtils.isEmpty(collection.getVisibility())) {
            errors.rejectValue(VISIBILITY, "msg.collection.noVisibility");
        } else if (!Arrays.asList(CollectionVisibilityConstants.visibilities).contains(collection.getVisibility())) {
            errors.rejectValue(VISIBILITY, "msg.collection.visibilityNotSupported");
        }
    }
    
    /**
     * Verifies whether collection with specified name already exists
     * 
     * @param name Collection name to check
     */
    private boolean collectionWithNameAlreadyExist(String name) {

        // Queries the collection service on every validation, using the current user's profile id
        // and the "collectionAuthor" string, so only that user's listed collections are compared.
        for (ElementMetadata metadata : collectionService.getCollections(userBusinessService.getCurrentUserProfile().getId(), "collectionAuthor")) {
            // Assumes each metadata content is a YElement; any other content type throws
            // ClassCastException here.
            YElement element = (YElement) metadata.getContent();
            // Compares case-sensitively against the element's name text and stops at the first
            // match.
            if (element.getOneName().getText().equals(name)) {
                return true;
            }
        }

        // An empty result, or no matching name, means the name is free.
        return false;
    }
    
    /**
     * Setter for max length of collection name.
     */
    public void setNameMaxLength(int nameMaxLength) {
        this.nameMaxLength = nameMaxLength;
    }
    
    /**
     * Setter for max length of collection description.
     */
    public void setDescriptionMaxLength(int descriptionMaxLength) {
        this.descriptionMaxLength = descriptionMaxLength;
    }
    
    /**
     * Setter for collection service.
     */
    public void setCollectionService(CollectionService collectionService) {
        this.collectionService = collectionService;
    }
    
    /**
     * Setter for user business service.
     */
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void afterPropertiesSet() {
        Assert.notNull(nameMaxLength, "nameMaxLength required");
        Assert.notNull(descriptionMaxLength, "descriptionMaxLength required");
        // Called by Spring after the setters; a missing service throws IllegalArgumentException
        // and stops creation of the bean.
        Assert.notNull(collectionService, "collectionService required");
        Assert.notNull(userBusinessService, "userBusinessService required");
    }
    
}
