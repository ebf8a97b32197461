/*
 * Connects the user catalog and profile service to Spring Security. It builds user details from
 * stored credentials and roles, checks login and password pairs against the catalog, and reports
 * whether the current caller is logged in or anonymous. Lookups by login first pass through
 * getIdentification, which adds the configured prefix when it is missing. Profiles come from a
 * stored "profile" part when there is one, and are otherwise derived from the catalog user. A full
 * stored profile also has its contacts replaced by their contact-data profiles. afterPropertiesSet
 * asserts that the catalog, domain and prefix are set.
 */
package pl.edu.sybeto.synat.portal.services.user.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.GrantedAuthorityImpl;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.profile.ProfilePart;
import pl.edu.sybeto.synat.api.services.profile.ProfileService;
import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.Credential;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.LoginPasswordCredential;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.TokenVerificationException;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.api.services.usercatalog.token.LoginPasswordToken;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.portal.model.user.LoggedUserData;
import pl.edu.sybeto.synat.portal.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.model.user.UserProfileTransformer;
import pl.edu.sybeto.synat.portal.services.user.UserAuthenticationService;
import pl.edu.sybeto.synat.portal.web.security.PortalUserDetails;

public class PortalUserAuthenticationService implements UserAuthenticationService, InitializingBean {

    /**
     * Domain passed with every catalog call and with UserNotFoundException.
     */
    protected String securityDomain;

    protected UserCatalog userCatalog;

    protected ProfileService profileService;

    /**
     * Added in front of bare logins; a login that already starts with it is used unchanged.
     */
    protected String loginPrefix;

    /**
     * Roles for anonymous access (can be null).
     */
    private Set<String> anonymousRoles;

    /**
     * @param login of selected user
     * @return {@link UserDetails} object
     */
    @Override
    public PortalUserDetails getUserData(String login) {
        String identification = getIdentification(login);

        // Loads sensitive data so the credentials include the password hash; a null result becomes
        // UserNotFoundException.
        UserData userData = userCatalog.loadUser(identification,securityDomain,UserData.UserDataParts.SENSITIVE_DATA);
        if (userData == null) {
            throw new UserNotFoundException(identification,securityDomain);
        }

        // These flags start true and are ANDed over all credentials, so one non-active credential
        // disables the user and one expired credential expires the account. With no credentials
        // both stay true and the password stays empty.
        boolean userEnabled = true;
        boolean userNotExpired = true;
        String hashedPassword = "";

        Collection<GrantedAuthority> grantedAuthorities;

        for (Credential credential : userData.getCredentials()) {
            boolean credentialEnabled = credential.getStatus().equals(Credential.STATUS.ACTIVE);
            boolean credentialNotExpired = !credential.getStatus().equals(Credential.STATUS.EXPIRED);

            userEnabled &= credentialEnabled;
            userNotExpired &= credentialNotExpired;

            // we require at least one LoginPassword credential with status different than disabled or expired
            if (credentialEnabled && credentialNotExpired && credential instanceof LoginPasswordCredential) {
                // The last matching credential wins. Example: a login/password credential that is
                // ACTIVE, followed by another credential that is DISABLED, gives the hash from the
                // first but leaves userEnabled false.
                hashedPassword = ((LoginPasswordCredential) credential).getPassword();
            }
        }

        User user = userData.getUser();
        // The account counts as unlocked only when the user carries the ACTIVE flag.
        boolean notlocked = user.getFlags().contains("ACTIVE");

        grantedAuthorities = new ArrayList<GrantedAuthority>();
        for (String role : user.getRoles()) {
            grantedAuthorities.add(new GrantedAuthorityImpl(role));
        }

        // The fourth flag is always true; the expiry derived from the credentials goes in the
        // fifth position.
        PortalUserDetails userDetails = new PortalUserDetails(login, hashedPassword, userEnabled, true,
                userNotExpired, notlocked, grantedAuthorities);

        // Fetched by the original login; getUserProfile applies the prefix again, which leaves an
        // already prefixed login unchanged.
        UserProfile userProfile = getUserProfile(login);

        userDetails.setName(userProfile.getName().getValue());
        userDetails.setSurname(userProfile.getSurname().getValue());

        return userDetails;
    }

    @Override
    public boolean authenticate(String principal, String credentials) {
        // Token for the prefixed login in the configured domain.
        LoginPasswordToken token = new LoginPasswordToken();
        String identification = getIdentification(principal);
        token.setLogin(identification);
        token.setPassword(credentials);
        token.setDomain(securityDomain);

        // Only TokenVerificationException means rejection; any other exception propagates to the
        // caller.
        try {
            userCatalog.verifyToken(token);
        } catch (TokenVerificationException e) {
            return false;
        }

        return true;
    }

