/*
 * Acts on a link carrying "emailNotificationType:" and "email:" arguments. Opening the link adds
 * that email to the notification blacklist for that type and shows a confirmation page. There is
 * no form to submit.
 */
package pl.edu.sybeto.synat.portal.services.user.actions;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.common.ui.user.actions.impl.ActionBase;
import pl.edu.sybeto.synat.logic.mail.notifications.EmailNotificationsBlackList;
import pl.edu.sybeto.synat.logic.mail.notifications.NotificationType;

public class BlockEmailNotificationAction extends ActionBase {

    private EmailNotificationsBlackList emailNotificationsBlackList;
    
    @Override
    public ModelAndView controllerInvoke(String msg, Object[] arguments, HttpServletRequest req) {
        // NotificationType.valueOf throws for an unknown or null type name, and it does so before
        // the blacklist is touched, so a bad link changes nothing.
        NotificationType notificationType = NotificationType.valueOf(findParam("emailNotificationType:", arguments));
        String email = findParam("email:", arguments);
        emailNotificationsBlackList.disallowNotificationForEmail(notificationType, email);
        return new ModelAndView("/issue/notificationBlocked");
    }

    /**
     * Returns no view, since this action does all its work when the link is opened.
     */
    @Override
    public ModelAndView controllerSubmit(String msg, Object[] arguments, HttpServletRequest req, Object command, BindingResult bindingResult, SessionStatus status) {
        return null;
    }

    @Required
    public void setEmailNotificationsBlackList(EmailNotificationsBlackList emailNotificationsBlackList) {
        this.emailNotificationsBlackList = emailNotificationsBlackList;
    }

}
