package pl.edu.sybeto.synat.portal.web.interceptor;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Redirection interceptor: forces redirection for request URIs matching the configured patterns
 */
public class RedirectionInterceptor extends HandlerInterceptorAdapter implements InitializingBean {

	protected Logger logger = LoggerFactory.getLogger(RedirectionInterceptor.class);
	
	/**
	 * Keys are regular expressions tested against the request URI less the context path. Values
	 * are redirect targets, relative to the context path too.
	 */
	private Map<String, String> redirections;
	
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws IOException {
		
		if (response.isCommitted()) {
			return true;
		}
		String path = request.getRequestURI().substring(request.getContextPath().length());
		// String.matches must match the whole path, not a substring. The first matching key in the
		// map's iteration order wins, so overlapping patterns depend on the kind of map injected.
		for (String key : redirections.keySet()) {
			String target = redirections.get(key);
			if (path.matches(key) && !path.equals(target)) {
				logger.info("REDIRECTING FROM {} TO {}", request.getRequestURI(), target);
				response.sendRedirect(request.getContextPath() + target);
				// Returning false stops the chain, so the handler never runs once the redirect has
				// been sent.
				return false;
			}
		}
			
		return true;
	}
	
	public void setRedirections(Map<String, String> redirections) {
		this.redirections = redirections;
	}

	@Override
	public void afterPropertiesSet() {
		Assert.notNull(redirections, "redirections required");
	}
}
