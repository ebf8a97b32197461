/*
 * Lets the signed-in user make their profile appear in search results again. GET shows a
 * confirmation page, while POST clears the hideFromSearchResults flag on the current profile and
 * passes the profile to UserManagementService. Both fail with UserProfileNotSetException when
 * there is no current profile. The two handlers share one URL and differ only by HTTP method.
 */
package pl.edu.sybeto.synat.portal.web.user;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;

/**
 * Resposible for handling uncover profile action.
 * 
 * @see #profileUncoverEditHandler()
 * @see #profileUncoverHandler()
 * 
 */
@Controller
public class ProfileUncoverController {

    protected Logger logger = LoggerFactory.getLogger(ProfileUncoverController.class);

    /**
     * Receives the changed profile in the POST handler.
     */
    private UserManagementService userManagementService;

    private UserBusinessService userBusinessService;

    // ~ Request mappings
    // ======================================================================================================

    @RequestMapping(value = "/user/edit/profile/uncover", method = RequestMethod.GET)
    public ModelAndView profileUncoverEditHandler() {
        // The GET only checks that a profile exists before showing the confirmation view; it
        // changes nothing.
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile == null) {
            throw new UserProfileNotSetException();
        }

        return new ModelAndView("/user/edit/profile/uncover");
    }

    @RequestMapping(value = "/user/edit/profile/uncover", method = RequestMethod.POST)
    public ModelAndView profileUncoverHandler() {
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile == null) {
            throw new UserProfileNotSetException();
        }
        // Only this flag is changed; the whole profile object is then handed to
        // updateCurrentUserProfile, so setting the flag and then calling the update is what
        // carries the change.
        userProfile.setHideFromSearchResults(false);
        userManagementService.updateCurrentUserProfile(userProfile);

        // Redirecting after the POST sends the browser to /dashboard with a GET, so reloading that
        // page does not repeat the update.
        return new ModelAndView("redirect:/dashboard");
    }

    // ~ Injections
    // ======================================================================================================

    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    @Required
    public void setUserManagementService(UserManagementService userManagementService) {
        this.userManagementService = userManagementService;
    }

}
