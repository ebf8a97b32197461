/*
 * Manages portal user accounts: it registers or invites users in the user catalog, activates them,
 * replaces their password credentials, queues confirmation requests and stores profile and avatar
 * data in the profile service. The catalog, security domain, profile service and current-user
 * lookups come from the inherited authentication service, and each lookup first maps a login to an
 * identification. When registration confirmation is on, new accounts are stored with an INACTIVE
 * flag and a confirmation is requested. A later activateUser call replaces the flags with ACTIVE,
 * which password reset and password change require. After an account is created,
 * initializeUserConfiguration sets up mailboxes, hidden special collections, a profile entry and
 * unblocked email notifications, and verifyUserConfiguration can run that setup again.
 */
package pl.edu.sybeto.synat.portal.services.user.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.profile.ProfilePart;
import pl.edu.sybeto.synat.api.services.profile.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.Credential;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.LoginPasswordCredential;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserExistsException;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.application.commons.pagination.PaginationResult;
import pl.edu.sybeto.synat.logic.services.mail.notifications.EmailNotificationsBlackList;
import pl.edu.sybeto.synat.messaging.MailboxService;
import pl.edu.sybeto.synat.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.portal.model.general.BriefDataFactory;
import pl.edu.sybeto.synat.portal.model.general.BriefUserData;
import pl.edu.sybeto.synat.portal.model.general.CollectionData;
import pl.edu.sybeto.synat.portal.model.general.CollectionVisibility;
import pl.edu.sybeto.synat.logic.model.general.SpecialCollectionType;
import pl.edu.sybeto.synat.portal.model.user.CoverableValue;
import pl.edu.sybeto.synat.portal.model.user.LoggedUserData;
import pl.edu.sybeto.synat.portal.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.model.user.UserProfileTransformer;
import pl.edu.sybeto.synat.portal.services.CollectionService;
import pl.edu.sybeto.synat.portal.services.collection.CollectionRole;
import pl.edu.sybeto.synat.portal.services.user.ConfirmableActionManager;
import pl.edu.sybeto.synat.portal.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.exception.UserAlreadyActivatedException;
import pl.edu.sybeto.synat.logic.services.user.exception.UserNotActivatedException;

/**
 * Default {@link UserBusinessService} implementation for portal usage.
 * 
 */
public class PortalUserBusinessService extends PortalUserAuthenticationService implements UserBusinessService, InitializingBean
{
    /**
     * Protected instance logger, so subclasses log through it under this class's name.
     */
    protected Logger logger = LoggerFactory.getLogger(PortalUserBusinessService.class);

    /**
     * Action names passed to the confirmable action manager; each tells which pending confirmation
     * a request belongs to (invitation, activation or password reset).
     */
    public static final String ACT_ACTIVATE_USER = "activateUser";
    public static final String ACT_REQUEST_PASSWORD_RESET = "requestPasswordReset";
    public static final String ACT_INVITE_USER = "inviteUser";
    
    // dependencies
    private CollectionService collectionService;
    /**
     * Queues the confirmations sent to a user's email; afterPropertiesSet checks it is set only
     * when registration confirmation is enabled.
     */
    private ConfirmableActionManager confirmableActionManager;
    private MailboxService mailboxService;
    private EmailNotificationsBlackList emailNotificationsBlackList;
    // configuration
    private int passwordValidity;
    /**
     * Defaults to true, so unless configured otherwise inviteUser and createUser store new
     * accounts with the INACTIVE flag and request a confirmation.
     */
    private boolean registrationConfirmation = true;

