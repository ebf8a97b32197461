/*
 * Registers, activates, authenticates and describes portal users on top of a user catalog, and
 * gives each new user a set of mailboxes, special collections and a profile. Most lookups first
 * turn a login into a catalog identifier with getIdentification, then load the user from the
 * catalog in the configured security domain, asking only for the data parts that method needs.
 * Registration checks for a duplicate, stores a user flagged INACTIVE or ACTIVE, adds a password
 * credential, then creates the side resources. activateUser later switches the flags to ACTIVE,
 * and getUserData maps credential statuses and flags onto Spring Security account fields. All
 * collaborators arrive through setters and are asserted in afterPropertiesSet before use.
 */
package pl.edu.sybeto.synat.portal.services.user.impl;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.GrantedAuthorityImpl;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

import pl.edu.sybeto.synat.api.services.profile.ProfilePart;
import pl.edu.sybeto.synat.api.services.profile.ProfileService;
import pl.edu.sybeto.synat.api.services.profile.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.Credential;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.Credential.STATUS;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.LoginPasswordCredential;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.CredentialNotFoundException;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.DomainNotSupportedException;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.InvalidCredentialException;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.TokenVerificationException;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserExistsException;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData.UserDataParts;
import pl.edu.sybeto.synat.api.services.usercatalog.token.LoginPasswordToken;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.messaging.MailboxService;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.portal.model.general.BriefUserData;
import pl.edu.sybeto.synat.portal.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.SpecialCollectionType;
import pl.edu.sybeto.synat.portal.model.user.LoggedUserData;
import pl.edu.sybeto.synat.portal.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.model.user.UserProfileTransformer;
import pl.edu.sybeto.synat.portal.services.CollectionService;
import pl.edu.sybeto.synat.portal.services.user.UserAuthenticationService;
import pl.edu.sybeto.synat.portal.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.web.security.PortalUserDetails;
import pl.edu.sybeto.synat.ui.security.SessionManagerException;
import pl.edu.sybeto.synat.common.ui.user.actions.ConfirmableActionService;

/**
 * Biznesowy serwis wykorzystywany do obsługi użytkowników portalu.
 */
public class PortalUserBusinessService implements UserBusinessService, UserAuthenticationService, InitializingBean {

    protected Logger                  logger                      = LoggerFactory.getLogger(PortalUserBusinessService.class);

    /**
     * Action names under which activation and password-reset requests are registered with the
     * confirmable action service; each request carries the login both as its single serializable
     * argument and under the "login" key of the parameter map.
     */
    public static final String ACT_ACTIVATE_USER = "activateUser";
    public static final String ACT_REQUEST_PASSWORD_RESET = "requestPasswordReset";

    private UserCatalog               userCatalog;

    private CollectionService collectionService;
    
    private ProfileService profileService;
    
    private ConfirmableActionService confirmableActionService;

    private MailboxService mailboxService;

    /**
     * Domain passed with every catalog load, every created user and every login/password token, so
     * users in other domains are never found by this service.
     */
    private String securityDomain;

    /**
     * Number of days a new password credential stays valid. For example, 90 gives an expiry of the
     * current time plus 90 days, in milliseconds. If it is left unset it is 0, and the expiry
     * equals the creation time.
     */
    private int passwordValidity;

    /**
     * Defaults to true: new accounts start INACTIVE and an activation request is sent by email;
     * false makes them ACTIVE at once.
     */
    private boolean registrationConfirmation = true;

    private NotificationService notificationService;

    /**
     * Prepended by getIdentification to build the catalog identifier from a portal login.
     */
    private String loginPrefix;
    
    @Override
	public boolean userExists(String portalUserId) {
    	String identification = getIdentification(portalUserId);
    	
		// Only the SAFE_SENSITIVE_DATA part is requested, which is enough to tell whether a user
		// exists; a null result means no such user in the security domain.
		UserData userData = userCatalog.loadUser(identification,
				securityDomain, new UserDataParts[] { UserDataParts.SAFE_SENSITIVE_DATA });

		return userData != null;
	}

