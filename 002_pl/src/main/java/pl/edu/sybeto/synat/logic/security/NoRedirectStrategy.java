/*
 * Replaces Spring Security's default redirect: the target URL passed in is only logged, and the
 * client is sent back to the URL it just requested, query string included.
 */
package pl.edu.sybeto.synat.logic.security;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.web.DefaultRedirectStrategy;

/**
 * Redirect strategy that sends the client back to the requested URL instead of the given target URL.
 */
public class NoRedirectStrategy extends DefaultRedirectStrategy {
    private final static Logger log = LoggerFactory.getLogger(NoRedirectStrategy.class);

    @Override
    public void sendRedirect(HttpServletRequest request, HttpServletResponse response, String url) throws IOException {
        String queryString = request.getQueryString();
        String requestUrl = queryString != null ? request.getRequestURL() + "?" + queryString : request.getRequestURL().toString();
        log.debug("Redirection to '" + requestUrl + "' insterad of '" + url + "'");
        super.sendRedirect(request, response, requestUrl);
    }
}
