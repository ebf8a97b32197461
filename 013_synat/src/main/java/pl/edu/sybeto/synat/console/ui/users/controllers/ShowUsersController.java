package pl.edu.sybeto.synat.console.ui.users.controllers;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;

/**
 * Controller used for all the actions related to displaying user details
 */
@ServiceDependency(types={"synat-user-catalog"})
public class ShowUsersController extends AbstractController {
    
    /**
     * controller used to display single user details
     * 
     * @param userId    - id of the user to be displayed
     * @param domain   - domain of the user to be displayed
     * @return
     */
    @RequestMapping(value="/users/showUser/{userId}/{domain}")
    public ModelAndView showUser(final @PathVariable String userId, final @PathVariable String domain) {
        
        // Both mappings use the same view and the same fallback. A path holding only the user id
        // is handled by showUserNoDomain.
        ModelAndView results = new ModelAndView();

        // No optional user data parts are requested. An unknown user id and domain pair redirects
        // to the user list.
        UserData userData = userCatalog.loadUser(userId, domain, new UserData.UserDataParts[0]);
        
        if (userData != null) {
             // proper name of view, which will be displayed
            results.setViewName("container.platform.users.showUser");
            // adding user, which data will be displayed
            results.addObject("userData", userData);
        } else {
            results.setViewName("redirect:/users/list");
        }
        
        return results;
    }
    
    /**
     * controller used to display single user details
     * 
     * @param userId    - id of the user to be displayed
     * @return
     */
    @RequestMapping(value="/users/showUser/{userId}")
    public ModelAndView showUserNoDomain(final @PathVariable String userId) {
        
        ModelAndView results = new ModelAndView();

        // This is the same lookup with a null domain. A user that is not found also redirects to
        // the list.
        UserData userData = userCatalog.loadUser(userId, null, new UserData.UserDataParts[0]);
        
        if (userData != null) {
             // proper name of view, which will be displayed
            results.setViewName("container.platform.users.showUser");
            // adding user, which data will be displayed
            results.addObject("userData", userData);
        } else {
            results.setViewName("redirect:/users/list");
        }
        
        return results;   
    }
}
