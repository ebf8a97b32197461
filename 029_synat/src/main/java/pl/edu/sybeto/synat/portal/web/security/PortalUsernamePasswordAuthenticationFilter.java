/*
 * Validates the login form before the standard username/password authentication runs. The login
 * must be non-empty and a well-formed email address, and the password must be non-empty. Otherwise
 * NoCredentialsException is thrown with a reason and a message chosen by that reason, and no
 * authentication is attempted.
 */
package pl.edu.sybeto.synat.portal.web.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.axis.utils.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

import pl.edu.sybeto.synat.portal.web.security.NoCredentialsException.Reason;

/**
 * Proper validating of parameters included in login form.
 *
 */
public class PortalUsernamePasswordAuthenticationFilter extends UsernamePasswordAuthenticationFilter {

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response) throws AuthenticationException {
        
        // The login is checked before the password, so a request missing both reports NO_LOGIN.
        validateLogin(request);
        validatePassword(request);
        
        return super.attemptAuthentication(request, response);
    }
    
    protected void validateLogin(HttpServletRequest request) {
        String login = obtainUsername(request);

        if (StringUtils.isEmpty(login)) {
            // The message key ends with the reason's string form, so each reason can have its own
            // localized text.
            throw new NoCredentialsException(messages.getMessage("msg.login.invalidCredentials." + Reason.NO_LOGIN), Reason.NO_LOGIN);
        }
        // A login that is present but is not an email address, such as a bare name like admin,
        // fails here with INVALID_LOGIN.
        if (!EmailValidator.getInstance().isValid(login)) {
            throw new NoCredentialsException(messages.getMessage("msg.login.invalidCredentials." + Reason.INVALID_LOGIN), Reason.INVALID_LOGIN);
        }
    }
    
    protected void validatePassword (HttpServletRequest request) {
        String password = obtainPassword(request);
        // The password is only checked for being null or zero-length; its content is left to the
        // authentication provider.
        if (StringUtils.isEmpty(password)) {
            throw new NoCredentialsException(messages.getMessage("msg.login.invalidCredentials." + Reason.NO_PASSWORD), Reason.NO_PASSWORD);
        }
        
    }
    
}
