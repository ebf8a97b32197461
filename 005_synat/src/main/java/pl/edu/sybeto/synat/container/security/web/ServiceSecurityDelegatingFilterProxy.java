/*
 * Servlet filter that passes requests to the Spring delegate bean only when the
 * synat.services.security.enabled switch is true, and otherwise continues straight down the chain.
 */
package pl.edu.sybeto.synat.container.security.web;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.springframework.web.filter.DelegatingFilterProxy;

/**
 * Delegate filter proxy to be used by services in order to extend web.xml -
 * supports disabling security completely.
 * 
 */
public class ServiceSecurityDelegatingFilterProxy extends DelegatingFilterProxy {

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain fc) throws IOException, ServletException {
		findWebApplicationContext();
		if (isSecurityEnabled()) {
			super.doFilter(req, res, fc);
		} else {
			fc.doFilter(req, res);
		}
	}

	private boolean isSecurityEnabled() {
		ServletContext servletContext = getServletContext();
		String value = null;
		// The flag is looked up in order: servlet context attribute, then context init parameter,
		// then JVM system property; the first non-null value wins.
		Object attrValue = servletContext.getAttribute("synat.services.security.enabled");
		if (attrValue != null) {
			value = attrValue.toString();
		}
		if (value == null) {
			value = servletContext.getInitParameter("synat.services.security.enabled");
		}
		if (value == null) {
			value = System.getProperty("synat.services.security.enabled");
		}
		boolean isSecurityEnable = false;
		if (value != null) {
			// Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or no
			// value at all leaves security off.
			isSecurityEnable = Boolean.parseBoolean(value);
		}

		return isSecurityEnable;
	}

}
