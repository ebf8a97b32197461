/*
 * Base for the /users controllers: it holds the UserCatalog and Validator shared by subclasses,
 * checks both once the container has set its properties, and prepares the data binder for each
 * request. The binder gets the validator plus three collection editors. These turn submitted
 * string ids for userSet, effectiveGroups and directGroups into catalog objects, so form
 * checkboxes can bind straight onto those Set properties.
 */
package pl.edu.sybeto.synat.container.ui.users.controllers;

import java.util.Set;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.propertyeditors.CustomCollectionEditor;
import org.springframework.stereotype.Controller;
import org.springframework.util.Assert;
import org.springframework.validation.Validator;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.RequestMapping;

import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.api.services.usercatalog.model.Group;
import pl.edu.sybeto.synat.api.services.usercatalog.model.GroupName;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;

@Controller
@RequestMapping("/users")
public abstract class AbstractController implements InitializingBean {

    protected UserCatalog userCatalog;
    
    protected Validator validator;
    
    @InitBinder
    protected void initBinder(WebDataBinder binder) {
        binder.setValidator(validator);
        
        // Elements already of type User pass through. A String is taken as a user id and loaded
        // with no domain and no extra data parts. Any other element becomes null in the set.
        binder.registerCustomEditor(Set.class, "userSet", new CustomCollectionEditor(Set.class) {
            protected Object convertElement(Object element) {
                if(element instanceof User)
                    return ((User)element);
                else if(element instanceof String) {
                    return userCatalog.loadUser((String)element, null, new UserData.UserDataParts[0]).getUser();
                }
                return null;
            };
        });
        
        // A Group passes through unchanged, while a String id is looked up and its GroupName is
        // stored instead.
        binder.registerCustomEditor(Set.class, "effectiveGroups", new CustomCollectionEditor(Set.class) {
            protected Object convertElement(Object element) {
                if(element instanceof Group)
                    return ((Group)element);
                else if(element instanceof String) {
                    Group group = userCatalog.loadGroup((String)element);
                    return group.getGroupName();
                }
                return null;
            };
        });
        
        // Here GroupName values pass through, and a String id is resolved through loadGroup to its
        // GroupName, so the set holds group names.
        binder.registerCustomEditor(Set.class, "directGroups", new CustomCollectionEditor(Set.class) {
            protected Object convertElement(Object element) {
                if(element instanceof GroupName)
                    return ((GroupName)element);
                else if(element instanceof String) {
                    Group group = userCatalog.loadGroup((String)element);
                    return group.getGroupName();
                }
                return null;
            };
        });
    }

    @Override
    public void afterPropertiesSet() {
        // Fails bean initialisation if either setter was not called, instead of failing on the
        // first request that needs it.
        Assert.notNull(validator, "Validator must not be null");
        Assert.notNull(userCatalog, "UserCatalog must not be null");
    }
    
    public UserCatalog getUserCatalog() {
        return userCatalog;
    }

    public void setUserCatalog(UserCatalog userCatalog) {
        this.userCatalog = userCatalog;
    }

    public Validator getValidator() {
        return validator;
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

}
