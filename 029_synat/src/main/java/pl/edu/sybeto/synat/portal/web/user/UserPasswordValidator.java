package pl.edu.sybeto.synat.portal.web.user;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;
import org.springframework.validation.Errors;

import pl.edu.sybeto.synat.portal.services.user.passwordchecker.PasswordCorrectnessChecker;

/**
 * Password validator for user registration form.
 */
public class UserPasswordValidator extends AbstractRegistrationFormValidator implements InitializingBean {

    private PasswordCorrectnessChecker passwordChecker;
    
    @Override
    public void validate(Object target, Errors errors) {
        
        UserRegistrationForm form = (UserRegistrationForm) target;
        // Only the password is checked here. Name, email and consent are left to other validators.
        validatePassword(form, errors, this.passwordChecker);
    }
    
    public void setPasswordChecker(PasswordCorrectnessChecker passwordChecker) {
        this.passwordChecker = passwordChecker;
    }

    @Override
    public void afterPropertiesSet() {
        // The checker is passed to validatePassword on every call, so it must be set at startup.
        Assert.notNull(this.passwordChecker, "passwordChecker required");
    }
}
