/*
 * Edits existing users. A bare /edit request goes back to the user list, and the GET form loads
 * the user by path id with no domain and adds its direct groups, all domains and every group. The
 * POST handler validates the bound user and requires its id to match the path. On success it
 * unassigns the user from every listed group, assigns the checked ones from the directGroups
 * parameter, then saves the user. A second POST form with a domain segment updates the user fields
 * only.
 */
package pl.edu.sybeto.synat.container.ui.users.controllers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

public class EditUsersController extends AbstractController {

    @RequestMapping("/edit")
    public ModelAndView edit() {
        ModelAndView results = new ModelAndView("redirect:/users/list");
        return results;
    }

    @RequestMapping(value = "/edit/{userId}", method = RequestMethod.GET)
    public ModelAndView editUserNoDomain(@PathVariable String userId, @ModelAttribute User user, BindingResult bindingResult, @RequestParam(required = false) final Set<String> directGroups) {
        ModelAndView results = new ModelAndView("container.platform.users.edit");

        // Loaded with a null domain and no extra data parts; this handler uses neither the bound
        // user nor the directGroups parameter.
        UserData userData = userCatalog.loadUser(userId, null, new UserData.UserDataParts[0]);
        
        results.addObject("user", userData.getUser());
        results.addObject("drctGrps", userData.getDirectGroups());
        
        List<String> domains = userCatalog.fetchDomains();
        results.addObject("domains", domains);
        
        List<Group> groups = new ArrayList<Group>();
        for (String domain : domains) {
			groups.addAll(userCatalog.listGroups(domain, 0, Integer.MAX_VALUE).getResults());
		}
        results.addObject("groups", groups);
        
        return results;
    }

    @RequestMapping(value = "/edit/{userId}", method = RequestMethod.POST)
    public ModelAndView processForm(@PathVariable String userId, @ModelAttribute User user, BindingResult bindingResult, @RequestParam(required = false) final Set<String> directGroups) {
        ModelAndView results = new ModelAndView();

        validator.validate(user, bindingResult);
        // Loaded before the check because the error branch needs the user's current direct groups.
        UserData userData = userCatalog.loadUser(userId, null, new UserData.UserDataParts[0]);

        List<String> domains = userCatalog.fetchDomains();
        List<Group> groups = new ArrayList<Group>();
        for (String domain : domains) {
			groups.addAll(userCatalog.listGroups(domain, 0, Integer.MAX_VALUE).getResults());
		}
        
        // The path id must equal the form id as text: path 42 with form id 42 passes, while a
        // missing form id becomes the string null and fails the check.
        if (bindingResult.hasErrors() || !userId.equals(String.valueOf(user.getId()))) {
            results.setViewName("container.platform.users.edit");
            results.addObject("drctGrps", userData.getDirectGroups());
            results.addObject("domains", userCatalog.fetchDomains());
            results.addObject("groups", groups);
        } else {
            //Unassign user from all groups. Form will send only checked groups.
            for(Group group: groups) {
                // Uses the path userId, which the form body id has been checked to match.
                userCatalog.unassignUser(userId, group.getGroupName());
            }
            
            // A missing directGroups parameter yields an empty set, so the user ends with no
            // direct group after the unassign loop above.
            Set<Group> chosenGroups = fetchGroupsByIds(directGroups);
            if(chosenGroups != null && !chosenGroups.isEmpty()) {
                for(Group group: chosenGroups) {
                    userCatalog.assignUser(userId, group.getGroupName());
                }
            }
            
            // Runs only after all group assignments have been made.
            userCatalog.updateUser(user);

            results.setViewName("redirect:/users/showUser/" + userId);
        }
        
        return results;
    }
    
    /**
     * Unlike processForm, this handler leaves group membership unchanged. On error it loads the
     * user within the given domain and lists groups with a null domain.
     */
    @RequestMapping(value = "/edit/{userId}/{domain}", method = RequestMethod.POST)
    public ModelAndView editUser(@PathVariable String userId, @PathVariable String domain, @ModelAttribute User user, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();

        validator.validate(user, bindingResult);
        
        if (bindingResult.hasErrors() || !userId.equals(String.valueOf(user.getId()))) {
            results.setViewName("container.platform.users.edit");
            results.addObject("user", userCatalog.loadUser(userId, domain, new UserData.UserDataParts[0]).getUser());
            results.addObject("groups", userCatalog.listGroups(null, 0, Integer.MAX_VALUE).getResults());
            results.addObject("domains", userCatalog.fetchDomains());
        } else {
            userCatalog.updateUser(user);

            results.setViewName("redirect:/users/showUser/" + userId);
        }
        
        return results;
    }
    
    
    /**
     * Loads each id through loadGroup. A null set gives an empty result, and duplicates collapse
     * according to Group equality.
     */
    protected Set<Group> fetchGroupsByIds(Set<String> groupIds) {
        Set<Group> groups = new HashSet<Group>();
        if(groupIds != null) {
            for(String groupId:groupIds) {
                groups.add(userCatalog.loadGroup(groupId));
            }
        }
        return groups;
    }
}
