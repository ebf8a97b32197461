package pl.edu.sybeto.synat.console.ui.users.controllers;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.access.annotation.Secured;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.usercatalog.model.Group;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;

/**
 * Implementation of Users configuration Edit groups controller
 */
@ServiceDependency(
        types = {"synat-user-catalog"}
)
@Secured({"ROLE_USER_ADMIN"})
public class EditGroupsController extends AbstractController {

    /**
     * Groups editing page displayer
     * @param groupId
     * @param group
     * @param bindingResult
     * @return 
     */
    @RequestMapping(value = "/users/editGroup/{groupId}", method = RequestMethod.GET)
    public ModelAndView editGroupForm(@PathVariable String groupId, @ModelAttribute Group group, BindingResult bindingResult) {
        // The bound group argument is not shown. The view's "group" is loaded fresh by the path
        // id.
        ModelAndView results = new ModelAndView();

        // Group domains
        List<String> domains = userCatalog.fetchDomains();
        // Other groups
        List<Group> groups = new ArrayList<Group>();
        for (String domain : domains) {
            groups.addAll(userCatalog.listGroups(domain, 0, Integer.MAX_VALUE).getResults());
        }

        results.setViewName("container.platform.users.editGroup");
        results.addObject("status", "container.platform.users.formValidation.failed");
        // This replaces the request-bound group in the model with the stored one.
        results.addObject("group", userCatalog.loadGroup(groupId));
        results.addObject("domains", domains);
        results.addObject("groups", groups);

        return results;
    }

    /**
     * Changes database group info out of filled form
     * @param groupId
     * @param group
     * @param bindingResult
     * @return 
     */
    @RequestMapping(value = "/users/editGroup/{groupId}", method = RequestMethod.POST)
    public ModelAndView processForm(@PathVariable String groupId, @ModelAttribute Group group, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();
        validator.validate(group, bindingResult);

        // Group domains
        List<String> domains = userCatalog.fetchDomains();
        // Other groups
        List<Group> groups = new ArrayList<Group>();
        for (String domain : domains) {
            groups.addAll(userCatalog.listGroups(domain, 0, Integer.MAX_VALUE).getResults());
        }

        // On errors the bound group, with its field errors, stays in the model under its default
        // name "group".
        if (bindingResult.hasErrors()) {
            results.setViewName("container.platform.users.editGroup");
            results.addObject("status", "container.platform.users.formValidation.failed");
            results.addObject("domains", domains);
            results.addObject("groups", groups);
        } else {
            // The update uses the group as bound from the form fields, under the path groupId: the
            // group addressed is the one changed.
            group.setId(groupId);
            userCatalog.updateGroup(group);
            results.setViewName("redirect:/users/showGroup/" + groupId);
            results.addObject("status", "container.platform.users.formValidation.ok");
        }

        return results;
    }
}
