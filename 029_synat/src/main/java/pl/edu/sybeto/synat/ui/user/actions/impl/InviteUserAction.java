/*
 * Handles accepting an invitation. The first call fills a registration form from the action
 * parameters and shows the invite view. The submit call validates the posted form, then fills in
 * the invited account's profile, sets its password, activates it and tries to log the user in. The
 * account is found by the login parameter of the action, not by the email typed into the form.
 * Collaborators are set through setters and checked in afterPropertiesSet before use.
 */
package pl.edu.sybeto.synat.ui.user.actions.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.springframework.util.Assert;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.common.ui.user.actions.impl.ActionBase;
import pl.edu.sybeto.synat.portal.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.web.utils.UserRegistrationForm;

public class InviteUserAction extends ActionBase implements InitializingBean {

    private UserBusinessService userService;
    private NotificationService notificationService;
    private Validator           validator;
    
    @Autowired
    @Qualifier("authenticationManager")
    private AuthenticationManager authenticationManager;
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean invalidateAfterInvoke() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ModelAndView controllerInvoke(String token, Object[] actionParams, HttpServletRequest request) {
        Map<String, Object> model = new HashMap<>();

        UserRegistrationForm form = new UserRegistrationForm();
        
        // Each field is read from the action parameters by its prefix; for example, the parameter
        // starting with "login:" supplies the prefilled email.
        form.setEmail(findParam("login:", actionParams));
        form.setName(findParam("name:", actionParams));
        form.setSurname(findParam("surname:", actionParams));
        form.setAffiliation(findParam("affiliation:", actionParams));
        model.put("userProfile", form);


        model.put("forceMenuVisibility", "show");
        return new ModelAndView("/user/inviteProcess", model);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ModelAndView controllerSubmit(String token, Object[] actionParams, HttpServletRequest request, Object object, BindingResult result, SessionStatus status) {
        // Errors are recorded in the same BindingResult that is checked just below. On errors, the
        // view is shown again without a redirect and without a fresh model.
        validator.validate(object, result);

        String forwardTo;

        if (result.hasErrors()) {
            ((UserRegistrationForm) object).clearFieldsAfterValidationError();
            return new ModelAndView("/user/inviteProcess");
        } else {

            try {
                UserRegistrationForm form = (UserRegistrationForm) object;
                // The account id comes from the action parameters, so editing the email field in
                // the form does not change which account is updated.
                String userId = findParam("login:", actionParams);
                String name = form.getName();
                String surname = form.getSurname();
                String password = form.getPassword();
                String affiliation = form.getAffiliation();
                
                UserProfile userProfile = userService.getUserProfile(userId);
                userProfile.setName(name);
                userProfile.setSurname(surname);
                // Replaces any earlier institutions with a single entry holding the affiliation.
                userProfile.setInstitutions(Collections.singletonList(affiliation));
                userService.updateCurrentUserProfile(userProfile);
                // Profile, password and activation are applied in this order. If one of these
                // calls throws UserNotFoundException, the later steps, the success notification
                // and the login are skipped.
                userService.changePassword(userId, password);

                userService.activateUser(userId);

                // Marks the session-held form attributes as complete so they can be cleared.
                status.setComplete();

                notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.emailConfirmation.registration.success");
                try {
                    // Logs the user in with the password just set, and adds details from the
                    // request to the token.
                    UsernamePasswordAuthenticationToken authToken = new UsernamePasswordAuthenticationToken(userId, password);
                    authToken.setDetails(new WebAuthenticationDetails(request));
                    // A failed login is not reported: the security context is left unauthenticated
                    // and the user is still redirected.
                    Authentication authentication = authenticationManager.authenticate(authToken);
                    SecurityContextHolder.getContext().setAuthentication(authentication);
                } catch (AuthenticationException e) {
                    // swallow
                    SecurityContextHolder.getContext().setAuthentication(null);
                }
            } catch (UserNotFoundException e) {
                // The warning names the email from the form, which may differ from the login
                // parameter used for the lookup.
                notificationService.publishLocalizedNotification(NotificationLevel.WARN, "msg.login.noSuchUser", ((UserRegistrationForm) object).getEmail());
            }

            // Both a successful submit and a not-found submit end with a redirect to the
            // application root.
            forwardTo = request.getContextPath() + "/";
        }
        return new ModelAndView(new RedirectView(forwardTo));
    }

    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public void setUserService(UserBusinessService userService) {
        this.userService = userService;
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    /**
     * The field is also autowired by the authenticationManager qualifier; this setter lets
     * configuration supply it instead.
     */
    public void setAuthenticationManager(AuthenticationManager authenticationManager) {
        this.authenticationManager = authenticationManager;
    }

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(userService, "userService required");
        Assert.notNull(notificationService, "notificationService required");
        Assert.notNull(validator, "validator required");
        Assert.notNull(authenticationManager, "authenticationManager required");
    }

}
