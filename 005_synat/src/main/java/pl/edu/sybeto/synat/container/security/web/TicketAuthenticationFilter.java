/*
 * CAS authentication filter that, when the service security context manager reports security
 * enabled, rejects requests without a ticket and turns any ServiceSecurityException in the
 * failure's cause chain into an HTTP 403. The ticket is taken from the usual request parameter or,
 * failing that, from a ticket header. After each secured request the client token is cleared from
 * the context manager, whether the request succeeded or failed. With security disabled the request
 * passes through untouched.
 */
package pl.edu.sybeto.synat.container.security.web;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.security.cas.web.CasAuthenticationFilter;
import org.springframework.security.web.util.ThrowableAnalyzer;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.security.ServiceSecurityContextManager;
import pl.edu.sybeto.synat.api.services.security.exception.ServiceSecurityException;

/**
 * Extends standard {@link CasAuthenticationFilter} to support ability to disable security
 * and checks if ticket is available in request.
 *  
 * <p>Following parameter must be included in filter configuration:
 *    <ul>
 *      <li>serviceSecurityContextManager</li>
 *    </ul>
 *  
 *  
 */
public class TicketAuthenticationFilter extends CasAuthenticationFilter implements InitializingBean {

	
	private static final Logger logger = LoggerFactory.getLogger(TicketAuthenticationFilter.class);
	
	
	private ServiceSecurityContextManager serviceSecurityContextManager;
	
	/**
	 * Used to unwrap the cause chain of a caught Throwable when searching for a
	 * ServiceSecurityException.
	 */
	private ThrowableAnalyzer throwableAnalyzer = new ThrowableAnalyzer();
	
	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpRequest = (HttpServletRequest) req;
		HttpServletResponse httpResponse = (HttpServletResponse) res;
		if (this.serviceSecurityContextManager.isSecurityEnabled()) {
			try {
				// Checked before super.doFilter so a missing ticket is answered with 403 without
				// invoking CAS processing.
				checkIfTicketExists(httpRequest);
				super.doFilter(req, res, chain);	
			} catch (Throwable e) {
				// The exception is searched for anywhere in the chain, so a
				// ServiceSecurityException wrapped inside a ServletException still yields 403;
				// anything else is rethrown with its own type, and other checked throwables are
				// wrapped in ServletException.
				Throwable[] causeChain = throwableAnalyzer.determineCauseChain(e);
				ServiceSecurityException sse = (ServiceSecurityException)
                        this.throwableAnalyzer.getFirstThrowableOfType(ServiceSecurityException.class, causeChain);
				if(sse != null) {
					logger.error(e.getMessage() + " Request came from remote address '{}'", httpRequest.getRemoteAddr());
					httpResponse.sendError(HttpServletResponse.SC_FORBIDDEN, sse.getMessage());	//forbidden	
				} else if (e instanceof IOException) {
					throw (IOException) e;
				} else if (e instanceof ServletException) {
					throw (ServletException) e;
				} else if (e instanceof RuntimeException) {
					throw (RuntimeException) e;
				} else if (e instanceof Error) {
					throw (Error) e;
				} else {
					throw new ServletException(e);
				}
			}finally {
				logger.debug("Clearing client authentication token.");
				// Runs for success and failure alike, so a client token stored during this
				// request, such as by InteractiveAuthenticationSuccessListener, does not stay in
				// the context afterwards.
				this.serviceSecurityContextManager.clearClientToken();
			}
		} else {
			chain.doFilter(req, res);
		}
	}

	protected void checkIfTicketExists(HttpServletRequest httpRequest) throws ServiceSecurityException {
		String ticket = obtainArtifact(httpRequest);
		if (ticket == null) {
			// Only null is rejected; an empty ticket header value passes this check.
			throw new ServiceSecurityException("Service ticket not found in request.");
		}
	}

	/**
	 * Calls super method and if ticket isn't found tries in HTTP header.
	 */
	@Override
	protected String obtainArtifact(HttpServletRequest request) {
		String value = super.obtainArtifact(request);
		// An empty parameter is treated like a missing one, so the header is consulted in both
		// cases.
		if(StringUtils.isEmpty(value)) {
			value = request.getHeader("ticket");
		}
		return value;
	}
	
	/**
	 * Ensures correct detection if request is authenticated depending if
	 * security enabled option is set or not.
	 */
	@Override
	protected boolean requiresAuthentication(HttpServletRequest request, HttpServletResponse response) {
		// With security off this always answers false, so CAS never tries to authenticate the
		// request.
		boolean requiresAuthentication = isSecurityEnabled() && super.requiresAuthentication(request, response);
		return requiresAuthentication;
	}

	public void setServiceSecurityContextManager(ServiceSecurityContextManager serviceSecurityContextManager) {
		this.serviceSecurityContextManager = serviceSecurityContextManager;
	}
	
	@Override
	public void afterPropertiesSet() {
		// Keeps the parent filter's own property checks before adding the check for the context
		// manager.
		super.afterPropertiesSet();
		Assert.notNull(this.serviceSecurityContextManager, "serviceSecurityContextManager required");
	}
	
	protected boolean isSecurityEnabled() {
		boolean isSecurityEnabled = this.serviceSecurityContextManager.isSecurityEnabled();
		if (logger.isDebugEnabled()) {
			logger.debug("isSecurityEnabled = " + isSecurityEnabled);
		}
		return isSecurityEnabled;
	}
}
