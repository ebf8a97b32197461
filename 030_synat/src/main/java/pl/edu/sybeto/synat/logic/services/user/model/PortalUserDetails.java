/*
 * Adapts a Spring Security User to carry portal-specific data: the login, password, status flags
 * and authorities go to a wrapped User built in the constructor, and every UserDetails method
 * reads them from it. The user id is set in the constructor and can be replaced later; name,
 * surname and profile start null and are filled only through setters after construction.
 */
package pl.edu.sybeto.synat.logic.services.user.model;

import java.util.Collection;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * User details for purpose of authentication
 * 
 * 
 */
public class PortalUserDetails implements UserDetails {

    private String       userId;
    /**
     * Holds everything the UserDetails contract exposes; the wrapper adds only the fields below
     * and does not copy these values.
     */
    private User         wrappedUser;
    private String       name;
    private String       surname;
    private UserProfile  userProfile;

    /**
     * Create new user for authentication
     * 
     * @param username
     * @param password
     * @param userId
     * @param enabled
     * @param accountNonExpired
     * @param credentialsNonExpired
     * @param accountNonLocked
     * @param authorities
     */
    public PortalUserDetails(String username, String password, String userId, boolean enabled, boolean accountNonExpired, boolean credentialsNonExpired,
            boolean accountNonLocked, Collection<? extends GrantedAuthority> authorities) {
        super();
        // Spring's User rejects a null or empty username or a null password with an
        // IllegalArgumentException, so such input fails construction here; the raw cast lets the
        // wildcard-typed authorities through to User's parameter type.
        this.wrappedUser = new User(username, password, enabled, accountNonExpired, credentialsNonExpired, accountNonLocked, (Collection) authorities);
        this.userId = userId;
    }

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
        // The four status flags come back exactly as given to the constructor; none is computed
        // from the profile or the name fields.
        return wrappedUser.isEnabled();
    }

    /**
     * Set name value
     * 
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the surname
     */
    public String getSurname() {
        return surname;
    }

    /**
     * Set surname value
     * 
     * @param surname
     */
    public void setSurname(String surname) {
        this.surname = surname;
    }

    /**
     * Set user id
     * 
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

}
