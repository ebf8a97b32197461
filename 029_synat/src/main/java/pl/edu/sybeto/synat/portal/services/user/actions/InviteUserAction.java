/*
 * Handles an invitation link for the email in the "login:" argument. A logged-in user has their
 * references updated and is routed by InviteUserLoggedInFlow. Anyone else has the email stored in
 * an InviteUserContext session attribute and is redirected to SAML login, so the email survives
 * the redirect.
 */
package pl.edu.sybeto.synat.portal.services.user.actions;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.common.ui.user.actions.impl.ActionBase;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;

/**
 * Invitation action. A logged in user is handled by {@link InviteUserLoggedInFlow}; otherwise the invited email
 * is stored in the session and the user is redirected to login.
 */
public class InviteUserAction extends ActionBase {
    protected Logger logger = LoggerFactory.getLogger(InviteUserAction.class);

    @Autowired
    private InviteUserLoggedInFlow inviteUserLoggedInFlow;
    @Autowired
    private UserBusinessService userService;
    @Autowired
    private UserManagementService userManagementService;
    @Autowired
    private NotificationService notificationService;

    @Override
    public boolean invalidateAfterInvoke() {
        return false;
    }

    @Override
    public ModelAndView controllerInvoke(String msg, Object[] arguments, HttpServletRequest req) {

        // Read before the login check, so both branches work with the same email.
        String email = findParam("login:", arguments);

        UserProfile currentUserProfile = userService.getCurrentUserProfile();

        if (currentUserProfile != null) {
            // References are updated before the flow runs, so the flow sees the profile after this
            // update.
            userManagementService.updateUserReferences(currentUserProfile);
            return this.inviteUserLoggedInFlow.processLoggedInUser(email, currentUserProfile);
        }

        setEmailInSession(req, email);
        return new ModelAndView("redirect:/saml/login");
    }

    /**
     * Reuses an existing InviteUserContext, so any other data it holds is kept and only the email
     * is overwritten. Setting the attribute again stores a context newly created here.
     */
    private void setEmailInSession(HttpServletRequest req, String email) {
        InviteUserContext inviteUserContext = (InviteUserContext) req.getSession().getAttribute("inviteUserContext");
        if (inviteUserContext == null) {
            inviteUserContext = new InviteUserContext();
        }
        inviteUserContext.setEmail(email);
        req.getSession().setAttribute("inviteUserContext", inviteUserContext);
    }

    /**
     * Submitting only publishes an info message and redirects home. It touches neither the session
     * context nor any profile.
     */
    @Override
    public ModelAndView controllerSubmit(String msg, Object[] arguments, HttpServletRequest req, Object command, BindingResult bindingResult, SessionStatus status) {
        notificationService.publishLocalizedNotification(NotificationLevel.INFO, false, "action.info.inviteUser");
        return new ModelAndView("redirect:/");
    }
}
