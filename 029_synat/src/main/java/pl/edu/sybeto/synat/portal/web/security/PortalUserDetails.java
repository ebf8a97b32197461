/*
 * Implements Spring Security's UserDetails by building a Spring User from the constructor
 * arguments and passing every interface call on to it. The values are fixed once the instance is
 * built, because no setters are exposed.
 */
package pl.edu.sybeto.synat.portal.web.security;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * Generic portal implementation of UserDetails.
 */
public class PortalUserDetails implements UserDetails {

    private User wrappedUser;

    public PortalUserDetails(String username, String password, boolean enabled, boolean accountNonExpired,
            boolean credentialsNonExpired, boolean accountNonLocked, Collection<? extends GrantedAuthority> authorities) {

        // The raw Collection cast lets the wildcard-typed authorities be passed to the User
        // constructor without a generic type mismatch.
        wrappedUser = new User(username, password, enabled, accountNonExpired, credentialsNonExpired, accountNonLocked, (Collection) authorities);
    }

    /**
     * Declares the narrower return type Collection<GrantedAuthority> and returns whatever
     * collection the wrapped User holds.
     */
    @Override
    public Collection<GrantedAuthority> getAuthorities() {
        return wrappedUser.getAuthorities();
    }

    @Override
    public String getPassword() {
        return wrappedUser.getPassword();
    }

    @Override
    public String getUsername() {
        return wrappedUser.getUsername();
    }

    @Override
    public boolean isAccountNonExpired() {
        return wrappedUser.isAccountNonExpired();
    }

    @Override
    public boolean isAccountNonLocked() {
        return wrappedUser.isAccountNonLocked();
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return wrappedUser.isCredentialsNonExpired();
    }

    @Override
    public boolean isEnabled() {
        return wrappedUser.isEnabled();
    }

}
