package pl.edu.sybeto.synat.console.ui.users.controllers;

import org.springframework.security.access.annotation.Secured;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;

/** 
 * Implementation of Users configuration "Find" User controller 
 */
@ServiceDependency(types = { "synat-user-catalog" })
@Secured({"ROLE_USER_VIEW"})
public class FindUsersController extends AbstractController {

    /**
     * Displays user search
     * @return container.platform.users.findUser containing "status" indicating the container.platform.users.listUsers.title to be shown as title
     */
    @RequestMapping("/users/findUser")
    public ModelAndView findUser() {
        // This only renders the search page; "status" carries the message key used as its title.
        ModelAndView results = new ModelAndView("container.platform.users.findUser");
        results.addObject("status", "container.platform.users.listUsers.title");
        return results;
    }
}