    // ------------------------- LOGIC --------------------------

    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.portal.services.user.UserBusinessService#userExists(java.lang.String)
     */
    public boolean userExists(String portalUserId) {
        // Existence means the catalog returns non-null data for the identification in this
        // security domain; no flag or activation state is checked.
        String identification = getIdentification(portalUserId);
        UserData userData = userCatalog.loadUser(identification, securityDomain, UserData.UserDataParts.SAFE_SENSITIVE_DATA);
        
        return userData != null;
    }
    
    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.portal.services.user.UserBusinessService#inviteUser(java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean)
     */
    public String inviteUser(String name, String surname, String email, String affiliation, boolean isAnonymous) {
        // The email doubles as the login, so the duplicate check and the confirmation parameters
        // both use the address.
        String login = email;
        String identification = getIdentification(login);
        UserData userData = userCatalog.loadUser(identification, securityDomain, UserData.UserDataParts.SAFE_SENSITIVE_DATA);

        // Rejects a second account for the same identification before anything is written.
        if (userData != null) {
            throw new UserExistsException(userData.getUser());
        }
        
        User user = buildUser(name, surname, isAnonymous, identification);
        
        String userId;
        
        // In both branches the user is added before anything else is done, because the
        // confirmation payload and the later resource setup need the generated userId.
        if (isRegistrationConfirmation()) {
            // status must be set to inactive so user cannot log in when not confirmed 
            Set<String> flags = new HashSet<String>();
            // Replaces any flags buildUser might leave with just INACTIVE; the user stays unable
            // to log in until activateUser swaps it for ACTIVE.
            flags.add("INACTIVE");
            user.setFlags(flags);

            Map<String, Object> actionParams = new HashMap<String, Object>();
            actionParams.put("login", login);

            userId = userCatalog.addUser(user);
            
            // Payload entries are "key:value" strings; for userId 42 the last entry is
            // "userId:42". Unlike createUser, an invitation also carries name, surname and
            // affiliation, and no password credential is created here.
            confirmableActionManager.requestAction(ACT_INVITE_USER, new Serializable[]{"login" + ":" + login, "name" + ":" + name, "surname" + ":" + surname, "affiliation" + ":" + affiliation, "userId" + ":" + userId}, email, actionParams);
        } else {            
            // Without confirmation the user is stored with whatever flags buildUser leaves, which
            // include neither INACTIVE nor ACTIVE.
            userId = userCatalog.addUser(user);
        }
        
        // Resources are initialized right away, even for an account still waiting for
        // confirmation.
        initializeUserConfiguration(userId, name, surname, email);
        
        return userId;
    }
    
    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.portal.services.user.UserBusinessService#createUser(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.util.Map)
     */
    public String createUser(String name, String surname, String email, String password, Map<String,String> attributes){
        String login = email;
        String identification = getIdentification(login);
        UserData userData = userCatalog.loadUser(identification, securityDomain, UserData.UserDataParts.SAFE_SENSITIVE_DATA);

        if (userData != null) {
            throw new UserExistsException(userData.getUser());
        }
        
        // isAnonymous is fixed to false, so self-registered users always get ROLE_USER.
        User user = buildUser(name, surname, false, identification);
        
        String userId;
        
        if (isRegistrationConfirmation()) {
            // status must be set to inactive so user cannot log in when not confirmed 
            Set<String> flags = new HashSet<String>();
            flags.add("INACTIVE");
            user.setFlags(flags);

            Map<String, Object> actionParams = new HashMap<String, Object>();
            actionParams.put("login", login);

            userId = userCatalog.addUser(user);
            
            // The activation payload carries only the login and userId entries, in the same
            // "key:value" form.
            confirmableActionManager.requestAction(ACT_ACTIVATE_USER, new Serializable[]{"login" + ":" + login, "userId" + ":" + userId}, email, actionParams);
        } else {
            userId = userCatalog.addUser(user);
        }
        
        // The credential is built after addUser because it needs the new userId, and it is added
        // in both branches, so an unconfirmed user already has an active password.
        LoginPasswordCredential credential = generateCredential(userId, password);

        userCatalog.addCredential(credential);
        
        initializeUserConfiguration(userId, name, surname, email);
        
        return userId;
    }
    
