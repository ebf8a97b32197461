package pl.edu.sybeto.synat.common.ui.notification;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import org.springframework.web.servlet.view.RedirectView;

/**
 * Adds currently set notifications with {@link NotificationService} to HTTP request so they can be displayed on current page. Core of it is postHandle
 * method after succesful handling of request. In some cases request is redirected before notifications are added and notifications cannot be showed. In
 * this particular case, interceptor returns <code>notification View</code> and sets nextPage to the redirect target URL.
 */
public class PublishNotificationsInterceptor extends HandlerInterceptorAdapter {

    protected Logger logger = LoggerFactory.getLogger(PublishNotificationsInterceptor.class);

    protected String       notificationKey = "_notifications";

    protected NotificationService notificationService;

    private String         notificationViewName;

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
        // A null ModelAndView means the handler produced the response itself, so there is no page
        // to publish to.
        if (modelAndView != null) {

            List<Notification> notifications = notificationService.retrieveNotifications();

            // A RedirectView object gets no model entries at all, not even the notifications list.
            if (modelAndView.getView() != null && modelAndView.getView() instanceof RedirectView) {
                return;
            }

            if (modelAndView.getViewName() != null && modelAndView.getViewName().startsWith("redirect:")) {
                // The view is swapped only when there is something to show. Otherwise the redirect
                // proceeds as usual.
                if (notifications != null && !notifications.isEmpty()) {
                    String urlWithoutContext = modelAndView.getViewName().substring("redirect:".length());
                    String url;
                    // A leading "/" is taken as relative to the web application, so the context
                    // path is prepended: "redirect:/list" under context "/app" gives nextPage
                    // "/app/list". Other targets are passed on unchanged.
                    if (urlWithoutContext.startsWith("/")) {
                        url = request.getContextPath() + urlWithoutContext;
                    } else {
                        url = urlWithoutContext;
                    }
                    modelAndView.addObject("nextPage", url);
                    modelAndView.setViewName(notificationViewName);
                }
            }
            
            // This is added even when the list is null or empty, and also to the swapped
            // notification view.
            modelAndView.addObject(notificationKey, notifications);
            logger.trace("View is " + modelAndView.getViewName());
        }
    }

    // ------------------------ SETTERS --------------------------

    @Required
    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public void setNotificationViewName(String notificationViewName) {
        this.notificationViewName = notificationViewName;
    }

}
