package pl.edu.sybeto.synat.portal.web.messaging;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import org.springframework.web.servlet.view.RedirectView;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.services.messaging.MailboxService;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;

/**
 * Interceptor which adds to main view model number of user's unread messages in the inbox.
 */
public class UnreadCountPublishInterceptor extends HandlerInterceptorAdapter implements InitializingBean {

    protected Logger logger = LoggerFactory.getLogger(UnreadCountPublishInterceptor.class);

    private UserBusinessService userBusinessService;

    private MailboxService mailboxService;

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) {
        // A committed response or a redirect renders no model, so the count query is skipped. A
        // null ModelAndView means the handler already wrote the response itself.
        if (response.isCommitted() || modelAndView == null || isRedirect(modelAndView)) {
            return;
        }
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        // Anonymous users get no attribute. A count already put in by the controller is kept and
        // not queried again.
        if (userProfile != null && !modelAndView.getModelMap().containsAttribute("unreadMessagesCount")) {
            InternalUserInterlocutor owner = new InternalUserInterlocutor(userProfile.getId(), UserProfileUtils.createFullName(userProfile));
            modelAndView.addObject("unreadMessagesCount", mailboxService.countMboxMessages(owner, MailboxType.INBOX, MailMessageFlag.UNREAD));
        }
    }

    private boolean isRedirect(ModelAndView modelAndView) {
        // Covers both ways of redirecting: a RedirectView object and a "redirect:" view name. The
        // && binds tighter than the ||.
        return modelAndView.getView() instanceof RedirectView
                || modelAndView.getViewName() != null && modelAndView.getViewName().startsWith("redirect:");
    }

    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    public void setMailboxService(MailboxService mailboxService) {
        this.mailboxService = mailboxService;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Missing services fail at startup instead of on the first request.
        Assert.notNull(userBusinessService, "userBusinessService required");
        Assert.notNull(mailboxService, "mailboxService required");
    }
}