    /**
     * Utility method to build {@link User} object.
     * @param name
     * @param surname
     * @param isAnonymous
     * @param identification
     * @return
     */
    private User buildUser(String name, String surname, boolean isAnonymous, String identification) {
        // Builds the object in memory only; the caller decides flags and persists it through
        // addUser.
        User user = new User();
        
        Set<String> identifiers = new HashSet<String>();
        // The identification derived from the login is the only identifier, which is what later
        // loadUser calls look up.
        identifiers.add(identification);
        user.setIdentifiers(identifiers);
        user.setDomain(securityDomain);
        
        // roles
        Set<String> roles = new HashSet<String>();
        // Anonymous invitations get ROLE_ALLOWED instead of the ROLE_USER role.
        if (isAnonymous) {
            // ideally anonymous role
            roles.add("ROLE_ALLOWED");
        } else {
            roles.add("ROLE_USER");
        }
        user.setRoles(roles);
        
        // attributes
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("name", name);
        attributes.put("surname", surname);
        // Stored full name is derived, not supplied, so the "?visible=" suffix is stripped here as
        // in createFullName.
        attributes.put("full-name", createFullName(name, surname));
        user.setAttributes(attributes);
        return user;
    }
    
    /**
     * Util function to create full user name from first name and last name.
     * 
     * @param name
     * @param surname
     * @return
     */
    public static String createFullName(String name, String surname) {
        // Each part loses everything from "?visible=" plus at least one following character to the
        // end, e.g. ("Ann?visible=x", "Lee") gives "Ann Lee"; "Ann?visible=" with nothing after
        // stays unchanged. A null name or surname throws.
        return name.replaceAll("\\?visible=.+", "")+ " " + surname.replaceAll("\\?visible=.+", "");
    }

    protected void createUserMailboxes(String userId, String name, String surname){
        // The interlocutor pairs the userId with the cleaned full name, which becomes the mailbox
        // owner's display name.
        InternalUserInterlocutor userInterloc = new InternalUserInterlocutor(userId, createFullName(name, surname));
        mailboxService.initializeUsersMailboxes(userInterloc);
    }
    
    protected void removeBlockedEmailNotifications(String userEmail){
        // Clears any blacklist entries for this address so every notification type can be sent to
        // it again.
        emailNotificationsBlackList.allowAllNotificationsTypesForEmail(userEmail);
    }
    
    protected void createUserCollections(String userId, String name, String surname) {
        // Looks up each special collection type first and creates only the missing ones, so a
        // second run, as from verifyUserConfiguration, does not duplicate existing collections.
        for (SpecialCollectionType collectionType : SpecialCollectionType.values()) {
           CollectionData cd = collectionService.fetchSpecialCollection(userId, collectionType.getTypeName());
           if (cd == null) {
               // The collection name comes from the type and the userId, and the first argument is
               // passed empty.
               cd = new BriefDataFactory().createCollectionData("", collectionType.getCollectionName(userId));
               cd.setType(collectionType.getTypeName());
               // The owner is added as EDITOR and the collection is HIDDEN, then it is stored on
               // behalf of "SYSTEM_USER".
               cd.addUser(userId, CollectionRole.EDITOR);
               cd.setVisibility(CollectionVisibility.HIDDEN);
               String collectionId = collectionService.addCollection(cd, "SYSTEM_USER");
               logger.debug("Collection of type \"{}\" added id:{}", collectionType.getTypeName(), collectionId);
           }
        }
    }
    
