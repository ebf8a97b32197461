/*
 * Edits an existing user for user administrators. The GET handler shows the user loaded from the
 * catalog, its direct groups and all groups of every domain. The POST handler validates the bound
 * User and checks that its id matches the path. It then rebuilds the user's direct group
 * memberships from the submitted directGroups ids and updates the user. A second POST mapping that
 * includes a domain updates only the user's fields. fetchGroupsByIds turns the submitted ids into
 * loaded groups.
 */
package pl.edu.sybeto.synat.console.ui.users.controllers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.security.access.annotation.Secured;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.usercatalog.model.Group;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;

/** 
 * Implementation of Users configuration "Edit" User controller 
 */
@ServiceDependency(
        types = {"synat-user-catalog"}
)
@Secured({"ROLE_USER_ADMIN"})
public class EditUsersController extends AbstractController {

    // A bare /users/edit with no id is sent to the user list.
    @RequestMapping(value = {"/users/edit"})
    public ModelAndView edit() {
        return new ModelAndView("redirect:/users/list");
    }


    @RequestMapping(value = {"/users/edit/{userId}"}, method = RequestMethod.GET)
    public ModelAndView editUserNoDomain(@PathVariable String userId, @ModelAttribute User user, BindingResult bindingResult, @RequestParam(required = false) Set<String> directGroups) {
        ModelAndView results = new ModelAndView("container.platform.users.edit");
       

        UserData userData = userCatalog.loadUser(userId, null);
        results.addObject("user", userData.getUser());

        // The current direct groups go under drctGrps, apart from the full groups list, so the
        // view can tell which of all groups the user already belongs to.
        results.addObject("drctGrps", userData.getDirectGroups());

         // Group domains
        List<String> domains = userCatalog.fetchDomains();
        results.addObject("domains", domains);


        // Groups
        List<Group> groups = new ArrayList<Group>();
        for (String domain : domains) {
            groups.addAll(userCatalog.listGroups(domain, 0, Integer.MAX_VALUE).getResults());
        }

        results.addObject("groups", groups);


        return results;
    }

    @RequestMapping(value = {"/users/edit/{userId}"}, method = RequestMethod.POST)
    public ModelAndView processForm(@PathVariable String userId, @ModelAttribute User user, BindingResult bindingResult, @RequestParam(required = false) Set<String> directGroups) {
        ModelAndView results = new ModelAndView();
        this.validator.validate(user, bindingResult);
        // The stored record is loaded first so that the error view can show the user's current
        // direct groups rather than the submitted ones.
        UserData userData = userCatalog.loadUser(userId, null);

        // Group domains
        List<String> domains = userCatalog.fetchDomains();
        // Groups
        List<Group> groups = new ArrayList<Group>();
        for (String domain : domains) {
            groups.addAll(userCatalog.listGroups(domain, 0, Integer.MAX_VALUE).getResults());
        }

        // A form whose id differs from the path is treated like a validation error. For example,
        // path 42 with form id 17 leads to no group change and no update, and the edit view is
        // returned.
        if (bindingResult.hasErrors() || !userId.equals(user.getId())) {
            results.setViewName("container.platform.users.edit");
            results.addObject("drctGrps", userData.getDirectGroups());
            results.addObject("domains", userCatalog.fetchDomains());
            results.addObject("groups", groups);
        } else {

            // The user is unassigned from every group of every domain, then assigned only the
            // chosen ones. Afterwards the direct groups equal exactly the submitted set, and none
            // if directGroups is absent. The form's user id has been checked to match the path.
            for (Group group : groups) {
                userCatalog.unassignUser(userId, group.getGroupName());
            }

            // The submitted ids are resolved only after all unassignments, so the assignments
            // below are the memberships that remain.
            Set<Group> chosenGroups = fetchGroupsByIds(directGroups);
            if (chosenGroups != null && !chosenGroups.isEmpty()) {
                for (Group group : chosenGroups) {
                    userCatalog.assignUser(userId, group.getGroupName());
                }
            }
            // The user's own fields are updated after its memberships, and updateUser receives the
            // bound object, whose id has been checked to equal userId.
            userCatalog.updateUser(user);
            results.setViewName("redirect:/users/showUser/" + userId);
        }

        return results;
    }

    // This handler accepts only POST, and valid fields update the user at once.
    @RequestMapping(value = {"/users/edit/{userId}/{domain}"}, method = RequestMethod.POST)
    public ModelAndView editUser(@PathVariable String userId, @PathVariable String domain, @ModelAttribute User user, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();
        this.validator.validate(user, bindingResult);


        if (bindingResult.hasErrors() || !userId.equals(user.getId())) {
            results.setViewName("container.platform.users.edit");
            results.addObject("user", userCatalog.loadUser(userId, domain).getUser());
            results.addObject("groups", userCatalog.listGroups(null, 0, Integer.MAX_VALUE).getResults());
            results.addObject("domains", userCatalog.fetchDomains());
        } else {
            userCatalog.updateUser(user);
            results.setViewName("redirect:/users/showUser/" + userId);
        }

        return results;
    }

    // Loads one group per id with one catalog call each. A null id set yields an empty set rather
    // than null.
    protected Set<Group> fetchGroupsByIds(Set<String> groupIds) {
        Set<Group> groups = new HashSet<Group>();
        

        if (groupIds != null) {
            for (String groupId : groupIds) {
                groups.add(userCatalog.loadGroup(groupId));
            }
        }

        return groups;
    }
}
