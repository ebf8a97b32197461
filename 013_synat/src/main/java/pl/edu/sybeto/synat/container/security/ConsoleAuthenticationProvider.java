/*
 * Authenticates console logins through a user business service. retrieveUser checks the submitted
 * name and password with the service, loads the user's portal details, rejects locked accounts and
 * verifies the user's configuration before returning the details. The base provider calls
 * retrieveUser before additionalAuthenticationChecks, so when no cached user is used the password
 * is checked twice per login.
 */
package pl.edu.sybeto.synat.container.security;

import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.AbstractUserDetailsAuthenticationProvider;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;

import pl.edu.sybeto.synat.portal.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.web.security.PortalUserDetails;

/**
 * Authentication provider.
 */
public class ConsoleAuthenticationProvider extends AbstractUserDetailsAuthenticationProvider {

    /**
     * Injected through setUserService; both overrides dereference it, so it must be set before the
     * first authentication.
     */
    private UserBusinessService userService;


    /**
     * Repeats the service password check, which also covers a user that the base class took from
     * its user cache without calling retrieveUser.
     */
    @Override
    protected void additionalAuthenticationChecks(UserDetails userDetails, UsernamePasswordAuthenticationToken authn)
            throws AuthenticationException {
        // password check here
        if (!userService.authenticate(authn.getPrincipal().toString(), authn.getCredentials().toString())) {
            throw new BadCredentialsException("msg.login.fail");
        }
    }


    @Override
    protected UserDetails retrieveUser(String userId, UsernamePasswordAuthenticationToken authn)
            throws AuthenticationException {
        if (!userService.authenticate(authn.getPrincipal().toString(), authn.getCredentials().toString())) {
            throw new BadCredentialsException("msg.login.fail");
        }
        PortalUserDetails userData = userService.getUserData(userId);
        // A locked account fails with LockedException only after its password has passed the check
        // above.
        if (!userData.isAccountNonLocked()) {
            throw new LockedException("msg.login.locked");
        }
        // verifyUserConfiguration runs only when the loaded details implement UserDetails, and
        // only then are they returned.
        if (userData instanceof UserDetails) {
            userService.verifyUserConfiguration(userId);
            return userData;
        }
        return null;
    }


    public void setUserService(UserBusinessService userService) {
        this.userService = userService;
    }
}
