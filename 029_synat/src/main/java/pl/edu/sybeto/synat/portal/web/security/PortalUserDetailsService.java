/*
 * Answers Spring Security's lookup by user name by asking the injected user service for the portal
 * user details. A null answer becomes UsernameNotFoundException. The service must be set before
 * the first lookup.
 */
package pl.edu.sybeto.synat.portal.web.security;

import org.springframework.dao.DataAccessException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

import pl.edu.sybeto.synat.logic.services.user.UserAuthenticationService;
import pl.edu.sybeto.synat.logic.services.user.model.PortalUserDetails;

/**
 * Loads user details to spring security context. It uses {@link UserAuthenticationService} as backend.
 *
 */
public class PortalUserDetailsService implements UserDetailsService {

    private UserAuthenticationService userService;

    public void setUserService(UserAuthenticationService userService) {
        this.userService = userService;
    }

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException, DataAccessException {
        // Unlike the provider in this package, this method does not translate exceptions thrown by
        // the service; they reach the caller unchanged.
        PortalUserDetails portalUserData = userService.getUserData(username);

        if (portalUserData == null) {
            throw new UsernameNotFoundException("User not found [" + username + "]");
        }

        return portalUserData;
    }

}
