/*
 * Serves the create-user form and its submission for user administrators. Both handlers load the
 * domain list and all groups of every domain for the view. The POST handler validates the bound
 * User. On errors it shows the form again with the entered values; otherwise it stores the user
 * and redirects to the new user's page.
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
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;

/**
 * Implementation of Users configuration "CreateUser(s)" controller 
 */
@ServiceDependency(
        types = {"synat-user-catalog"}
)
@Secured({"ROLE_USER_ADMIN"})
public class CreateUsersController extends AbstractController {

    /**
     * CreateUser page displayer
     * @param user
     * @param bindingResult
     * @return
     */
    @RequestMapping(value = "/users/create", method = RequestMethod.GET)
    public ModelAndView createUserForm(@ModelAttribute User user, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView("container.platform.users.createUser");
        // The bound, still empty User is put in the model under the name user, the key the form
        // view reads.
        results.addObject("user", user);

        // Group domains
        List<String> domains = userCatalog.fetchDomains();
        results.addObject("domains", domains);

        // Groups
        List<Group> groups = new ArrayList<Group>();
        // Groups from all domains are merged into one list in domain order. Each domain costs one
        // listGroups call covering positions 0 through Integer.MAX_VALUE.
        for (String domain : domains) {
            groups.addAll(userCatalog.listGroups(domain, 0, Integer.MAX_VALUE).getResults());
        }
        results.addObject("groups", groups);

        return results;
    }

    /**
     * Creates new user out of filled form
     * @param user
     * @param bindingResult
     * @return 
     */
    @RequestMapping(value = "/users/create", method = RequestMethod.POST)
    public ModelAndView processForm(@ModelAttribute User user, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();
        this.validator.validate(user, bindingResult);

        // Group domains
        List<String> domains = userCatalog.fetchDomains();
        // Groups
        List<Group> groups = new ArrayList<Group>();
        for (String domain : domains) {
            groups.addAll(userCatalog.listGroups(domain, 0, Integer.MAX_VALUE).getResults());
        }

        // On errors the same user object goes back to the createUser view, and its binding errors
        // stay in the request, so the entered values and messages show again.
        if (bindingResult.hasErrors()) {
            results.setViewName("container.platform.users.createUser");
            results.addObject("user", user);
            results.addObject("domains", domains);
            results.addObject("groups", groups);
        } else {
            // The id is cleared so the catalog assigns one. The id returned by addUser, not
            // anything from the form, builds the redirect to /users/showUser/{id}.
            user.setId(null);
            String newUserId = userCatalog.addUser(user);
            results.setViewName("redirect:/users/showUser/" + newUserId);
        }

        return results;
    }

}
