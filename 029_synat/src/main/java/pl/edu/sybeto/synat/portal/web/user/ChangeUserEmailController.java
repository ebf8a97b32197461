/*
 * Handles the change-email form. GET supplies an empty form, and POST validates it with the
 * injected validator and, if clean, submits an email change request for the current login.
 * Outcomes are signalled by HTTP status, 412 for validation errors or a failed request and 200 for
 * success, with notifications carrying the message. The same form view is rendered every time.
 */
package pl.edu.sybeto.synat.portal.web.user;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.SendEmailException;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserExistsException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;

/**
 * Controller for change user email.
 */
@Controller
public class ChangeUserEmailController {

    protected Logger           logger                 = LoggerFactory.getLogger(ChangeUserEmailController.class);

    protected static final String COMMAND_OBJECT = "userProfile";

    /**
     * Returned by both handlers as the view name.
     */
    private static final String CHANGE_EMAIL_FORM        = "user/edit/chanegeEmailForm";
    public static final String  CHANGE_EMAIL_FORM_OBJECT = "changeEmailForm";

    /**
     * Typed as the generic Validator, so whichever validator is configured decides which checks
     * run.
     */
    private Validator           changeEmailValidator;

    private UserBusinessService userBusinessService;

    private NotificationService notificationService;

    @RequestMapping(value = "/user/edit/changeEmail", method = RequestMethod.GET)
    public String changeEmailGetFormHandler(Model model, HttpServletRequest request) {
        model.addAttribute(CHANGE_EMAIL_FORM_OBJECT, new ChangeEmailForm());
        return CHANGE_EMAIL_FORM;
    }

    @RequestMapping(value = "/user/edit/changeEmail", method = RequestMethod.POST)
    public String changeEmailSubmitHandler(@ModelAttribute(CHANGE_EMAIL_FORM_OBJECT) 
                                           ChangeEmailForm changeEmailForm,
                                           BindingResult changeEmailResult, HttpServletResponse response) throws IOException {
        changeEmailValidator.validate(changeEmailForm, changeEmailResult);

        // Validation errors skip the change request entirely. Since the view is the same either
        // way, the client tells failure from success by status alone.
        if (changeEmailResult.hasErrors()) {
            response.setStatus(HttpServletResponse.SC_PRECONDITION_FAILED);
        } else if (changeEmail(changeEmailForm)) {
            response.setStatus(HttpServletResponse.SC_OK);
        } else {
            response.setStatus(HttpServletResponse.SC_PRECONDITION_FAILED);
        }

        return CHANGE_EMAIL_FORM;
    }

    private boolean changeEmail(ChangeEmailForm changeEmailForm) {
        boolean result = false;
        // The login of the current credentials identifies whose email changes; the new address
        // comes from the form.
        String login = userBusinessService.getCurrentCredentials().getLogin();
        try {
            userBusinessService.changeEmailRequest(login, changeEmailForm.getNewEmail());
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.requestEmailChangeHasBeenSent");
            // Set only after the request call returns without exception, so either caught
            // exception leaves the result false and the POST handler answers 412.
            result = true;
        } catch (UserExistsException e) {
            // Both failures are published at INFO level; only the email sending failure is also
            // logged with its exception.
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.user.loginAlreadyExists");
        } catch (SendEmailException e) {
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.user.validation.email");
            logger.warn("User mail validation exception ", e);
        }
        // no sensitive data back to the client
        changeEmailForm.clearPasswordField();
        return result;
    }

    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    @Required
    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    @Required
    public void setChangeEmailValidator(Validator changeEmailValidator) {
        this.changeEmailValidator = changeEmailValidator;
    }
}
