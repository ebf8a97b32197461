/*
 * Base class of the user-catalog console controllers. It holds the user catalog and the validator
 * that the container injects through the two setters. For each data binder of a request, it sets
 * the validator where that applies and registers three collection editors. The editors turn ids
 * submitted for the userSet, effectiveGroups and directGroups properties into objects loaded from
 * the catalog, so subclass @ModelAttribute parameters arrive holding domain values rather than raw
 * strings. Subclasses add the request handlers and call validator.validate themselves before
 * acting.
 */
package pl.edu.sybeto.synat.console.ui.users.controllers;

import java.util.Set;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.beans.propertyeditors.CustomCollectionEditor;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Validator;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;

import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.api.services.usercatalog.model.Group;
import pl.edu.sybeto.synat.api.services.usercatalog.model.GroupName;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;

/**
 * Base implementation of functionality for all Users configuration controllers
 */
@Controller
@ServiceDependency(types = {"synat-user-catalog"})
@Secured({"ROLE_USER_VIEW"})
public abstract class AbstractController {

    // All subclasses read and write through this catalog; the editors below also use it while
    // binding, so it must be set before any request arrives.
    protected UserCatalog userCatalog;
    protected Validator validator;

    @InitBinder
    protected void initBinder(WebDataBinder binder) {
        // Form binders get the validator; the handlers also call validator.validate
        // themselves on their form objects. Binders of other model objects (e.g. the UserData the
        // show screen renders) get none, as DataBinder refuses a validator that does not support them.
        if (binder.getTarget() != null && validator.supports(binder.getTarget().getClass())) {
            binder.setValidator(validator);
        }

        // Converts user ids submitted in the form into User objects
        binder.registerCustomEditor(
                Set.class,
                "userSet",
                new CustomCollectionEditor(Set.class) {

                    // Each submitted String costs one loadUser call and yields the loaded User. An
                    // element that is already a User passes through, and anything that is neither
                    // becomes a null entry in the set.
                    protected Object convertElement(Object element) {
                        if (element instanceof User) {
                            return element;
                        } else if (element instanceof String) {
                            return userCatalog.loadUser(((String) element), null).getUser();
                        } else {
                            return null;
                        }
                    }
                });

        // Converts group ids submitted in the form into group names
        binder.registerCustomEditor(
                Set.class,
                "effectiveGroups",
                new CustomCollectionEditor(Set.class) {

                    // A Group element is kept as a Group, while a String id is looked up and
                    // replaced by that group's GroupName, so submitted ids end up as names.
                    protected Object convertElement(Object element) {
                        if (element instanceof Group) {
                            return element;
                        } else if (element instanceof String) {
                            Group group = userCatalog.loadGroup(((String) element));
                            return group.getGroupName();
                        } else {
                            return null;
                        }
                    }
                });

        binder.registerCustomEditor(
                Set.class,
                "directGroups",
                new CustomCollectionEditor(Set.class) {

                    // Unlike the effectiveGroups editor, this one passes a GroupName through
                    // unchanged. A String id costs one loadGroup call and yields that group's
                    // name.
                    protected Object convertElement(Object element) {
                        if (element instanceof GroupName) {
                            return element;
                        } else if (element instanceof String) {
                            Group group = userCatalog.loadGroup(((String) element));
                            return group.getGroupName();
                        } else {
                            return null;
                        }
                    }
                });

    }

    // Both setters are marked @Required, so a missing catalog or validator is reported when the
    // bean is built rather than at the first request.
    @Required
    public void setUserCatalog(UserCatalog userCatalog) {
        this.userCatalog = userCatalog;
    }

    @Required
    public void setValidator(Validator validator) {
        this.validator = validator;
    }
}