    @Override
    public LoggedUserData getCurrentCredentials() {
        // Reads the authentication bound to the current thread by Spring Security.
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication == null) {
            // With no authentication at all, the caller is anonymous with an empty address.
            return LoggedUserData.anonymous("");
        } else {
            // The remote address is known only for WebAuthenticationDetails and is empty
            // otherwise.
            String ip = "";
            if (authentication.getDetails() instanceof WebAuthenticationDetails) {
                ip = ((WebAuthenticationDetails) authentication.getDetails()).getRemoteAddress();
            }
            if (authentication instanceof AnonymousAuthenticationToken) {
                return LoggedUserData.anonymous(ip);
            }
            Object principal = authentication.getPrincipal();
            if (principal instanceof UserDetails) {
                // A logged-in principal holding any configured anonymous role is still reported as
                // anonymous. Example: with anonymousRoles {ROLE_GUEST}, a user with ROLE_GUEST and
                // ROLE_USER counts as anonymous.
                if (CollectionUtils.isNotEmpty(anonymousRoles)) {
                    for (GrantedAuthority role : ((UserDetails) principal).getAuthorities()) {
                        if (anonymousRoles.contains(role.getAuthority())) {
                            return LoggedUserData.anonymous(ip);
                        }
                    }
                }
                return LoggedUserData.logged(((UserDetails) principal).getUsername(), ip);
            } else {
                // Principals that are not UserDetails, such as a plain string, raise
                // GeneralBusinessException.
                throw new GeneralBusinessException("Invalid principal {}.", principal);
            }
        }
    }

    String getIdentification(String login) {
        // With prefix "u:", "alice" becomes "u:alice" and "u:alice" stays as it is.
        return login.startsWith(loginPrefix) ? login : loginPrefix + login;
    }

    @Override
    public UserProfile getUserProfile(String login) {
        String identification = getIdentification(login);
        return getUserProfile(identification, false);
    }

    @Override
    public UserProfile getUserProfileById(String id) {
        // Uses the id as given, without the login prefix.
        return getUserProfile(id, false);
    }

    private void fillContactInfo(UserProfile userProfile) {
        if (userProfile.getContacts()!=null) {
            Collection<UserProfile> loadedContacts = new ArrayList<UserProfile>();
            for (UserProfile contactProfile: userProfile.getContacts()) {
                // Each contact is reloaded by its e-mail value in contact-only mode, which skips
                // fillContactInfo, so the contacts of a contact are not expanded.
                loadedContacts.add(getUserProfile(contactProfile.getEmail().getValue(), true));
            }
            // Replaces the contents in place, so the profile keeps its own collection instance.
            userProfile.getContacts().clear();
            userProfile.getContacts().addAll(loadedContacts);
        }
    }

    private UserProfile getUserProfile(String id, boolean onlyContactData) {
        // Contact lookups load SAFE_SENSITIVE_DATA and full lookups load ALL.
        UserData userData = userCatalog.loadUser(id,securityDomain, onlyContactData?UserData.UserDataParts.SAFE_SENSITIVE_DATA:UserData.UserDataParts.ALL);

        if (userData == null) {
            throw new UserNotFoundException(id,securityDomain);
        }
        ProfilePart profilePart = profileService.getProfilePart(userData.getId(), "profile");
        if (profilePart!=null) {
            // The stored bytes are decoded with the platform default charset.
            UserProfile userProfile = UserProfileTransformer.deserializeUserProfile(new String(profilePart.getContent()));
            if (!onlyContactData) {
                fillContactInfo(userProfile);
            }
            return userProfile;
        }
        // Without a stored profile, the result is derived from the catalog user alone and contacts
        // are not filled.
        return UserProfileTransformer.transformUserToUserProfile(userData.getUser());
    }


    public void setSecurityDomain(String securityDomain) {
        this.securityDomain = securityDomain;
    }

    public void setUserCatalog(UserCatalog userCatalog) {
        this.userCatalog = userCatalog;
    }

    public ProfileService getProfileService() {
        return profileService;
    }

    public void setProfileService(ProfileService profileService) {
        this.profileService = profileService;
    }

    public String getLoginPrefix() {
        return loginPrefix;
    }

    public void setLoginPrefix(String loginPrefix) {
        this.loginPrefix = loginPrefix;
    }

    public Set<String> getAnonymousRoles() {
        return anonymousRoles;
    }

    public void setAnonymousRoles(Set<String> anonymousRoles) {
        this.anonymousRoles = anonymousRoles;
    }

    @Override
    public void afterPropertiesSet() {
        // The profile service and anonymous roles are not checked here; anonymousRoles may stay
        // null.
        Assert.notNull(userCatalog, "userCatalog required");
        Assert.notNull(securityDomain, "securityDomain required");
        Assert.notNull(loginPrefix, "loginPrefix required");
    }

}
