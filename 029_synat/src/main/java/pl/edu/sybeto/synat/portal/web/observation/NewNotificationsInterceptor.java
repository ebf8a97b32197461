/*
 * Adds a count of the current user's new notifications to the model of each rendered view after
 * its handler runs. If a request produced a model and its response is neither committed nor a
 * redirect, it looks up the current user's profile. If a profile exists and the model has no count
 * yet, it asks the observation service for the count and stores it under newNotificationCount.
 * Both services are set through setters and checked once at startup.
 */
package pl.edu.sybeto.synat.portal.web.observation;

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
import pl.edu.sybeto.synat.logic.services.observation.ObservationService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.web.messaging.UnreadCountPublishInterceptor;

/**
 * Interceptor which adds to main view model number of user's new notifications.
 */
public class NewNotificationsInterceptor extends HandlerInterceptorAdapter implements InitializingBean {

    protected Logger logger = LoggerFactory.getLogger(UnreadCountPublishInterceptor.class);

    private UserBusinessService userBusinessService;

    private ObservationService observationService;

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
            ModelAndView modelAndView) {
        // A committed response can no longer be rendered into, a null ModelAndView has no model to
        // add to, and a redirect renders no page that could show the count.
        if (response.isCommitted() || modelAndView == null || isRedirect(modelAndView)) {
            return;
        }

        UserProfile userProfile = userBusinessService.getCurrentUserProfile();

        if (userProfile != null) {
            String userId = userProfile.getId();
            // A count that the handler already placed in the model is kept, and the service query
            // is skipped.
            if (!modelAndView.getModelMap().containsAttribute("newNotificationCount")) {
                long newNotificationCount = observationService.countNewNotifications(userId);
                modelAndView.addObject("newNotificationCount", newNotificationCount);
            }
        }
    }

    private boolean isRedirect(ModelAndView modelAndView) {
        // && binds tighter than ||, so this is true for either a RedirectView object or a view
        // name such as "redirect:/resource/1".
        return modelAndView.getView() != null && modelAndView.getView() instanceof RedirectView
                || modelAndView.getViewName() != null && modelAndView.getViewName().startsWith("redirect:");
    }

    // -------------------------- INJECTED DEPENDENCIES --------------------------

    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    public void setObservationService(ObservationService observationService) {
        this.observationService = observationService;
    }

    // ---------------------- INTERFACE InitializingBean -------------------------

    @Override
    public void afterPropertiesSet() throws Exception {
        // Bean creation fails here if either service was not injected.
        Assert.notNull(userBusinessService, "userBusinessService required");
        Assert.notNull(observationService, " required");
    }
}
