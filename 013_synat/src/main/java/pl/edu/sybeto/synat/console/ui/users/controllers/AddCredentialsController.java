/*
 * Lets a user administrator set a new login/password credential for a user. The GET handler shows
 * a form with the user id from the path filled in. The POST handler validates the form and, when
 * it is valid, replaces the user's active credentials with one built from the submitted password,
 * then redirects to the user's page. The replacement in changePassword needs the user to exist and
 * carry the ACTIVE flag; otherwise it throws and no credential is changed.
 */
package pl.edu.sybeto.synat.console.ui.users.controllers;

import org.springframework.security.access.annotation.Secured;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.usercatalog.credential.Credential;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.LoginPasswordCredential;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.console.ui.users.model.PasswordConfirmation;
import pl.edu.sybeto.synat.logic.services.user.exception.UserNotActivatedException;

@ServiceDependency(
        types = {"synat-user-catalog"}
)
@Secured({"ROLE_USER_ADMIN"})
public class AddCredentialsController extends AbstractController {

    @RequestMapping(value = "/users/addCredential/{userId}", method = RequestMethod.GET)
    public ModelAndView addCredential(@PathVariable String userId, @ModelAttribute PasswordConfirmation passwordConfirmation, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();
        // The path id is copied into the form object so that the POST, which has no path variable,
        // knows whose credential to set.
        passwordConfirmation.setUserId(userId);
        results.addObject("passwordConfirmation", passwordConfirmation);
        results.setViewName("container.platform.users.addCredential");
        return results;
    }

    @RequestMapping(value = "/users/addCredential", method = RequestMethod.POST)
    public ModelAndView addCredential(@ModelAttribute PasswordConfirmation passwordConfirmation, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();
        validator.validate(passwordConfirmation, bindingResult);
        if (!bindingResult.hasErrors()) {
            String userId = passwordConfirmation.getUserId();
            String password = passwordConfirmation.getPassword();
            // The redirect view is chosen before changePassword runs; if that call throws, the
            // exception propagates and this view is never returned.
            results.setViewName("redirect:/users/showUser/" + userId);
            // The user id doubles as the login name, and the new credential starts in status
            // ACTIVE.
            LoginPasswordCredential loginPasswordCredential = new LoginPasswordCredential(userId, password, 0L, Credential.STATUS.ACTIVE);
            changePassword(loginPasswordCredential);
        } else {
            results.setViewName("container.platform.users.addCredential");
            results.addObject("passwordConfirmation", passwordConfirmation);
        }

        return results;
    }

    // Loads the user with its sensitive data so its credentials are available, deletes each ACTIVE
    // one, then adds the new credential; because the deletion works on the loaded list, the new
    // credential is never among those removed. Example: two ACTIVE credentials and one of another
    // status give two deletes, leave the third in place, and end with one add.
    protected void changePassword(LoginPasswordCredential loginPasswordCredential) {
        String userId = loginPasswordCredential.getUserId();
        UserData userData = userCatalog.loadUser(userId, null, UserData.UserDataParts.SENSITIVE_DATA);

        if (userData == null) {
            throw new UserNotFoundException(userId);
        }

        User user = userData.getUser();

        // The check looks for the string ACTIVE in the user's flags. A user without it gets
        // UserNotActivatedException and keeps all existing credentials.
        if (!user.getFlags().contains("ACTIVE")) {
            throw new UserNotActivatedException();
        } else {
            if (userData.getCredentials() != null) {
                for (Credential credential : userData.getCredentials()) {
                    if (credential.getStatus().equals(Credential.STATUS.ACTIVE)) {
                        userCatalog.deleteCredential(credential.getId());
                    }
                }
            }

            userCatalog.addCredential(loginPasswordCredential);
        }
    }

}