    protected void createUserProfile(String userId, String name, String surname) {
        // A false result is only logged as a warning; registration still succeeds and the
        // remaining setup steps still run.
        if (profileService.addUserProfile(userId)) { 
            logger.debug("User ({}) was added to profile service", userId);
        } else {
            logger.warn("Failed to add user ({}) to profile service", userId);
        }
    }

    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.portal.services.user.UserBusinessService#requestPasswordReset(java.lang.String)
     */
    public void requestPasswordReset(String email) {
        String login = email;
        String identification = getIdentification(login);
        // Loads sensitive data; an unknown login throws UserNotFoundException instead of returning
        // silently.
        UserData userData = userCatalog.loadUser(identification, securityDomain, UserData.UserDataParts.SENSITIVE_DATA);

        if (userData == null) {
            throw new UserNotFoundException(login, securityDomain);
        }
        
        User user = userData.getUser();
        // Only users carrying the ACTIVE flag may reset; an account still INACTIVE from
        // registration gets UserNotActivatedException.
        if (!user.getFlags().contains("ACTIVE")) {
            throw new UserNotActivatedException();
        }

        // if user is active then generate and send confirmation
        Map<String, Object> actionParams = new HashMap<String, Object>();
        actionParams.put("login", login);
        
        // The reset request is keyed by login and catalog userId and is mailed to the given
        // address; no password is changed here.
        confirmableActionManager.requestAction(ACT_REQUEST_PASSWORD_RESET, new Serializable[]{"login" + ":" + login, "userId" + ":" + userData.getUser().getId()}, email, actionParams);
    }
    
    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.portal.services.user.UserBusinessService#changePassword(java.lang.String, java.lang.String)
     */
    public void changePassword(String login,  String password) {
        String identification = getIdentification(login);
        UserData userData = userCatalog.loadUser(identification, securityDomain, UserData.UserDataParts.SENSITIVE_DATA);

        if (userData == null) {
            throw new UserNotFoundException(login, securityDomain);
        }
        
        User user = userData.getUser();
        // Same ACTIVE precondition as requestPasswordReset, checked before any credential is
        // touched.
        if (!user.getFlags().contains("ACTIVE")) {
            throw new UserNotActivatedException();
        }
        
        // Deletes every ACTIVE credential before adding the new one; credentials with other
        // statuses are left in place.
        for (Credential credential : userData.getCredentials()) {
            if (credential.getStatus().equals(Credential.STATUS.ACTIVE)) {
                userCatalog.deleteCredential(credential.getId());
            }
        }
        
        // Uses the catalog user id from the loaded data, not the login, as the credential owner.
        LoginPasswordCredential credential = generateCredential(user.getId(), password);
        userCatalog.addCredential(credential);
    }
    
