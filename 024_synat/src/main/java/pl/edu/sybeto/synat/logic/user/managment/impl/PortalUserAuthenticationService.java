/*
 * Maps users of the user catalog onto Spring Security. It loads catalog data under a prefixed
 * login and a security domain, turns credentials, roles and flags into portal user details, and
 * checks password hashes. It also reads the current authentication back as logged or anonymous
 * user data, with an organisation found by the optional licensing service. Profiles come from the
 * profile service, keyed by the catalog user id that loadUserData returns. Every lookup by login
 * passes through getIdentification, so the prefix and domain must be set before calls.
 */
package pl.edu.sybeto.synat.logic.user.managment.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.web.authentication.WebAuthenticationDetails;

import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.Credential;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.LoginPasswordCredential;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.model.user.LoggedUserData;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileQuery;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingService;
import pl.edu.sybeto.synat.logic.services.user.UserAuthenticationService;
import pl.edu.sybeto.synat.logic.services.user.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.logic.services.user.model.PortalUserDetails;
import pl.edu.sybeto.synat.logic.services.user.profile.UserProfileService;

/**
 * Authentication of portal users against the user catalog (logins are the catalog logins with the
 * login prefix) and their profiles, kept under the catalog user id.
 */
public class PortalUserAuthenticationService implements UserAuthenticationService {

    /**
     * Catalog user flag that marks the account as locked in the details built by getUserData.
     */
    public static final String FLAG_INACTIVE = "INACTIVE";

    /**
     * Passed with each catalog lookup and reported in the not-found exception.
     */
    protected String securityDomain;

    protected UserCatalog userCatalog;

    protected UserProfileService profileService;

    /**
     * Added to logins that lack it. The empty default leaves every login unchanged, because any
     * string starts with "".
     */
    protected String loginPrefix = "";

    /**
     * Roles whose holders are reported as anonymous even when authenticated. Null or empty turns
     * the check off.
     */
    private Set<String> anonymousRoles;

    /**
     * May stay null, in which case getCurrentCredentials sets no organisation.
     */
    private LicensingService licensingService;

    /**
     * An INACTIVE user is locked; one credential that is not active disables the user, one expired
     * credential expires the account. The password is that of an active login/password credential.
     */
    @Override
    public PortalUserDetails getUserData(String login) {
        // Throws UserNotFoundException when the catalog has no such user, so the rest can assume
        // userData is present.
        UserData userData = loadUserData(login);
        boolean enabled = true;
        boolean notExpired = true;
        String password = "";
        // Both flags start true and are ANDed over all credentials, so a single non-active
        // credential disables the user. With no credentials both flags stay true and the password
        // stays empty. If several active login/password credentials exist, the last one in
        // iteration order gives the password.
        for (Credential credential : userData.getCredentials()) {
            enabled &= credential.getStatus() == Credential.STATUS.ACTIVE;
            notExpired &= credential.getStatus() != Credential.STATUS.EXPIRED;
            if (credential.getStatus() == Credential.STATUS.ACTIVE && credential instanceof LoginPasswordCredential) {
                password = ((LoginPasswordCredential) credential).getPassword();
            }
        }
        List<GrantedAuthority> authorities = new ArrayList<GrantedAuthority>();
        for (String role : userData.getUser().getRoles()) {
            authorities.add(new SimpleGrantedAuthority(role));
        }
        boolean notLocked = !userData.getUser().getFlags().contains(FLAG_INACTIVE);
        // The fourth flag, credentials-not-expired, is always true. The user id kept in the
        // details is the catalog id, not the login.
        PortalUserDetails details = new PortalUserDetails(login, password, userData.getId(), enabled, notExpired, true, notLocked, authorities);
        // The profile only adds display names, and both name and surname must be present or
        // neither is copied.
        try {
            UserProfile profile = getUserProfileById(userData.getId());
            if (profile != null && profile.getName() != null && profile.getSurname() != null) {
                details.setName(profile.getName().getValue());
                details.setSurname(profile.getSurname().getValue());
            }
        } catch (UserProfileNotFoundException e) {
            // a user without a profile yet (first login) still signs in
        }
        return details;
    }

