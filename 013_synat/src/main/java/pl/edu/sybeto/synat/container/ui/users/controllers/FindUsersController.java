/*
 * Answers /users/findUser with the find-user view and a status message key; no search is performed
 * and no collaborator is used.
 */
package pl.edu.sybeto.synat.container.ui.users.controllers;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

public class FindUsersController extends AbstractController{

    @RequestMapping("/findUser")
    public ModelAndView findUser() {
        ModelAndView results = new ModelAndView("container.platform.users.findUser");
        // TODO implement finding users
        results.addObject("status", "container.platform.users.listUsers.title");
        
        return results;
    }
    
    
}