    /**
     * Generate new password credential for user.
     * 
     * @param userId
     * @param password
     * @return
     */
    private LoginPasswordCredential generateCredential(String userId, String password) {
        LoginPasswordCredential credential;
        // A positive validity sets expiry to now plus that many days in epoch milliseconds, e.g.
        // 90 gives a time 90 days ahead; zero or negative passes 0L as the expiry.
        if (passwordValidity > 0) {
            credential = new LoginPasswordCredential(userId, password, DateUtils.addDays(new Date(), passwordValidity).getTime(), Credential.STATUS.ACTIVE);
        } else {
            credential = new LoginPasswordCredential(userId, password, 0L, Credential.STATUS.ACTIVE);
        }
        return credential;
    }

    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.portal.services.user.UserBusinessService#activateUser(java.lang.String)
     */
    public void activateUser(String login) {
        logger.trace("ACTIVATE USER: {}", login);
        
        String identification = getIdentification(login);
        // Loads all data parts; the exception reports the identification, not the raw login.
        UserData userData = userCatalog.loadUser(identification, securityDomain, UserData.UserDataParts.ALL);

        if (userData == null) {
            throw new UserNotFoundException(identification, securityDomain);
        }
        
        User user = userData.getUser();
        
        // Activation is one-shot: an already ACTIVE user gets UserAlreadyActivatedException.
        if (user.getFlags().contains("ACTIVE")) {
            throw new UserAlreadyActivatedException();
        }
        
        logger.trace("USER: {}", user.getId());

        // Replaces the whole flag set, so INACTIVE and any other flags are dropped and only ACTIVE
        // remains.
        Set<String> flags = new HashSet<String>();
        flags.add("ACTIVE");
        user.setFlags(flags);
        // Nothing is persisted until this update; the flag change above exists only in memory
        // before it.
        userCatalog.updateUser(user);
    }
    
    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.portal.services.user.UserBusinessService#activateUser(java.lang.String, java.lang.String)
     */
    public void activateUser(String login, String password) {
        logger.trace("ACTIVATE USER: {}", login);
        
        String identification = getIdentification(login);
        UserData userData = userCatalog.loadUser(identification, securityDomain, UserData.UserDataParts.ALL);

        if (userData == null) {
            throw new UserNotFoundException(identification, securityDomain);
        }
        
        User user = userData.getUser();
        
        // Same one-shot check as the single-argument variant, done before credentials are touched.
        if (user.getFlags().contains("ACTIVE")) {
            throw new UserAlreadyActivatedException();
        }
        
        logger.trace("USER: {}", user.getId());

        Set<String> flags = new HashSet<String>();
        flags.add("ACTIVE");
        user.setFlags(flags);
        
        // Active credentials are swapped for a new one built from the given password while the
        // ACTIVE flag is still only set in memory.
        for (Credential credential : userData.getCredentials()) {
            if (credential.getStatus().equals(Credential.STATUS.ACTIVE)) {
                userCatalog.deleteCredential(credential.getId());
            }
        }
        
        LoginPasswordCredential credential = generateCredential(user.getId(), password);
        userCatalog.addCredential(credential);
        
        // The user update comes last, after the credential replacement, so the ACTIVE flag is
        // saved only if those catalog calls did not throw.
        userCatalog.updateUser(user);
    }
    
    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.portal.services.user.UserBusinessService#getCurrentUserProfile()
     */
    @Override
    public UserProfile getCurrentUserProfile() {
        LoggedUserData userData = getCurrentCredentials();
        
        // Anonymous sessions get null rather than an exception; otherwise the profile is looked up
        // by the session's login.
        return userData.isAnonymous() ? null : getUserProfile(userData.getLogin());
    }

    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.portal.services.user.UserBusinessService#getBriefUserData(java.lang.String)
     */
    public BriefUserData getBriefUserData(String portalUserId) {
        String identification = getIdentification(portalUserId);
        // Missing users throw UserNotFoundException, unlike userExists which returns false.
        UserData userData = userCatalog.loadUser(identification, securityDomain, UserData.UserDataParts.ALL);
        if(userData == null) {
            throw new UserNotFoundException(identification, securityDomain);
        }
        return transformUserDataToBriefUserData(userData);
    }
    
    /**
     * Basic transformation of {@link UserData} object into {@link BriefUserData}.
     * 
     * @param userData
     * @return 
     */
    private BriefUserData transformUserDataToBriefUserData(UserData userData) {
        BriefUserData bPersonData = new BriefUserData();
        // Reads the "name", "surname" and "full-name" attributes written by buildUser; users
        // stored without them get null fields.
        bPersonData.setFirstName(userData.getUser().getAttributes().get("name"));
        bPersonData.setSurname(userData.getUser().getAttributes().get("surname"));
        bPersonData.setName(userData.getUser().getAttributes().get("full-name"));
        bPersonData.setId(userData.getId());
        return bPersonData;
    }

    public void updateCurrentUserProfile(UserProfile profile) {
        // The profile is serialized to a string and stored as the "profile" part under
        // profile.getId(), the id carried by the argument.
        String profileData = UserProfileTransformer.serializeUserProfile(profile);
        logger.debug(profileData);
        try {
            // getBytes() uses the platform default charset, and validateAvatarAccess decodes with
            // new String, which uses the same default.
            ProfilePart profilePart = new ProfilePart("profile", profileData.getBytes());
            
            profileService.addProfilePart(profile.getId(), profilePart);
            
            logger.debug("Profile data saved for userId: " + profile.getId());
        }
        catch (UserProfileNotFoundException exc) {
            logger.error("No such user: [{}]", profile.getId());
        }
    }

    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.portal.services.user.UserBusinessService#saveUserAvatar(java.lang.String, java.io.InputStream)
     */
    public void saveUserAvatar(String userId, InputStream avatar) throws IOException {
        ProfilePart avatarProfilePart = null;
        if (avatar != null) {
            // The whole stream is read into memory as the part content.
            avatarProfilePart = new ProfilePart("avatar", IOUtils.toByteArray(avatar));
            logger.debug("ProfilePart created: "+avatarProfilePart.toString());
        }
        // A null stream, null userId or empty userId means nothing is saved and no error is
        // raised.
        if ((avatarProfilePart != null)  && (userId != null) && (!userId.isEmpty())) {
            try {
                profileService.addProfilePart(userId, avatarProfilePart);
                logger.debug("Avatar saved for userId: " + userId);
            }
            catch (UserProfileNotFoundException exc) {
                logger.error("No such user: [{}]", userId);
            }
        }
    }

    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.portal.services.user.UserBusinessService#getUserAvatar(java.lang.String, java.lang.String)
     */
    public ProfilePart getUserAvatar(String userId, String visibilityMode) {
        // Access is checked first; the avatar is returned only if access is allowed and an
        // "avatar" part exists, otherwise null.
        if (validateAvatarAccess(userId, visibilityMode) && profileService.getPartTypes(userId).contains("avatar")) {
                return (profileService.getProfilePart(userId, "avatar"));
            }
        return null;
    }
    
