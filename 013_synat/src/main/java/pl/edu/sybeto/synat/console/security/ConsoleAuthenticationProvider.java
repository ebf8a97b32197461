/*
 * Plugs the console login into Spring Security: the abstract provider base calls retrieveUser to
 * load the account and then additionalAuthenticationChecks, and both ask the injected
 * UserAuthenticationService to verify the token's name and password. A successful lookup returns
 * the PortalUserDetails from getUserData. setUserService must be called before the first login,
 * because every check uses the service.
 */
package pl.edu.sybeto.synat.console.security;

import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.AbstractUserDetailsAuthenticationProvider;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;

import pl.edu.sybeto.synat.portal.services.user.UserAuthenticationService;
import pl.edu.sybeto.synat.portal.web.security.PortalUserDetails;

/**
 * Authentication provider of the console application. It is based on Spring Security, checking credentials
 * with {@link UserAuthenticationService} and returning a {@link PortalUserDetails} object (logged in user data).
 */
public class ConsoleAuthenticationProvider extends AbstractUserDetailsAuthenticationProvider {

    private UserAuthenticationService userService;

    /**
     * The base class runs this after retrieveUser, so the credentials are checked again here. A
     * false result becomes a BadCredentialsException whose message is a message key.
     */
    @Override
    protected void additionalAuthenticationChecks(UserDetails userDetails,
            UsernamePasswordAuthenticationToken token) throws AuthenticationException {
        if ( !userService.authenticate(token.getPrincipal().toString(), token.getCredentials().toString())) {
            throw new BadCredentialsException("msg.login.fail");
        }
    }

    @Override
    protected UserDetails retrieveUser(String userId,
            UsernamePasswordAuthenticationToken token) throws AuthenticationException {
        // Credentials are verified before any user data is loaded, so a wrong name or password
        // fails with this key and getUserData is never called.
        if ( !userService.authenticate(token.getPrincipal().toString(), token.getCredentials().toString())) {
            throw new BadCredentialsException("msg.login.fail");
        }
        // userId is the name the base class took from the token. A locked account is refused with
        // LockedException even when the password matched.
        PortalUserDetails portalUserData = userService.getUserData(userId);
        if (!portalUserData.isAccountNonLocked()) {
            throw new LockedException("msg.login.locked");
        }
        return portalUserData;
    }

    
    // ------------------------ SETTERS ------------------------

    /**
     * @param userService the userService to set
     */
    public void setUserService(UserAuthenticationService userService) {
        this.userService = userService;
    }
}
