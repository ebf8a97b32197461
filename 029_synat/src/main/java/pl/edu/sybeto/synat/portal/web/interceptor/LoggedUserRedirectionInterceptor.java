/*
 * Applies the parent's pattern-based redirects only when the user business service reports a
 * current user profile, and lets every other request through. afterPropertiesSet runs the parent's
 * check on the redirection map and then requires the user service, so both must be injected before
 * the bean serves requests.
 */
package pl.edu.sybeto.synat.portal.web.interceptor;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;

/**
 * Redirection interceptor: redirections are applied only when a user is logged in
 */
public class LoggedUserRedirectionInterceptor extends RedirectionInterceptor implements InitializingBean {

	
	protected Logger logger = LoggerFactory.getLogger(LoggedUserRedirectionInterceptor.class);
	
	private UserBusinessService userBusinessService;
	
	public void setUserBusinessService(UserBusinessService userBusinessService) {
		this.userBusinessService = userBusinessService;
	}

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws IOException {
		
		// A null profile means no logged-in user, so the request reaches its handler without any
		// redirect check.
		if (userBusinessService.getCurrentUserProfile() != null) {
			return super.preHandle(request, response, handler);
		}
		
		return true;
	}
	
	@Override
	public void afterPropertiesSet() {
		super.afterPropertiesSet();
		Assert.notNull(userBusinessService, "userBusinessService required");
	}
}