    /**
     * Validates if current user see proper visibility mode.
     * 
     * @param userId
     * @param visibilityMode
     * @return
     */
    private boolean validateAvatarAccess(String userId, String visibilityMode) {
        // Access needs a stored "profile" part whose deserialized profile has an avatar setting;
        // anything else denies.
        ProfilePart profileData = profileService.getProfilePart(userId, "profile");
        if (profileData != null) {
            UserProfile profile = UserProfileTransformer.deserializeUserProfile(new String(profileData.getContent()));
            if ((profile != null) && (profile.getAvatar() != null)) {
                UserProfile currentUserProfile = getCurrentUserProfile();
                // When a visibility mode is given and the viewer owns the avatar, the owner's own
                // setting is tested against that mode, so an owner can see what others would see;
                // e.g. level "shared" with mode "others" denies.
                if ((visibilityMode != null) && (currentUserProfile != null) && (userId.equals(currentUserProfile.getId()))) {
                    return (!isHidden(currentUserProfile.getAvatar(), visibilityMode));
                } else {
                    // Without a mode, or for another viewer, the avatar is allowed only if its
                    // level is "public" or the viewer is the owner.
                    return (("public".equals(profile.getAvatar().getLevel())) || ((currentUserProfile != null) && userId.equals(currentUserProfile.getId())));
                }
            }
        }
        return false;
    }

    /**
     * Check if value is hidden for specified visibility mode.
     * 
     * @param value
     * @param visibilityMode
     * @return
     */
    private boolean isHidden(CoverableValue<?> value, String visibilityMode) {
        // "public" is never hidden, "shared" is hidden only in "others" mode, and any other level
        // is visible only in "owner" mode; a null level throws.
        if (value.getLevel().equals("public")) {
            return false;
        } else if (value.getLevel().equals("shared")) {
            return visibilityMode.equals("others");
        } else {
            return !visibilityMode.equals("owner");
        }
    }
    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.portal.services.user.UserBusinessService#removeUserAvatar(java.lang.String)
     */
    public boolean removeUserAvatar(String userId) {
            // Returns the profile service's own result for removing the "avatar" part.
            return (profileService.removeProfilePart(userId, "avatar"));
    }

    /**
     * Rebuilds a user's auto-created resources from the stored profile; because missing
     * collections are the only ones created, rerunning it for an initialized user does not
     * duplicate them.
     */
    @Override
    public void verifyUserConfiguration(String userId) {
        // get user profile
        UserProfile userProfile = getUserProfile(userId);
        // and initialize resources for user
        initializeUserConfiguration(userProfile.getId(), (String)userProfile.getName().getValue(), (String)userProfile.getSurname().getValue(), (String)userProfile.getEmail().getValue());
    }
    
