package pl.edu.sybeto.synat.portal.web.collections;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.security.access.annotation.Secured;
import org.springframework.util.Assert;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;

/**
 * Validator for {@link CollectionData}. It validate properties of emitted {@link CollectionData}, that the name is unique
 * and description and name are not exceeding maximum length
 * 
 */
public class CollectionValidator implements Validator, InitializingBean {
    private static final String NAME = "name";
    private static final String DESCRIPTION = "description";
    private static final String VISIBILITY = "visibility";
    /**
     * Maximum length of name of collection
     */
    private int nameMaxLength;
    /**
     * Maximum length of description of collection.
     */
    private int descriptionMaxLength;
    /**
     * Collection service that is used in validation
     */
    private CollectionService collectionService;
    /**
     * User buisiness service
     */
    private UserBusinessService userBusinessService;

    @Override
    public boolean supports(Class<?> clazz) {
        // Only exact CollectionData is supported, not subclasses.
        return CollectionData.class.equals(clazz);
    }

    @Override
    @Secured("ROLE_USER")
    public void validate(Object target, Errors errors) {
        // The caller must pass a CollectionData, as supports() requires; any other type fails this
        // cast.
        CollectionData collection = (CollectionData) target;
        
        // All rules are checked, so several field errors can be reported in one pass.
        if(StringUtils.isEmpty(collection.getName())) {
            errors.rejectValue(NAME, "msg.collection.noName");
        } else {
            // A name of exactly nameMaxLength characters passes.
            if (collection.getName().length() > nameMaxLength) {
                errors.rejectValue(NAME, "msg.collection.nameTooLong");
            }
            // A duplicate name is looked up only for new collections (empty id); edits of existing
            // ones skip this lookup.
            if (StringUtils.isEmpty(collection.getId()) && collectionWithNameAlreadyExist(collection.getName())) {
                errors.rejectValue(NAME, "msg.collection.nameExist");
            }
        }
        
        if(collection.getDescription().length() > descriptionMaxLength) {
            errors.rejectValue(DESCRIPTION, "msg.collection.descriptionTooLong");
        }

        if(collection.getVisibility() == null) {
            errors.rejectValue(VISIBILITY, "msg.collection.noVisibility");
        }
    }

    /**
     * Checks if there is already a collection with such name.
     * 
     * @param name
     * @return true if collection with such name is already defined
     */
    private boolean collectionWithNameAlreadyExist(String name) {
        // The match is case-sensitive and limited to collections the current user can edit. With
        // no current profile this throws instead of adding a field error.
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if(userProfile != null) {
            for (CollectionData metadata : collectionService.listEditableCollections(userProfile.getId())) {
                if (StringUtils.equals(metadata.getName(), name)) {
                    return true;
                }
            }
        } else {
            throw new UserProfileNotSetException();
        }
        return false;
    }

    /**
     * Setter needed by Spring
     * 
     * @param nameMaxLength
     */
    public void setNameMaxLength(int nameMaxLength) {
        this.nameMaxLength = nameMaxLength;
    }

    /**
     * Setter needed by Spring
     * 
     * @param descriptionMaxLength
     */
    public void setDescriptionMaxLength(int descriptionMaxLength) {
        this.descriptionMaxLength = descriptionMaxLength;
    }
    
    /**
     * Setter needed by Spring
     * 
     * @param collectionService
     */
    public void setCollectionService(CollectionService collectionService) {
        this.collectionService = collectionService;
    }
    
    /**
     * Setter needed by Spring
     * 
     * @param userBusinessService
     */
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(nameMaxLength, "nameMaxLength required");
        Assert.notNull(descriptionMaxLength, "descriptionMaxLength required");
        Assert.notNull(collectionService, "collectionService required");
        Assert.notNull(userBusinessService, "userBusinessService required");
    }

}
