/*
 * Runs a two-step password reset. controllerInvoke shows "/user/passwordReset" with a
 * UserRegistrationForm whose email comes from the first action parameter. controllerSubmit puts
 * that same email on the bound form and runs the injected validator. If validation passes, it
 * changes the password through userService, completes the session and returns the login page, and
 * an unknown user gets a warning instead. If validation fails, it returns the reset view without
 * changing anything.
 */
package pl.edu.sybeto.synat.ui.user.actions.impl;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.portal.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.web.utils.UserRegistrationForm;

/**
 * Password reset action
 */
public class PasswordResetAction extends ActionBase implements InitializingBean {

    /**
     * User business service.
     */
    private UserBusinessService userService;

    /**
     * Notification service.
     */
    private NotificationService notificationService;

    /** Form validator */
    private Validator validator;

    @Override
    public ModelAndView controllerInvoke(String token, Object[] actionParams, HttpServletRequest request) {
        // The key "userProfile" is the name under which the view finds the form.
        Map<String, Object> model = new HashMap<String, Object>();
        UserRegistrationForm form = new UserRegistrationForm();
        // The email comes from the action parameter, not from user input; actionParams[0] must be
        // a String.
        form.setEmail((String)actionParams[0]);
        model.put("userProfile", form);
        return new ModelAndView("/user/passwordReset", model);
    }

    @Override
    public ModelAndView controllerSubmit(String token, Object[] actionParams, HttpServletRequest request,
            Object object, BindingResult result, SessionStatus status) {
        ((UserRegistrationForm)object).setEmail((String)actionParams[0]);
        // The email is overwritten from the action parameter before validation, so any posted
        // email value is ignored, and the validator checks that parameter.
        validator.validate(object, result);
        if (result.hasErrors()) {
            // No password change happens, and the errors stay in result for the view.
            return new ModelAndView("/user/passwordReset");
        }
        try {
            // Uses the email taken from the action parameter together with the validated password.
            userService.changePassword(((UserRegistrationForm)object).getEmail(), ((UserRegistrationForm)object).getPassword());
            // Marks the handler's session attributes complete only after the password change
            // succeeds; the not-found branch skips this.
            status.setComplete();
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.passwordChangedSuccessfully");
        } catch (UserNotFoundException e) {
            // A missing user gets a warning with the email as the message argument, and the flow
            // still goes on to the login page.
            notificationService.publishLocalizedNotification(NotificationLevel.WARN, "msg.login.noSuchUser", ((UserRegistrationForm)object).getEmail());    
        }
        // Both the success path and the unknown-user path end here.
        return new ModelAndView("loginPage");
    }

    /**
     * Setter for {@link PasswordResetAction#notificationService}
     *
     * @param notificationService
     */
    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }


    /**
     * Setter for {@link PasswordResetAction#userService}
     *
     * @param userService
     */
    public void setUserService(UserBusinessService userService) {
        this.userService = userService;
    }

    /** Validator setter */
    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(userService, "userService required");
        Assert.notNull(notificationService, "notificationService required");
        // Fails bean creation with IllegalArgumentException if any collaborator was not injected.
        Assert.notNull(validator, "validator required");
    }
}