    /**
     * Helper method to initialize all user auto-created resources.
     * 
     * @param id
     * @param name
     * @param surname
     * @param email
     */
    private void initializeUserConfiguration(String id, String name, String surname, String email) {
        // create mailboxes
        createUserMailboxes(id, name, surname);
        // create special collections for the new user
        createUserCollections(id, name, surname);
        // create the new user entry in the profile service
        createUserProfile(id, name, surname);
        // allow all email notification types for this user's address
        removeBlockedEmailNotifications(email);
    }

    /**
     * Matches users by the stored "full-name" attribute in this security domain, with null
     * filters, zero paging values and no extra data parts.
     */
    @Deprecated
    public List<BriefUserData> searchUsersWithFullName(String fullName) {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("full-name", fullName);
        PaginationResult<UserData> users = userCatalog.searchUsers(securityDomain, null, null, attributes,
                null, 0, 0, new UserData.UserDataParts[0]);
        List<UserData> searchResults = users.getResults();
        // Each catalog result is mapped through the same transformation as getBriefUserData and
        // copied into a new list.
        return new ArrayList<BriefUserData>(CollectionUtils.collect(searchResults, new Transformer() {
            @Override
            public Object transform(Object input)
            {
                // basic transformation
                return transformUserDataToBriefUserData((UserData)input);
            }
        }));
    }

    // ------------------------ GETTERS --------------------------

    /**
     * Check whether user registration confirmation is active.
     * 
     * @return
     */
    private boolean isRegistrationConfirmation() {
        return registrationConfirmation;
    }

    /**
     * Set whether user registration confirmation is active.
     * 
     * @param registrationConfirmation
     */
    public void setRegistrationConfirmation(boolean registrationConfirmation) {
        // When set to false, new accounts are added without the INACTIVE flag and no confirmation
        // is requested.
        this.registrationConfirmation = registrationConfirmation;
    }

    /**
     * Get number of days, for which user password is valid.
     * 
     * @return
     */
    public int getPasswordValidity() {
        return passwordValidity;
    }

    /**
     * Set number of days, for which user password is valid.
     * 
     * @param passwordValidity
     */
    public void setPasswordValidity(int passwordValidity) {
        // Read by generateCredential each time a credential is created, so a change affects only
        // credentials created afterwards.
        this.passwordValidity = passwordValidity;
    }
    
    /**
     * Sets the confirmable action manager.
     * @param confirmableActionManager the new confirmable action manager
     */
    public void setConfirmableActionManager(ConfirmableActionManager confirmableActionManager) {
        this.confirmableActionManager = confirmableActionManager;
    }
    
    /**
     * Sets the mailbox service.
     * @param mailboxService the new mailbox service
     */
    public void setMailboxService(MailboxService mailboxService) {
        this.mailboxService = mailboxService;
    }

    public CollectionService getCollectionService()
    {
        return collectionService;
    }

    public void setCollectionService(CollectionService collectionService)
    {
        this.collectionService = collectionService;
    }

    /**
     * Sets the black list service
     * @param emailNotificationsBlackList blackList service
     */
    public void setEmailNotificationsBlackList(EmailNotificationsBlackList emailNotificationsBlackList) {
        this.emailNotificationsBlackList = emailNotificationsBlackList;
    }
    
    @Override
    public void afterPropertiesSet() {
        // Parent checks run first, then this class's own dependencies.
        super.afterPropertiesSet();
        Assert.notNull(emailNotificationsBlackList, "emailNotificationsBlackList required");
        Assert.notNull(passwordValidity, "passwordValidity required");
        Assert.notNull(registrationConfirmation, "registrationConfirmation required");
        
        // confirmableActionManager is required only when registration confirmation is enabled.
        if(registrationConfirmation)
            Assert.notNull(confirmableActionManager, "confirmableActionService required");
    
        Assert.notNull(mailboxService, "mailboxService required");
        Assert.notNull(collectionService, "collectionService required");
        Assert.notNull(emailNotificationsBlackList, "emailNotificationsBlackList required");
    }

    public boolean isLoggedIn() {
        // A session counts as logged in whenever its current credentials are not anonymous.
        LoggedUserData userData = getCurrentCredentials();
        return !userData.isAnonymous();
    }
	
}
