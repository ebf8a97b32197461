/*
 * On a failed login, copies the submitted j_username parameter into a request attribute and then
 * delegates to the default URL-based failure handling.
 */
package pl.edu.sybeto.synat.portal.web.security;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;

/**
 * Handler saving request parameters used in authentication process.
 *
 */
public class PortalAuthenticationFailureHandler extends SimpleUrlAuthenticationFailureHandler {

    @Override
    public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception) throws IOException, ServletException {

        //save username
        request.setAttribute("j_username", request.getParameter("j_username"));

        // The attribute is set before delegating because the parent then forwards or redirects. A
        // request attribute survives a forward but not a redirect, which starts a new request.
        super.onAuthenticationFailure(request, response, exception);
    }
}
