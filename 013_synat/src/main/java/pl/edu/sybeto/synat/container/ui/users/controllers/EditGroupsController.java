/*
 * Shows and processes the form for editing an existing group, addressed by the groupId path
 * segment. The GET handler loads that group from the catalog and adds it with all domains and all
 * groups. The POST handler validates the bound fields and redisplays the form with the same lists
 * on error. Otherwise it writes the group back under the path id and redirects to its page.
 */
package pl.edu.sybeto.synat.container.ui.users.controllers;

import java.util.ArrayList;
import java.util.List;

import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.usercatalog.model.Group;

public class EditGroupsController extends AbstractController {

    @RequestMapping(value = "/editGroup/{groupId}", method = RequestMethod.GET)
    public ModelAndView editGroupForm(@PathVariable String groupId, @ModelAttribute Group group, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();
        List<String> domains = userCatalog.fetchDomains();
        List<Group> groups = new ArrayList<Group>();
        for (String domain2 : domains) {
			// Collects the groups of every domain, using one page from 0 to Integer.MAX_VALUE per
			// domain.
			groups.addAll(userCatalog.listGroups(domain2, 0, Integer.MAX_VALUE).getResults());
		}

        results.setViewName("container.platform.users.editGroup");
        results.addObject("status", "container.platform.users.formValidation.failed");
        // The group is loaded by the path id; the bound group argument is not used to fill the
        // form.
        results.addObject("group", userCatalog.loadGroup(groupId));
        results.addObject("domains", domains);
        results.addObject("groups", groups);

        return results;
    }

    @RequestMapping(value = "/editGroup/{groupId}", method = RequestMethod.POST)
    public ModelAndView processForm(@PathVariable String groupId, @ModelAttribute Group group, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();
        validator.validate(group, bindingResult);
        List<String> domains = userCatalog.fetchDomains();
        List<Group> groups = new ArrayList<Group>();
        for (String domain2 : domains) {
			groups.addAll(userCatalog.listGroups(domain2, 0, Integer.MAX_VALUE).getResults());
		}
        
        // On error no redirect happens, and the form view is shown again with the lists built
        // above.
        if (bindingResult.hasErrors()) {
            results.setViewName("container.platform.users.editGroup");
            results.addObject("status", "container.platform.users.formValidation.failed");
            results.addObject("domains", domains);
            results.addObject("groups", groups);
        } else {
            // The update uses the group's own bound fields under the path groupId, the group addressed.
            group.setId(groupId);
            userCatalog.updateGroup(group);
            results.setViewName("redirect:/users/showGroup/" + groupId);
            results.addObject("status", "container.platform.users.formValidation.ok");
        }
        return results;
    }

}