    /**
     * @param passwordHash compared with the password of the user's active login/password credentials
     */
    @Override
    public boolean authenticate(String username, String passwordHash) {
        // Unlike loadUserData, a missing user yields false here instead of an exception.
        UserData userData = userCatalog.loadUser(getIdentification(username), securityDomain, UserData.UserDataParts.SENSITIVE_DATA);
        if (userData == null || passwordHash == null) {
            return false;
        }
        // Succeeds on the first active login/password credential whose stored password equals the
        // hash exactly. Credentials that are not active never match.
        for (Credential credential : userData.getCredentials()) {
            if (credential.getStatus() == Credential.STATUS.ACTIVE && credential instanceof LoginPasswordCredential
                    && passwordHash.equals(((LoginPasswordCredential) credential).getPassword())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Anonymous without an authentication, for an anonymous token and for users of the anonymous
     * roles.
     */
    @Override
    public LoggedUserData getCurrentCredentials() {
        // The organisation lookup by request address runs first. The e-mail lookup, which uses the
        // login as the e-mail, runs only for a logged user when the address lookup was skipped or
        // returned null.
        LoggedUserData credentials = readCredentials();
        // the licensed organisation of the request's address, else the one employing the logged user's e-mail
        // (audited downloads, organisation licences)
        if (licensingService != null && credentials.getIp() != null && !credentials.getIp().isEmpty()) {
            credentials.setOrganisation(licensingService.findOrganizationByIp(credentials.getIp()));
        }
        if (licensingService != null && credentials.getOrganisation() == null && !credentials.isAnonymous() && credentials.getLogin() != null) {
            credentials.setOrganisation(licensingService.findOrganizationByEmployeeEmail(credentials.getLogin()));
        }
        return credentials;
    }

    private LoggedUserData readCredentials() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // With no authentication at all, the result is anonymous data with an empty address.
        if (authentication == null) {
            return LoggedUserData.anonymous("");
        }
        // The address comes only from web authentication details. Any other details give an empty
        // string, which getCurrentCredentials skips for the address lookup.
        String ip = authentication.getDetails() instanceof WebAuthenticationDetails
                ? ((WebAuthenticationDetails) authentication.getDetails()).getRemoteAddress() : "";
        // Must return before the principal checks below, which throw for any principal other than
        // PortalUserDetails.
        if (authentication instanceof AnonymousAuthenticationToken) {
            return LoggedUserData.anonymous(ip);
        }
        Object principal = authentication.getPrincipal();
        // Two separate checks give distinct messages: one for a principal that is not user details
        // at all, one for user details of another class.
        if (!(principal instanceof UserDetails)) {
            throw new GeneralBusinessException("Invalid principal {}.", principal);
        }
        if (!(principal instanceof PortalUserDetails)) {
            throw new GeneralBusinessException("Problem with the principal {}: no portal user.", principal);
        }
        PortalUserDetails details = (PortalUserDetails) principal;
        // Example: with anonymous roles {"ROLE_GUEST"}, a logged user holding ROLE_GUEST is
        // reported as anonymous, keeping only the request address.
        if (CollectionUtils.isNotEmpty(anonymousRoles)) {
            for (GrantedAuthority role : details.getAuthorities()) {
                if (anonymousRoles.contains(role.getAuthority())) {
                    return LoggedUserData.anonymous(ip);
                }
            }
        }
        return LoggedUserData.logged(details.getUsername(), details.getUserId(), ip);
    }

    @Override
    public void logoutUser() {
        // Drops the authentication, so later getCurrentCredentials calls return anonymous data.
        SecurityContextHolder.clearContext();
    }

    @Override
    public UserProfile getUserProfile(String login) {
        // Goes through the catalog to turn the login into the catalog user id that keys profiles.
        return getUserProfileById(loadUserData(login).getId());
    }

    @Override
    public UserProfile getUserProfileById(String userId) {
        // getUserData catches UserProfileNotFoundException around this call, so a missing profile
        // does not stop a sign-in.
        return profileService.getUserProfile(userId);
    }

    /**
     * Finds the profile by its stored catalog id rather than by profile id. Only one page of size
     * one is fetched, so with several matches the first one returned wins, and no match throws
     * UserProfileNotFoundException.
     */
    public UserProfile getUserProfileByUserCatalogId(String userCatalogId) {
        UserProfileQuery query = new UserProfileQuery();
        query.setUserCatalogId(userCatalogId);
        query.setPageSize(1);
        Collection<UserProfile> profiles = profileService.fetchPage(query).getResult();
        if (profiles.isEmpty()) {
            throw new UserProfileNotFoundException(userCatalogId);
        }
        return profiles.iterator().next();
    }

    /**
     * Creates the mailboxes of a new user; the base class keeps none.
     */
    protected void createUserMailboxes(String userId, String name, String surname) {
    }

    protected UserData loadUserData(String login) {
        String identification = getIdentification(login);
        UserData userData = userCatalog.loadUser(identification, securityDomain, UserData.UserDataParts.SENSITIVE_DATA);
        if (userData == null) {
            throw new UserNotFoundException(identification, securityDomain);
        }
        return userData;
    }

    /**
     * With the prefix "p_", "john" and "p_john" both give "p_john".
     */
    protected String getIdentification(String login) {
        return login.startsWith(loginPrefix) ? login : loginPrefix + login;
    }

    public void setSecurityDomain(String securityDomain) {
        this.securityDomain = securityDomain;
    }

    public void setUserCatalog(UserCatalog userCatalog) {
        this.userCatalog = userCatalog;
    }

    public void setProfileService(UserProfileService profileService) {
        this.profileService = profileService;
    }

    public void setLoginPrefix(String loginPrefix) {
        this.loginPrefix = loginPrefix;
    }

    public void setAnonymousRoles(Set<String> anonymousRoles) {
        this.anonymousRoles = anonymousRoles;
    }

    /** Optional: finds the licensed organisation of the request's address for the credentials. */
    public void setLicensingService(LicensingService licensingService) {
        this.licensingService = licensingService;
    }
}
