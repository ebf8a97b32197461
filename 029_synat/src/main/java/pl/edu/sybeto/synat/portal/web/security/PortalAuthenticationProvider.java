/*
 * Checks login and password tokens against the user service within Spring Security's provider
 * template. retrieveUser loads the user details by id. additionalAuthenticationChecks then
 * verifies the password through the service and rejects locked accounts. Service failures are
 * logged and reported as AuthenticationServiceException with a localized message, which keeps them
 * distinct from bad credentials. The user service must be injected before use.
 */
package pl.edu.sybeto.synat.portal.web.security;

import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.AbstractUserDetailsAuthenticationProvider;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.logic.services.user.UserAuthenticationService;

public class PortalAuthenticationProvider extends AbstractUserDetailsAuthenticationProvider {
    private UserAuthenticationService userService;

    @Override
    protected void additionalAuthenticationChecks(UserDetails userDetails, UsernamePasswordAuthenticationToken token) {
        String password = token.getCredentials().toString();
        String login = token.getPrincipal().toString();

        boolean authenticationSuccess;
        // The password check is left wholly to the service. Any exception it throws is treated as
        // a service failure, not as wrong credentials.
        try {
            authenticationSuccess = userService.authenticate(login, password);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new AuthenticationServiceException(messages.getMessage("msg.login.serviceException"), e);
        }

        if(!authenticationSuccess) {
            throw new BadCredentialsException(messages.getMessage("msg.login.fail"));
        }

        // The lock check runs only after the password matched, so only a caller who knows the
        // password learns that the account is locked.
        if(!userDetails.isAccountNonLocked()) {
            throw new LockedException(messages.getMessage("msg.login.locked"));
        }
    }

    @Override
    protected UserDetails retrieveUser(String userId, UsernamePasswordAuthenticationToken token) {
        try {
            return userService.getUserData(userId);
        } catch(UserNotFoundException e) {
            throw new UsernameNotFoundException(messages.getMessage("msg.login.fail"));
        } catch(AuthenticationException e) {
            throw e;
        } catch(Exception e) {
            logger.error(e.getMessage(), e);
            throw new AuthenticationServiceException(messages.getMessage("msg.login.serviceException"), e);
        }
    }

    public void setUserService(UserAuthenticationService userService) {
        this.userService = userService;
    }
}
