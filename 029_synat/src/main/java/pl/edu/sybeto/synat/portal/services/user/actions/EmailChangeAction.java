/*
 * Changes an account's email through a link in two steps. controllerInvoke logs out any current
 * user and shows a ChangeEmailForm prefilled from the "email:" and "newEmail:" arguments.
 * controllerSubmit rejects binding errors, authenticates the current address with the entered
 * password, and only then asks userManagementService to change the email. Every failure redisplays
 * the same request page.
 */
package pl.edu.sybeto.synat.portal.services.user.actions;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.common.ui.user.actions.impl.ActionBase;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;
import pl.edu.sybeto.synat.portal.web.user.ChangeEmailForm;

/**
 * Simple action based on {@link ActionBase} that displays a form to enter email change data.
 */
public class EmailChangeAction extends ActionBase {

    private UserBusinessService userService;
    private UserManagementService userManagementService;
    private NotificationService notificationService;

    @Override
    public boolean invalidateAfterInvoke() {
        return false;
    }

    @Override
    public ModelAndView controllerInvoke(String msg, Object[] arguments, HttpServletRequest req) {
        // Logging out first means the form is always completed outside any earlier login, whoever
        // was signed in.
        if (userService.isLoggedIn()) {
            userService.logoutUser();
        }
        Map<String, Object> model = new HashMap<String, Object>();
        ChangeEmailForm emailchangeForm = new ChangeEmailForm();
        emailchangeForm.setCurrentEmail(findParam("email:", arguments));
        emailchangeForm.setNewEmail(findParam("newEmail:", arguments));
        // The new address also fills the confirmation field, so the user does not retype it.
        emailchangeForm.setCheckNewEmail(findParam("newEmail:", arguments));
        model.put("userProfile", emailchangeForm);
        return new ModelAndView("/user/changeEmailRequest", model);
    }

    @Override
    public ModelAndView controllerSubmit(String msg, Object[] arguments, HttpServletRequest req, Object command, BindingResult bindingResult, SessionStatus status) {
        // Binding errors are checked before authentication, so an invalid form never reaches the
        // password check.
        if (bindingResult.hasErrors()) {
            return new ModelAndView("/user/changeEmailRequest");
        }
        // the form of the link (session "userProfile"): the user confirms the change with the account's password
        ChangeEmailForm form = (ChangeEmailForm) command;
        // A wrong password publishes a warning with the current address and shows the form again,
        // with no change made.
        if (!userService.authenticate(form.getCurrentEmail(), form.getPassword())) {
            notificationService.publishLocalizedNotification(NotificationLevel.WARN, "msg.user.invalidUserPassword", form.getCurrentEmail());
            return new ModelAndView("/user/changeEmailRequest");
        }
        // This is reached only after authentication succeeds. Exceptions from changeEmail are not
        // caught here.
        userManagementService.changeEmail(form.getCurrentEmail(), form.getNewEmail());
        // Marks the session-held form as complete only after the change, so a failed attempt keeps
        // it for a retry.
        status.setComplete();
        notificationService.publishLocalizedNotification(NotificationLevel.INFO, false, "action.info.changeUserEmail");
        return new ModelAndView("redirect:/");
    }

    @Required
    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    @Required
    public void setUserManagementService(UserManagementService userManagementService) {
        this.userManagementService = userManagementService;
    }

    @Required
    public void setUserService(UserBusinessService userService) {
        this.userService = userService;
    }

}
