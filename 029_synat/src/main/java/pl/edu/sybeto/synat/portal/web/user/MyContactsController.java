/*
 * Serves the signed-in user's contacts page by putting the current user profile into the model
 * under userProfile, and maps an add-contact URL to a fixed view. The single dependency is checked
 * through InitializingBean: Spring calls afterPropertiesSet after injection, and the assertion
 * fails bean creation if userBusinessService was not set.
 */
package pl.edu.sybeto.synat.portal.web.user;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;

/**
 * Controller handling user contact list.
 * 
 * 
 */
@Controller
public class MyContactsController implements InitializingBean {
    
    protected Logger logger = LoggerFactory.getLogger(MyContactsController.class);
    
    private UserBusinessService userBusinessService;
    
    // ~ Request mappings
    // ======================================================================================================
    
    @RequestMapping(value = "/myContacts",method = RequestMethod.GET)
    public String dashboardHandler(Model model, HttpServletRequest request,Locale locale) {
        // Unlike the profile controllers, this handler does no null check: a missing profile goes
        // into the model as null and the view name is still returned.
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        model.addAttribute("userProfile", userProfile);
                
        return "/myContacts";
    }
    
    /**
     * No method is given, so this mapping accepts any HTTP method; it fills no model and returns a
     * fixed view name.
     */
    @RequestMapping(value = "/myContacts/add")
    public String addContactHandler() {
        return "/site-in-developmnet";
    }
    
    // ~ Injections
    // ======================================================================================================
    
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }
    
    @Override
    public void afterPropertiesSet() {
        // Runs once after injection, so a missing service fails at startup instead of on the first
        // request.
        Assert.notNull(userBusinessService, "userBusinessService required");
    }

}
