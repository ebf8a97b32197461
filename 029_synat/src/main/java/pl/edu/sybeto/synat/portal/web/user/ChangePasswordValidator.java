/*
 * Validates the change-password form in stages. Each new-password field must be non-empty and pass
 * the configured checker, then the two must match, then the new one must differ from the current
 * one. Later stages run only while both new fields are free of errors. Every rejection blanks the
 * affected fields so rejected values are not shown again.
 */
package pl.edu.sybeto.synat.portal.web.user;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.portal.services.user.passwordchecker.PasswordCorrectnessChecker;

/**
 * Validator for change password action.
 * 
 */
public class ChangePasswordValidator implements Validator {

    private PasswordCorrectnessChecker passwordChecker;

    @Override
    public boolean supports(Class<?> clazz) {
        // Accepts ChangePasswordForm and its subclasses.
        return ChangePasswordForm.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        ChangePasswordForm changePassword = (ChangePasswordForm)target;

        ValidationUtils.rejectIfEmpty(errors, "newPassword", "msg.user.noUserPassword");
        // The format check is skipped when the field was already rejected as empty, so one field
        // gets at most one of these two errors.
        if (!errors.hasFieldErrors("newPassword") && !passwordChecker.isPasswordCorrect(changePassword.getNewPassword())) {
            changePassword.setNewPassword("");
            errors.rejectValue("newPassword", passwordChecker.getInvalidFormatMessage());
        }

        ValidationUtils.rejectIfEmpty(errors, "newPassword2", "msg.user.noUserPassword");
        if (!errors.hasFieldErrors("newPassword2") && !passwordChecker.isPasswordCorrect(changePassword.getNewPassword2())) {
            changePassword.setNewPassword2("");
            errors.rejectValue("newPassword2", passwordChecker.getInvalidFormatMessage());
        }

        if (!errors.hasFieldErrors("newPassword") && !errors.hasFieldErrors("newPassword2")
                && !StringUtils.equals(changePassword.getNewPassword(), changePassword.getNewPassword2())) {
            changePassword.setNewPassword("");
            changePassword.setNewPassword2("");
            errors.rejectValue("newPassword", "msg.user.differentPasswords");
            errors.rejectValue("newPassword2", "msg.user.differentPasswords");
        }
        // Example: current, new and repeated passwords are all "abc1", and the checker accepts it.
        // The match stage adds nothing, then this stage clears both new fields and flags only
        // newPassword.
        if (!errors.hasFieldErrors("newPassword") && !errors.hasFieldErrors("newPassword2")
                && StringUtils.equals(changePassword.getCurrentPassword(), changePassword.getNewPassword())) {
            changePassword.setNewPassword("");
            changePassword.setNewPassword2("");
            errors.rejectValue("newPassword", "msg.user.newPasswordEqualsToCurrent");
        }
    }

    @Required
    public void setPasswordChecker(PasswordCorrectnessChecker passwordChecker) {
        this.passwordChecker = passwordChecker;
    }
}
