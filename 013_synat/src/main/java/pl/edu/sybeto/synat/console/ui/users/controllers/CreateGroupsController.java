/*
 * Serves the create-group form and its submission for user administrators. Both handlers gather
 * the catalog's domains and every group of every domain for the form view. The POST handler
 * validates the bound Group. It then either shows the form again with those lists and a failure
 * status key, or adds the group and redirects to its page.
 */
package pl.edu.sybeto.synat.console.ui.users.controllers;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.access.annotation.Secured;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.usercatalog.model.Group;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;

/**
 * Implementation of Users configuration "CreateGroup" controller 
 */
@ServiceDependency(
        types = {"synat-user-catalog"}
)
@Secured({"ROLE_USER_ADMIN"})
public class CreateGroupsController extends AbstractController {

    /**
     * CreateGroup page displayer
     * @param group
     * @param bindingResult
     * @return 
     */
    @RequestMapping(value = "/users/createGroup", method = RequestMethod.GET)
    public ModelAndView createGroupForm(@ModelAttribute Group group, BindingResult bindingResult) {
        // listGroups is asked for positions 0 to Integer.MAX_VALUE of each domain, so every group
        // is listed. This makes one catalog call per domain, and none when there are no domains.
        ModelAndView results = new ModelAndView("container.platform.users.createGroup");

        // Group domains
        List<String> domains = userCatalog.fetchDomains();

        // Other groups
        List<Group> groups = new ArrayList<Group>();
        for (String domain : domains) {
            groups.addAll(userCatalog.listGroups(domain, 0, Integer.MAX_VALUE).getResults());
        }

        results.addObject("groups", groups);
        results.addObject("domains", domains);

        return results;
    }

    /**
     * Creates new group out of filled form
     * @param group
     * @param bindingResult
     * @return 
     */
    @RequestMapping(value = "/users/createGroup", method = RequestMethod.POST)
    public ModelAndView processForm(@ModelAttribute Group group, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();
        // Errors from validation join any binding errors already in bindingResult, and the branch
        // below tests both together.
        this.validator.validate(group, bindingResult);

        // Group domains
        List<String> domains = userCatalog.fetchDomains();

        // Other groups
        List<Group> groups = new ArrayList<Group>();
        for (String domain : domains) {
            groups.addAll(userCatalog.listGroups(domain, 0, Integer.MAX_VALUE).getResults());
        }

        if (bindingResult.hasErrors()) {
            results.setViewName("container.platform.users.createGroup");
            results.addObject("status", "container.platform.users.formValidation.failed");
            results.addObject("domains", domains);
            results.addObject("groups", groups);
        } else {
            // Clearing the id means any id bound from the form is ignored; the id that addGroup
            // returns for the stored group builds the redirect URL.
            group.setId(null);
            String groupId = userCatalog.addGroup(group);
            results.setViewName("redirect:/users/showGroup/" + groupId);
            results.addObject("status", "container.platform.users.formValidation.ok");
        }

        return results;
    }
}
