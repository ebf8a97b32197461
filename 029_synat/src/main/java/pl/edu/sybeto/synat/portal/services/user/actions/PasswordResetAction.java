/*
 * Resets a password through a link in two steps. controllerInvoke refuses logged-in users and
 * shows the reset form prefilled with the "login:" argument. controllerSubmit validates the form
 * with the injected Validator and then sets the new password on the account named by the "login:"
 * argument. Success and an unknown user both redirect to the login page, each with its own
 * message.
 */
package pl.edu.sybeto.synat.portal.services.user.actions;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.common.ui.user.actions.impl.ActionBase;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;
import pl.edu.sybeto.synat.portal.web.user.UserRegistrationForm;

/**
 * Simple action based on {@link ActionBase} that displays a form to enter user data for new password assignation.
 */
public class PasswordResetAction extends ActionBase {

    private UserBusinessService userService;
    private UserManagementService userManagementService;
    private Validator validator;
    private NotificationService notificationService;

    @Override
    public boolean invalidateAfterInvoke() {
        return false;
    }

    @Override
    public ModelAndView controllerInvoke(String msg, Object[] arguments, HttpServletRequest req) {
        // A logged-in visitor gets an error view and no form.
        if (userService.getCurrentUserProfile() != null) {
            return new ModelAndView("/error/actionUserLoggedIn");
        }
        Map<String, Object> model = new HashMap<String, Object>();
        UserRegistrationForm userRegistrationForm = new UserRegistrationForm();
        userRegistrationForm.setEmail(findParam("login:", arguments));
        model.put("userProfile", userRegistrationForm);
        return new ModelAndView("/user/passwordReset", model);
    }

    @Override
    public ModelAndView controllerSubmit(String msg, Object[] arguments, HttpServletRequest req, Object command, BindingResult bindingResult, SessionStatus status) {
        // the form of the link (session "userProfile"): the new password, twice
        UserRegistrationForm form = (UserRegistrationForm) command;
        // Validation runs explicitly with the injected validator, and any error redisplays the
        // form before the password is changed.
        validator.validate(form, bindingResult);
        if (bindingResult.hasErrors()) {
            return new ModelAndView("/user/passwordReset");
        }
        try {
            // The password is set for the "login:" argument, not for the form's email. The form's
            // email is used only in the not-found message.
            userManagementService.changePassword(findParam("login:", arguments), form.getPassword());
            // The form is marked complete only when the change succeeds, and an unknown user
            // leaves it in the session.
            status.setComplete();
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.passwordChangedSuccessfully");
        } catch (UserNotFoundException e) {
            notificationService.publishLocalizedNotification(NotificationLevel.WARN, "msg.login.noSuchUser", form.getEmail());
        }
        // Both outcomes reach the login page, told apart only by the notification published above.
        return new ModelAndView("redirect:/login");
    }

    @Required
    public void setUserManagementService(UserManagementService userManagementService) {
        this.userManagementService = userManagementService;
    }

    @Required
    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    @Required
    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    @Required
    public void setUserService(UserBusinessService userService) {
        this.userService = userService;
    }
}
