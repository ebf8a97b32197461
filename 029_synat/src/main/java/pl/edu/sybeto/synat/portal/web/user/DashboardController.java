/*
 * Serves GET requests under /dashboard for the current user. It sends first-time users to the
 * first-login page, then reads a tab type and tab page from the path after "/dashboard/". The tab
 * type picks a renderer, and the renderer's output is copied into the model before the
 * "/dashboard" view is returned. Its services are set through setters and checked at startup in
 * afterPropertiesSet.
 */
package pl.edu.sybeto.synat.portal.web.user;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.portal.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.renderers.DashboardRenderer;
import pl.edu.sybeto.synat.portal.renderers.DashboardRendererResolver;
import pl.edu.sybeto.synat.portal.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.web.utils.UrlParams;

/**
 * Controller for handling dashboard comming from different directions 
 *
 */
@Controller
public class DashboardController implements InitializingBean{

    /**
     * The logger.
     */
    protected Logger logger = LoggerFactory.getLogger(DashboardController.class);


    /**
     * Injected through the setters below and checked for null in afterPropertiesSet before any
     * request is served.
     */
    private UserBusinessService userBusinessService;
    private NotificationService notificationService;
    private DashboardRendererResolver rendererResolver;

    @RequestMapping(value = { "/dashboard", "/dashboard/**" }, method = RequestMethod.GET)
    public String dashboardHandler(Model model, HttpServletRequest request) {
    	
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        logger.trace("USER: {}", userProfile.getName());
        // The first-login check runs before any path parsing, so a first-time user is redirected
        // whatever tab was requested.
        if(userProfile.isFirstLogin()){
			return "redirect:/user/firstLogin";
		}
        
        // Passes the path info together with the length of the "/dashboard/" prefix, which is 11,
        // so UrlParams receives where the tab segment begins.
        UrlParams params = new UrlParams(request.getPathInfo(), "/dashboard/".length());

        DashboardRenderer renderer = rendererResolver.resolveElementView(params.getTabType());
        
        // An unknown or missing tab type gives a null renderer, which becomes a
        // GeneralBusinessException instead of a page with an empty model.
        if(renderer == null) {
            throw new GeneralBusinessException("Renderer Not Found ");
        }
        // Every entry the renderer returns is merged into the model, so the keys the view can use
        // depend on the chosen renderer.
        model.addAllAttributes(renderer.render(userProfile, params.getTabPage()));


        return "/dashboard";
    }

    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public void setRendererResolver(DashboardRendererResolver rendererResolver) {
        this.rendererResolver = rendererResolver;
    }

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(userBusinessService, "userBusinessService required");
        Assert.notNull(notificationService, "notificationService required");
        Assert.notNull(rendererResolver, "rendererResolver required");
    }

}
