/*
 * Loads portal user details for a CAS-authenticated request. The user name carried by the CAS
 * assertion token is looked up through the injected user service, and the result is handed back to
 * Spring Security. setUserService must be called before the first lookup.
 */
package pl.edu.sybeto.synat.portal.web.security;

import org.springframework.security.cas.authentication.CasAssertionAuthenticationToken;
import org.springframework.security.core.userdetails.AuthenticationUserDetailsService;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

import pl.edu.sybeto.synat.logic.services.user.UserAuthenticationService;
import pl.edu.sybeto.synat.logic.services.user.model.PortalUserDetails;

public class CasPortalUserDetailsService implements AuthenticationUserDetailsService<CasAssertionAuthenticationToken> {

    private UserAuthenticationService userService;

    public void setUserService(UserAuthenticationService userService) {
        this.userService = userService;
    }

    @Override
    public UserDetails loadUserDetails(CasAssertionAuthenticationToken token) throws UsernameNotFoundException {
        String username = token.getName();
        PortalUserDetails portalUserData = userService.getUserData(username);

        // A null result becomes UsernameNotFoundException, so an unknown user fails authentication
        // instead of producing a null principal.
        if (portalUserData == null) {
            throw new UsernameNotFoundException("User not found [" + username + "]");
        }

        return portalUserData;
    }

}
