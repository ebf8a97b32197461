/*
 * Handles the add-credential form for login and password credentials. After binding it rejects an
 * empty or blank userId, expireDate or password and always supplies the user list for redisplay.
 * Only when no error was recorded does it store the credential and redirect to that user's page.
 */
package pl.edu.sybeto.synat.container.ui.users.controllers;

import org.springframework.validation.BindingResult;
import org.springframework.validation.ValidationUtils;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.usercatalog.credential.LoginPasswordCredential;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;

public class AddCredentialsController extends AbstractController {

//TODO other credentials than password
    @RequestMapping("/addCredential")
    public ModelAndView addCredential(@ModelAttribute LoginPasswordCredential loginPasswordCredential, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView("container.platform.users.addCredential");
        
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "userId", "container.platform.users.formValidation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "expireDate", "container.platform.users.formValidation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "password", "container.platform.users.formValidation.empty");

        // Added before the error check, so the form view always has users to choose from.
        results.addObject("users", userCatalog.listUsers(null, null, new UserData.UserDataParts[0]));

        if(!bindingResult.hasErrors()) {
            // The view is set first, so if addCredential throws, the exception leaves the handler
            // and the redirect is never returned.
            results.setViewName("redirect:/users/showUser/" + loginPasswordCredential.getUserId());
            userCatalog.addCredential(loginPasswordCredential);
        }
        
        return results;
    }
    
}
