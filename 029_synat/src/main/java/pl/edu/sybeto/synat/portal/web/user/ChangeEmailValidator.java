/*
 * Validates a change-of-email form through a chain of checks on the new address, its confirmation
 * and the user's password, where only the first failing check records an error. A separate
 * empty-password check follows. The password is checked by authenticating with the current login,
 * or with the form's current email when there is no login. The address must also not already be
 * taken.
 */
package pl.edu.sybeto.synat.portal.web.user;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;

/**
 * Form validator for change email for edit user profile action.
 */
public class ChangeEmailValidator implements Validator {

    private UserBusinessService   userBusinessService;
    private UserManagementService userManagementService;

    @Override
    public boolean supports(Class<?> clazz) {
        // Exact class match, so subclasses of ChangeEmailForm are not supported.
        return ChangeEmailForm.class.equals(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        ChangeEmailForm form = (ChangeEmailForm)target;
        String newEmail = form.getNewEmail();
        EmailValidator eValidator = EmailValidator.getInstance();

        // Takes the login from the current credentials when it is non-null, else the form's
        // current email. It is used only for the authentication step below.
        String login = null;
        if (userBusinessService.getCurrentCredentials().getLogin() != null) {
            login = userBusinessService.getCurrentCredentials().getLogin();
        } else {
            login = form.getCurrentEmail();
        }

        // Checks run in order and stop at the first failure. For example, a malformed address
        // never reaches authentication or the availability lookup.
        if (StringUtils.isBlank(newEmail)) {
            errors.rejectValue("newEmail", "msg.user.noNewUserEmail");
        } else if (!eValidator.isValid(newEmail)) {
            errors.rejectValue("newEmail", "msg.user.validation.email");
        } else if (!StringUtils.equals(newEmail, form.getCheckNewEmail())) {
            errors.rejectValue("newEmail", "msg.user.notEqualEmailConfirmation");
            errors.rejectValue("checkNewEmail", "msg.user.notEqualEmailConfirmation");
        } else if (!userBusinessService.authenticate(login, form.getPassword())) {
            errors.rejectValue("password", "msg.user.invalidUserPassword");
        } else if (!userManagementService.checkIfEmailAvailable(newEmail)) {
            errors.rejectValue("newEmail", "msg.user.loginAlreadyExists");
        }

        // Runs regardless of the chain above, so an empty password that also failed authentication
        // gets two errors on the password field.
        if (form.getPassword().length() < 1) {
            errors.rejectValue("password", "msg.user.noUserPassword");
        }
    }

    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    @Required
    public void setUserManagementService(UserManagementService userManagementService) {
        this.userManagementService = userManagementService;
    }
}
