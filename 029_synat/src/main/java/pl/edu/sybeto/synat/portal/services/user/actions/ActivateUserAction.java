/*
 * Handles an account activation link in two steps. controllerInvoke checks that nobody is logged
 * in and that the account named by the "login:" argument exists and is neither active nor deleted.
 * It then shows the activation page with a form prefilled with that value. Errors are published
 * through notificationService and end on the "emptypage" view. Services arrive partly through
 * @Required setters and partly through @Autowired fields.
 */
package pl.edu.sybeto.synat.portal.services.user.actions;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.common.ui.user.actions.impl.ActionBase;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;
import pl.edu.sybeto.synat.portal.web.user.UserRegistrationForm;

public class ActivateUserAction extends ActionBase {

    /**
     * Set through setUserService. It is used both to see who is logged in and to look up the
     * profile being activated.
     */
    private UserBusinessService userService;
    private NotificationService notificationService;

    @Autowired
    private UserManagementService userManagementService;
    
    @Autowired
    @Qualifier(value="authenticationManager")
    private AuthenticationManager authenticationManager;
    
    @Override
    public boolean invalidateAfterInvoke() {
        return false;
    }

    @Override
    public ModelAndView controllerInvoke(String msg, Object[] arguments, HttpServletRequest req) {
        // A logged-in visitor gets an error view before any argument is read or any account is
        // looked up.
        if (userService.getCurrentUserProfile() != null) {
            return new ModelAndView("/error/actionUserLoggedIn");
        }
        Map<String, Object> model = new HashMap<String, Object>();
        // The "login:" argument serves as the profile id for the lookup and as the email shown in
        // the form.
        String userId = findParam("login:", arguments);
        try {
            UserProfile userProfile = userService.getUserProfile(userId);
            // Active and deleted accounts get the same "already activated" error, so a deleted
            // account can't be activated again through this link.
            if (userProfile.isActive() || userProfile.isDeleted()) {
                notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.emailConfirmation.user.already.activated");
                return new ModelAndView("emptypage");
            }
        } catch (UserNotFoundException e) {
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.login.noSuchUser", userId);
            return new ModelAndView("emptypage");
        }
        // The form carries only the email. "forceMenuVisibility" with "show" is put into the model
        // for the view.
        UserRegistrationForm userRegistrationForm = new UserRegistrationForm();
        userRegistrationForm.setEmail(userId);
        model.put("userProfile", userRegistrationForm);
        model.put("forceMenuVisibility", "show");
        return new ModelAndView("/user/activateProcess", model);
    }

    @Override
    public ModelAndView controllerSubmit(String msg, Object[] arguments, HttpServletRequest req, Object command, BindingResult bindingResult, SessionStatus status) {
        // Submitting the activation form activates the account of the "login:" argument, then
        // publishes an info message and redirects home.
        userManagementService.activateUser(findParam("login:", arguments));
        notificationService.publishLocalizedNotification(NotificationLevel.INFO, false, "action.info.activateUser");
        return new ModelAndView("redirect:/");
    }

    @Required
    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }
    
    @Required
    public void setUserService(UserBusinessService userService) {
        this.userService = userService;
    }

    @Required
    public void setAuthenticationManager(AuthenticationManager authenticationManager) {
        this.authenticationManager = authenticationManager;
    }

}
