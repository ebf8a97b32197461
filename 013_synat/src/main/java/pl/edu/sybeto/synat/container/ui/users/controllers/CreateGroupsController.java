/*
 * Shows and processes the form for creating a group. Both handlers collect every group of every
 * domain the catalog reports, as choices for the form. The POST handler runs the injected
 * validator on the bound group. It then either redisplays the form with those lists and a failed
 * status, or stores the group and redirects to its page.
 */
package pl.edu.sybeto.synat.container.ui.users.controllers;

import java.util.ArrayList;
import java.util.List;

import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.usercatalog.model.Group;

public class CreateGroupsController extends AbstractController {

    @RequestMapping(value="/createGroup", method=RequestMethod.GET)
    public ModelAndView createGroupForm(@ModelAttribute Group group, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView("container.platform.users.createGroup");
        
        List<String> domains = userCatalog.fetchDomains();
        List<Group> groups = new ArrayList<Group>();
        // Asks each domain for results 0 to Integer.MAX_VALUE, so all of its groups come back in
        // one page.
        for (String domain2 : domains) {
			groups.addAll(userCatalog.listGroups(domain2, 0, Integer.MAX_VALUE).getResults());
		}
        
        results.addObject("groups", groups);
        results.addObject("domains", domains);
        
        return results;
    }
    
    @RequestMapping(value="/createGroup", method=RequestMethod.POST)
    public ModelAndView processForm(@ModelAttribute Group group, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();
        validator.validate(group, bindingResult);
        List<String> domains = userCatalog.fetchDomains();
        List<Group> groups = new ArrayList<Group>();
        for (String domain2 : domains) {
			groups.addAll(userCatalog.listGroups(domain2, 0, Integer.MAX_VALUE).getResults());
		}
        if (bindingResult.hasErrors()) {
            results.setViewName("container.platform.users.createGroup");
            // Message key for the view to show; the field errors themselves stay in bindingResult.
            results.addObject("status", "container.platform.users.formValidation.failed");
            results.addObject("domains", domains);
            results.addObject("groups", groups);
            
        } else {
            // Clears any id sent with the form, so the redirect uses the id that addGroup returns.
            group.setId(null);
            String groupId = userCatalog.addGroup(group);
            results.setViewName("redirect:/users/showGroup/" + groupId);
            results.addObject("status", "container.platform.users.formValidation.ok");
        }
        return results;
    }
    
}