    @Override
    public void createUser(String name, String surname, String email, String password, Map<String, String> attributes) {
        try {
            // The email itself serves as the login, so the same string is used for the duplicate
            // check, the identifier and the activation request.
            String login = email;
            String identification = getIdentification(login);

            // Duplicate check on the prefixed identifier; an existing user aborts registration
            // before anything is written.
            UserData userData = userCatalog.loadUser(identification, securityDomain,
                    new UserDataParts[] { UserDataParts.SAFE_SENSITIVE_DATA });
            if (null != userData) {
                throw new UserExistsException(userData.getUser());
            }

            User user = new User();
            Set<String> identifiers = new HashSet<String>();
            identifiers.add(identification);
            user.setIdentifiers(identifiers);
            user.setDomain(securityDomain);
            Set<String> roles = new HashSet<String>();
            roles.add("ROLE_USER");
            user.setRoles(roles);

            // The caller's map is filled in place and stored on the user, so it must be mutable
            // and not null. For example, name "X" and surname "Y" give full-name "X Y".
            attributes.put("name", name);
            attributes.put("surname", surname);
            attributes.put("full-name", name + " " + surname);
            user.setAttributes(attributes);

            // Without registration confirmation the user is marked ACTIVE at once; otherwise it
            // stays INACTIVE until activation.
            Set<String> flags = new HashSet<String>();
            if (isRegistrationConfirmation()) {
                flags.add("INACTIVE");
                user.setFlags(flags);

                Map<String, Object> actionParams = new HashMap<String, Object>();
                actionParams.put("login", login);
                // The activation request is sent before addUser runs, and it is keyed by the login
                // rather than by the catalog id, which does not exist yet.
                confirmableActionService.requestAction(ACT_ACTIVATE_USER, new Serializable[] { login }, email, actionParams);
            } else {
                flags.add("ACTIVE");
                user.setFlags(flags);
            }

            // The id returned by the catalog owns the credential and is the key for the mailboxes,
            // collections and profile created below.
            String userId = userCatalog.addUser(user);
            // The expiry is computed from the current time plus passwordValidity days and given as
            // epoch milliseconds; the credential starts ACTIVE.
            LoginPasswordCredential credential = new LoginPasswordCredential(userId, password,
                    DateUtils.addDays(new Date(), passwordValidity).getTime(), STATUS.ACTIVE);
            userCatalog.addCredential(credential);

            // The side resources are created only after the user and credential are stored; if any
            // earlier step throws, none of them is created.
            createUserMailboxes(userId, name, surname, email);
            //tworzenie kolekcji specjalnych usera
            createUserCollections(userId, name, surname, email);
            createUserProfile(userId, name, surname, email);

            // Shows the localized success message to the user; the key takes no arguments.
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "page.registration.success",
                    new Object[] {});

        } catch (DomainNotSupportedException e) {
            // Each of the three catalog exceptions is wrapped in SessionManagerException with the
            // original as its cause.
            throw new SessionManagerException(e);
        } catch (UserNotFoundException e) {
            throw new SessionManagerException(e);
        } catch (InvalidCredentialException e) {
            throw new SessionManagerException(e);
        }

    }

    /**
     * Metoda tworzy skrzynki dla nowego użytkownika
     * 
     * @param userId
     * @param name
     * @param surname
     * @param email
     */
    protected void createUserMailboxes(String userId, String name, String surname, String email) {
        // The display name joins name and surname with one space, in the same way as the full-name
        // attribute in createUser.
        Interlocutor userInterloc = new InternalUserInterlocutor(userId, email, name+" "+surname);
        mailboxService.initializeUsersMailboxes(userInterloc);
    }

    /**
     * Metoda tworzy podpiete do usera kolekcje specjalne.
     *
     * @param userId
     * @param name
     * @param surname
     * @param email
     */
    protected void createUserCollections(String userId, String name, String surname, String email) {
        // Creates one collection for each SpecialCollectionType constant, so adding a constant
        // adds a collection for every user registered afterwards.
        for (SpecialCollectionType collectionType: SpecialCollectionType.values()) {
            //tworznie obiektu kolekcji
            CollectionData cd = new CollectionData();
            // The collection name comes from the type and the user id, which keeps the names of
            // different users apart.
            cd.setName(collectionType.getCollectionName(userId));
            cd.setContentTypes(new ArrayList<String>());//dowolny typ
            // The new user becomes the collection's contributor with the role "author".
            cd.addUser(UserProfileTransformer.transformUserProfieToYContributor(userId, name, surname, "author"));
            //kolekcje specjale sa zawsze ukryte
            cd.setVisibility("hidden");

            //dodanie kolekcji
            String collectionId = collectionService.addCollection(cd, "SYSTEM_USER");
            // Each collection is added on behalf of SYSTEM_USER, and its returned id is only
            // logged.
            logger.info("Collection of type \"{}\" added id:{}", collectionType.getTypeName(), collectionId);
        }
    }
    
    /**
     * Metoda tworzy profil użytkownika
     * @param userId
     * @param name
     * @param surname
     * @param email
     */
    protected void createUserProfile(String userId, String name, String surname, String email) {
		// A false result is only logged as a warning, so registration still completes without a
		// profile.
		if (profileService.addUserProfile(userId))
			logger.debug("User ({}) was added to profile service", userId);
		else
			logger.warn("Failed to add user ({}) to profile service", userId);
	}

    @Override
    public void requestPasswordReset(String email) {
        String login = email;
        String identification = getIdentification(login);
        // SENSITIVE_DATA is loaded even though only the existence of the user is checked here.
        UserData userData = userCatalog.loadUser(identification, securityDomain,
                new UserDataParts[] { UserDataParts.SENSITIVE_DATA });

        if (null == userData) {
            throw new UserNotFoundException(login, securityDomain);
        }

        Map<String, Object> actionParams = new HashMap<String, Object>();
        actionParams.put("login", login);
        // Only registers a reset request addressed to the email; the password itself is changed
        // later, through changePassword.
        confirmableActionService.requestAction(ACT_REQUEST_PASSWORD_RESET, new Serializable[] { login }, email, actionParams);
    }

    @Override
    public void changePassword(String login, String password) {
        try {
            String identification = getIdentification(login);
            // SENSITIVE_DATA is requested because the loop below needs the user's credentials and
            // their statuses.
            UserData userData = userCatalog.loadUser(identification, securityDomain,
                    new UserDataParts[] { UserDataParts.SENSITIVE_DATA });

            if (null == userData) {
                throw new UserNotFoundException(login, securityDomain);
            }

            User user = userData.getUser();

            // Active and expired credentials are deleted before the new one is added; those with
            // any other status are kept.
            for (Credential cred : userData.getCredentials()) {
                if (cred.getStatus().equals(STATUS.ACTIVE) || cred.getStatus().equals(STATUS.EXPIRED)) {
                    userCatalog.deleteCredential(cred.getId());
                }
            }

            // The new credential belongs to the catalog user id and gets a fresh validity window
            // counted from now.
            LoginPasswordCredential credential = new LoginPasswordCredential(user.getId(), password,
                    DateUtils.addDays(new Date(), passwordValidity).getTime(), STATUS.ACTIVE);
            userCatalog.addCredential(credential);
        } catch (CredentialNotFoundException e) {
            logger.warn("Credentials not found", e);
            throw e;
        } catch (InvalidCredentialException e) {
            logger.warn("Invalid credential", e);
            throw e;
        }
    }

    @Override
    public void activateUser(String login) {
        logger.trace("ACTIVATE USER: {}", login);
        String identification = getIdentification(login);
        UserData userData = userCatalog.loadUser(identification, securityDomain,
                new UserDataParts[] { UserDataParts.ALL });
        // Unknown logins raise SessionManagerException with the message key, not
        // UsernameNotFoundException as the lookup methods do.
        if (userData == null) {
            throw new SessionManagerException("msg.login.noSuchUser");
        }
        User user = userData.getUser();

        // A second activation of an account that is already ACTIVE is rejected with its own
        // message key.
        if (user.getFlags().contains("ACTIVE")) {
            throw new SessionManagerException("msg.user.alreadyActivatedUser");
        }

        logger.trace("USER: {}", user.getId());

        // The flag set is replaced, not edited, so INACTIVE and any other flags are dropped and
        // only ACTIVE remains.
        Set<String> flags = new HashSet<String>();
        flags.add("ACTIVE");
        user.setFlags(flags);

        try {
            // The updated user is written back to the catalog; a user removed in the meantime
            // surfaces as SessionManagerException.
            userCatalog.updateUser(user);
        } catch (UserNotFoundException e) {
            logger.error("msg.login.noSuchUser", e);
            throw new SessionManagerException("msg.login.noSuchUser", e);
        }
    }

    @Override
    public LoggedUserData getCurrentCredentials() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Requests without a login are expected to carry an AnonymousAuthenticationToken, handled
        // below, so a missing authentication is reported as an error.
        if(authentication == null)
            throw new GeneralBusinessException("Authentication object should never be null. Anonymous authentication data should be provided");
        //ustalanie ip
        String ip;
        //Sprawdza czy authentication.getDetails() zwraca WebAuthenticationDetails.
        if(authentication.getDetails() instanceof WebAuthenticationDetails){
            //jeżeli zwraca, dodaje IP Address do stringa
            ip = ((WebAuthenticationDetails) authentication.getDetails()).getRemoteAddress();
        }else{
            //w innym przypadku dodaję pusty stringa
            ip = "";
        }
        //Sprawdza czy autentykacją jest anonimowa.
        if(authentication instanceof AnonymousAuthenticationToken)
            return LoggedUserData.anonymous(ip);
        //pobiera principal i sprawdza, czy jest typu UserDetails.
        Object principal = authentication.getPrincipal();
        // The login returned is the UserDetails username. For principals built by getUserData this
        // is the login as passed in, which may lack the prefix.
        if(principal instanceof UserDetails){
            return LoggedUserData.logged(((UserDetails) principal).getUsername(), ip);
        }else{
            // Any principal that is not a UserDetails, such as a plain string, is rejected.
            throw new GeneralBusinessException("Invalid principal {}.", principal);
        }
    }

    @Override
    public UserProfile getCurrentUserProfile() {
        LoggedUserData ugd = getCurrentCredentials();
        // Anonymous visitors get null instead of an exception; a logged-in login that no longer
        // exists still throws from getUserProfile.
        return ugd.isAnonymous() ? null : getUserProfile(ugd.getLogin());
    }

    private String getIdentification(String login) {
        return login.startsWith(loginPrefix) ? login : loginPrefix + login;
    }

    @Override
    public UserProfile getUserProfile(String login) {
        String identification = getIdentification(login);
        // ALL parts are loaded, because the profile is built from the whole user record.
        UserData userData = userCatalog.loadUser(identification, securityDomain,
                new UserDataParts[] { UserDataParts.ALL });
        if (userData == null) {
            throw new UsernameNotFoundException("msg.login.noSuchUser");
        }

        return UserProfileTransformer.transformUserToUserProfile(userData.getUser());
    }

    /**
     * The id is passed to the catalog as given, without the login prefix (the console's
     * UserAuthenticationService view of this service).
     */
    @Override
    public UserProfile getUserProfileById(String id) {
        UserData userData = userCatalog.loadUser(id, securityDomain, new UserDataParts[] { UserDataParts.ALL });
        if (userData == null) {
            throw new UsernameNotFoundException("msg.login.noSuchUser");
        }
        return UserProfileTransformer.transformUserToUserProfile(userData.getUser());
    }

    /**
     * Pobiera brify usera. Ustawiane atrybuty to ID Imie Nazwisko (pelne)
     */
    @Override
    public BriefUserData getBriefUserData(String portalUserId){
    	// The argument may be given with or without the prefix; both resolve to the same catalog
    	// user.
    	String identification = getIdentification(portalUserId);
        UserData userData = userCatalog.loadUser(identification, securityDomain,
                new UserDataParts[] { UserDataParts.ALL });
        if (userData == null) {
            throw new UsernameNotFoundException("msg.login.noSuchUser");
        }
        BriefUserData bPersonData = new BriefUserData();
        // The three names are read from the attributes stored by createUser; users stored without
        // them get null fields.
        bPersonData.setFirstName(userData.getUser().getAttributes().get("name"));
        bPersonData.setSurname(userData.getUser().getAttributes().get("surname"));
        bPersonData.setName(userData.getUser().getAttributes().get("full-name"));
        // The id is the catalog's id for the user data, while the login below is the argument
        // exactly as given, not the prefixed identifier.
        bPersonData.setId(userData.getId());
        bPersonData.setLogin(portalUserId);

        return bPersonData;
    }

    @Override
    public void updateCurrentUserProfile(UserProfile userProfile) {
        // The catalog user is built only from the supplied profile, including its id; the security
        // context is not read here.
        User user = UserProfileTransformer.transformUserProfileToUser(userProfile);
        try {
            userCatalog.updateUser(user);
            logger.info("Profil zaktualizowany, userId: " + user.getId());

        } catch (UserNotFoundException e) {
            logger.error("msg.login.noSuchUser", e);
            throw new SessionManagerException("msg.login.noSuchUser", e);
        }
    }
    
    @Override
	public void saveUserAvatar(String userId, MultipartFile avatar) throws IOException {
    	ProfilePart avatarProfilePart = null;
    	// A null or empty upload is ignored without error; an IOException from reading the bytes
    	// reaches the caller.
    	if (avatar != null && avatar.getBytes().length > 0) {
			avatarProfilePart = new ProfilePart("avatar", avatar.getBytes());
			logger.debug("ProfilePart created: "+avatarProfilePart.toString());
		}

		// Nothing is stored when the user id is null or empty, and no exception tells the caller
		// so.
		if (avatarProfilePart != null && userId != null && !userId.isEmpty()) {
			try {
				profileService.addProfilePart(userId, avatarProfilePart);
                logger.info("Avatar saved for userId: "+userId);
			} catch (UserProfileNotFoundException exc) {
				logger.error("msg.login.noSuchUser: "+userId);
			}
		}
	}

	@Override
	public ProfilePart getUserAvatar(String userId) {
		ProfilePart avatarProfilePart = null;
		// Checking the part types first lets the method return null when the user has no avatar,
		// instead of asking for a missing part.
		if (profileService.getPartTypes(userId).contains("avatar"))
			avatarProfilePart = profileService.getProfilePart(userId, "avatar");
		return avatarProfilePart;
	}
    
    @Override
	public boolean removeUserAvatar(String userId) {
		// Returns the profile service's result as it is; this method does not log or check it.
		return profileService.removeProfilePart(userId, "avatar");
	}

    @Override
    public PortalUserDetails getUserData(String login) {
        String identification = getIdentification(login);
        // SAFE_SENSITIVE_DATA is enough here, since only the credential statuses, flags and roles
        // are read.
        UserData userData = userCatalog.loadUser(identification, securityDomain,
                new UserDataParts[] { UserDataParts.SAFE_SENSITIVE_DATA });
        if (userData == null) {
            throw new UsernameNotFoundException("msg.login.noSuchUser");
        }

        boolean enabled = true;
        boolean credentialsNonExpired = true;

        // enabled stays true only if every credential is ACTIVE, and credentialsNonExpired turns
        // false once any credential is EXPIRED. For example, ACTIVE plus EXPIRED gives false for
        // both, and a user with no credentials keeps true for both.
        for (Credential cred : userData.getCredentials()) {
            enabled &= cred.getStatus().equals(STATUS.ACTIVE);
            credentialsNonExpired &= !cred.getStatus().equals(STATUS.EXPIRED);
        }

        User user = userData.getUser();
        // An account that has not been activated yet, still flagged INACTIVE, is reported as
        // locked rather than as disabled.
        boolean accountNonLocked = user.getFlags().contains("ACTIVE");

        Collection<GrantedAuthority> authorities = new ArrayList<GrantedAuthority>();
        // Each catalog role string, such as ROLE_USER from createUser, becomes one granted
        // authority.
        for (String role : user.getRoles()) {
            authorities.add(new GrantedAuthorityImpl(role));
        }

        // The password field is left empty and accountNonExpired is always true; the username is
        // the login as given, not the prefixed identifier.
        PortalUserDetails userDetails = new PortalUserDetails(login, "", enabled, true, credentialsNonExpired,
                accountNonLocked, authorities);

        return userDetails;
    }

    /**
     *
     * Funkcja sprawdzająca poprawność logina i hasła
     *
     * @param login
     * @param passwordHash
     */
    @Override
    public boolean authenticate(String login, String passwordHash) {
    	// The token carries the prefixed login, the value exactly as received and the security
    	// domain.
    	LoginPasswordToken t = new LoginPasswordToken();

        String identification = getIdentification(login);
       	t.setLogin(identification);
    	t.setPassword(passwordHash);
    	t.setDomain(securityDomain);

        try {
            // Only a TokenVerificationException counts as a failed login and gives false; any
            // other exception from the catalog reaches the caller.
            userCatalog.verifyToken(t);
        } catch (TokenVerificationException e) {
            return false;
        }

        return true;
    }

    /**
     * Funkcja ma zapewniać poprawną konfigurację usera
     * @param userId
     */
	@Override
	public void verifyUserConfiguration(String userId) {
		//referencja usera
		UserProfile userProfile = getUserProfile(userId);
		//sprawdzanie i tworzenie skrzynki do usera
        createUserMailboxes(userProfile.getId(), userProfile.getName(),
	    	userProfile.getSurname(), userProfile.getEmail());
	}


    /*
     * Settery/Getery
     *
     */
    private boolean isRegistrationConfirmation() {
        return registrationConfirmation;
    }

    public void setRegistrationConfirmation(boolean registrationConfirmation) {
        this.registrationConfirmation = registrationConfirmation;
    }

    public void setUserCatalog(UserCatalog userCatalog) {
        this.userCatalog = userCatalog;
    }

    public void setSecurityDomain(String securityDomain) {
        this.securityDomain = securityDomain;
    }

    public int getPasswordValidity() {
        return passwordValidity;
    }

    public void setPasswordValidity(int passwordValidity) {
        this.passwordValidity = passwordValidity;
    }

    public String getLoginPrefix() {
        return loginPrefix;
    }

    public void setLoginPrefix(String loginPrefix) {
        this.loginPrefix = loginPrefix;
    }

    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public void setConfirmableActionService(ConfirmableActionService confirmableActionService) {
        this.confirmableActionService = confirmableActionService;
    }

    public void setMailboxService(MailboxService mailboxService) {
        this.mailboxService = mailboxService;
    }

    
    
	/**
	 * Gets the value of {@link #profileService}
	 *
	 * @return the profileService
	 */
	public ProfileService getProfileService() {
		return profileService;
	}

	/**
	 * Sets a new value to {@link #profileService}
	 *
	 * @param profileService the profileService to set
	 */
	public void setProfileService(ProfileService profileService) {
		this.profileService = profileService;
	}

    public CollectionService getCollectionService() {
		return collectionService;
	}

	public void setCollectionService(CollectionService collectionService) {
		this.collectionService = collectionService;
	}

	/**
	 * Spring calls this after all setters; Assert.notNull throws IllegalArgumentException with the
	 * given message, so a missing collaborator stops the bean from starting instead of failing on
	 * first use.
	 */
	public void afterPropertiesSet() {
        Assert.notNull(userCatalog, "userCatalog required");
        Assert.notNull(collectionService, "collectionService required");
        Assert.notNull(confirmableActionService, "confirmableActionService required");
        Assert.notNull(securityDomain, "securityDomain required");
        Assert.notNull(passwordValidity, "passwordValidity required");
        Assert.notNull(notificationService, "notificationService required");
        Assert.notNull(mailboxService, "mailboxService required");
        Assert.notNull(loginPrefix, "loginPrefix required");
    }

}
