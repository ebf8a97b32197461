/*
 * Handles an account-activation request. controllerInvoke passes the first action parameter to
 * userService.activateUser, publishes a localized notification, and picks the view. On success the
 * user sees an info message and the login page; a SessionManagerException leads to an error
 * message and the "emptypage" view. controllerSubmit returns null. Both services are injected by
 * setters and asserted in afterPropertiesSet.
 */
package pl.edu.sybeto.synat.ui.user.actions.impl;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.portal.services.user.UserBusinessService;
import pl.edu.sybeto.synat.ui.security.SessionManagerException;

/**
 * Activate user action
 */
public class ActivateUserAction extends ActionBase implements InitializingBean{
    
    /**
     * User business service.
     */
    private UserBusinessService userService;
    
    /**
     * Notification service.
     */
    private NotificationService notificationService;

    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.ui.user.actions.impl.ActionBase#controllerInvoke(java.lang.String, java.lang.Object[], javax.servlet.http.HttpServletRequest)
     */
    @Override
    public ModelAndView controllerInvoke(String token, Object[] actionParams, HttpServletRequest request) {
        try {
            // actionParams must hold at least one element and it must be a String; otherwise an
            // ArrayIndexOutOfBoundsException or ClassCastException escapes, since only
            // SessionManagerException is caught.
            userService.activateUser((String)actionParams[0]);
            // Published only after activateUser returns without throwing.
            notificationService.publishLocalizedNotification(
                NotificationLevel.INFO, "msg.emailConfirmation.registration.success");    
        } catch (SessionManagerException e) {
            // The failure is reported as an unknown user, with the same parameter passed as the
            // message argument.
            notificationService.publishLocalizedNotification(
                NotificationLevel.ERROR, "msg.login.noSuchUser", (String)actionParams[0]);    
            // Returns early so the failure does not reach the login page.
            return new ModelAndView("emptypage");
        }
        // Reached only after a successful activation.
        return new ModelAndView("loginPage");
    }

    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.ui.user.actions.impl.ActionBase#controllerSubmit(java.lang.String, java.lang.Object[], javax.servlet.http.HttpServletRequest, java.lang.Object, org.springframework.validation.BindingResult, org.springframework.web.bind.support.SessionStatus)
     */
    @Override
    public ModelAndView controllerSubmit(String token, Object[] actionParams, HttpServletRequest request,
            Object object, BindingResult result, SessionStatus status) {
     return null;
    }
    
    /**
     * Setter for {@link ActivateUserAction#notificationService}
     *
     * @param notificationService
     */
    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }
    
    
    /**
     * Setter for {@link ActivateUserAction#userService}
     *
     * @param userService
     */
    public void setUserService(UserBusinessService userService) {
        this.userService = userService;
    }
    
    /* (non-Javadoc)
     * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     */
    @Override
    public void afterPropertiesSet() {
        // Spring calls this after the setters; a null service throws IllegalArgumentException and
        // stops creation of the bean.
        Assert.notNull(userService, "userService required");
        Assert.notNull(notificationService, "notificationService required");
    }
}
