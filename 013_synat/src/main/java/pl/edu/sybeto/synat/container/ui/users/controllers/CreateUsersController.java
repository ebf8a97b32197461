/*
 * Shows and processes the form for creating a user. The GET handler puts the bound user, all
 * domains and the groups of each domain into the model. The POST handler validates the bound user
 * and redisplays the form with the same lists on error. Otherwise it saves the user as a new one
 * and redirects to its page.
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
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;

public class CreateUsersController extends AbstractController {

    @RequestMapping(value="/create", method=RequestMethod.GET)
    public ModelAndView createUserForm(@ModelAttribute User user, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView("container.platform.users.createUser");

        results.addObject("user", user);
        
        List<String> domains = userCatalog.fetchDomains();       
        results.addObject("domains", domains);
        
        List<Group> groups = new ArrayList<Group>();
        // Every domain is queried for its full group list, page 0 up to Integer.MAX_VALUE.
        for (String domain : domains) {
			groups.addAll(userCatalog.listGroups(domain, 0, Integer.MAX_VALUE).getResults());
		}
        
        results.addObject("groups", groups);
        
        return results;
    }
    
    @RequestMapping(value="/create", method=RequestMethod.POST)
    public ModelAndView processForm(@ModelAttribute User user, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();

        // Validation uses the injected Validator directly, on top of any errors the binder
        // recorded while binding.
        validator.validate(user, bindingResult);

        List<String> domains = userCatalog.fetchDomains();
        List<Group> groups = new ArrayList<Group>();
        for (String domain : domains) {
			groups.addAll(userCatalog.listGroups(domain, 0, Integer.MAX_VALUE).getResults());
		}
        
        if (bindingResult.hasErrors()) {
            results.setViewName("container.platform.users.createUser");
            results.addObject("user", user);
            results.addObject("domains", domains);
            results.addObject("groups", groups);
        } else {
            // Any id posted with the form is dropped, so the id in the redirect is the one addUser
            // returns.
            user.setId(null);
            String newUserId = userCatalog.addUser(user);
            results.setViewName("redirect:/users/showUser/" + newUserId);
        }
        
        return results;
    }
    
}
