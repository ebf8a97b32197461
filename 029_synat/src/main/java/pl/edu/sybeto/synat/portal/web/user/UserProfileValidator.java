package pl.edu.sybeto.synat.portal.web.user;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;

/**
 * Validates the profile that EditUserProfileController binds (the logic model, its values held as coverable values):
 * name and surname are required, as portal.web.utils.UserProfileValidator requires them of the older profile model.
 */
public class UserProfileValidator implements Validator {

    @Override
    public boolean supports(Class<?> clazz) {
        return UserProfile.class.equals(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        UserProfile profile = (UserProfile) target;
        if (profile.getName() == null) {
            errors.rejectValue("name", "msg.user.noUserName");
        } else {
            ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name.value", "msg.user.noUserName");
        }
        if (profile.getSurname() == null) {
            errors.rejectValue("surname", "msg.user.noUserSurname");
        } else {
            ValidationUtils.rejectIfEmptyOrWhitespace(errors, "surname.value", "msg.user.noUserSurname");
        }
    }
}
