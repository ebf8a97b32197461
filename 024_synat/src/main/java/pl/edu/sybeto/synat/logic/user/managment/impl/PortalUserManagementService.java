/*
 * Manages the portal side of user accounts on top of the user catalog inherited from the
 * authentication base class. It creates and activates accounts, sends invitations, changes
 * passwords and emails, and keeps stored profiles in step with the catalog. Steps that need a
 * mailed confirmation go through confirmableActionManager under the ACT_ action names, with the
 * login placed in the action parameters. Deletion has two phases: markUserToDelete removes the
 * catalog user and flags the profile with a scheduled date, and a periodic deleteUsers call later
 * clears the resources of each flagged profile whose date has passed. verifyUserConfiguration
 * rebuilds a profile's mailboxes, collections and email references and clears any pending deletion
 * mark.
 */
package pl.edu.sybeto.synat.logic.user.managment.impl;

import com.google.common.net.MediaType;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.security.core.context.SecurityContextHolder;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.api.services.profile.ProfileService;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.ChangePasswordResult;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.Credential;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.LoginPasswordCredential;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserExistsException;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserEmail;
import pl.edu.sybeto.synat.logic.mail.notifications.EmailNotificationsBlackList;
import pl.edu.sybeto.synat.logic.model.general.BriefDataFactory;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.CollectionUserData;
import pl.edu.sybeto.synat.logic.model.general.CollectionVisibility;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileEmail;
import pl.edu.sybeto.synat.logic.model.user.UserProfileFile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileFileType;
import pl.edu.sybeto.synat.logic.model.user.UserProfileQuery;
import pl.edu.sybeto.synat.logic.model.user.UserProfileTransformer;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipManagementService;
import pl.edu.sybeto.synat.logic.services.collection.CollectionRole;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.collection.CollectionTypes;
import pl.edu.sybeto.synat.logic.services.messaging.MailboxService;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.observation.ObservationService;
import pl.edu.sybeto.synat.logic.services.user.ConfirmableActionManager;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;
import pl.edu.sybeto.synat.logic.services.user.exception.UserProfileFileNotFoundException;
import pl.edu.sybeto.synat.logic.services.user.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.logic.services.user.model.PortalUserDetails;
import pl.edu.sybeto.synat.logic.services.user.profile.UserProfileService;
import pl.edu.sybeto.synat.logic.user.managment.UserResourceDeleter;

/**
 * Implementation of UserManagementService interface.
 */
public class PortalUserManagementService extends PortalUserAuthenticationService implements UserManagementService {

    /**
     * Names of the confirmable actions this class requests; each one is passed as the first
     * argument of confirmableActionManager.requestAction, directly or through the private
     * requestAction helper.
     */
    public static final String ACT_ACTIVATE_USER = "activateUser";
    public static final String ACT_REQUEST_PASSWORD_RESET = "requestPasswordReset";
    public static final String ACT_INVITE_USER = "inviteUser";
    public static final String ACT_CHANGE_EMAIL = "changeEmail";
    // 30 days
    public static final long   USER_DELETE_TRESHOLD_IN_MILLIS = 2592000000L;

    /**
     * Page size of the flagged-profile query in deleteUsers; it limits how many profiles one fetch
     * returns, not how many a run processes, since the loop walks through every reported page.
     */
    private static final int   DEFAULT_PAGE_SIZE = 1000;

    /** logger */
    protected Logger logger = LoggerFactory.getLogger(PortalUserManagementService.class);

    private ConfirmableActionManager confirmableActionManager;
    private MailboxService mailboxService;
    private UserProfileService userProfileService;
    /** the platform's profile service (synat-profile), whose profile events put the user into the people index */
    private ProfileService platformProfileService;

    private CollectionService collectionService;

    private EmailNotificationsBlackList emailNotificationsBlackList;
    private UserResourceDeleter userResourceDeleter;
    private UserResourceDeleter groupDeleter;

    private AuthorshipManagementService authorshipManagementService;
    private ObservationService observationService;

    /**
     * Grace period that markUserToDelete adds to the current time; it starts at
     * USER_DELETE_TRESHOLD_IN_MILLIS and setThresholdInMillis can replace it, e.g. with 0 a marked
     * profile qualifies on the first deleteUsers run after the marking instant.
     */
    private long thresholdInMillis =  USER_DELETE_TRESHOLD_IN_MILLIS;

    /**
     * Initializes mailboxes of the given user.
     */
    @Override
    protected void createUserMailboxes(String userId, String name, String surname) {
        // The interlocutor carries the display name joined from name and surname, and the mailbox
        // service receives it when it sets up this user's mailboxes.
        InternalUserInterlocutor userInterloc = new InternalUserInterlocutor(userId,
                UserProfileUtils.createFullName(name, surname));
        mailboxService.initializeUsersMailboxes(userInterloc);
    }

    /**
    * Changes user's password.
    * 
    */
   @Override
    public ChangePasswordResult changePassword(String userId, String currentPassword, String newPassword) {
       // The result comes straight from the user catalog; this class adds no checks of its own.
       return userCatalog.changePassword(userId, currentPassword, newPassword);
    }

    /**
     * Marks profile and removes user from user catalog. Marked profile to delete will be deleted during periodical
     * resources cleaning.
     */
    @Override
    public boolean markUserToDelete(String userCatalogId) {
        logger.trace("DELETE USER: {}", userCatalogId);
        // The profile is looked up by catalog id before the catalog removal, so a lookup failure
        // stops the method before anything is removed.
        UserProfile userProfile = this.getUserProfileByUserCatalogId(userCatalogId);
        // Worked example: with the default threshold, a call at time T schedules deletion for T +
        // 2592000000 ms; the same instant goes to the catalog as a long and to the profile as a
        // Date.
        long deletionScheduledTime = System.currentTimeMillis() + this.getThresholdInMillis();

        Date deletionScheduledDate = new Date(deletionScheduledTime);
        // The profile is flagged only when the catalog reports success; on false nothing on the
        // portal side changes.
        boolean result = userCatalog.removeUser(userCatalogId, deletionScheduledTime);
        if (result) {
            this.markProfileToDelete(userProfile, deletionScheduledDate);
            return true;
        } else
            return false;
    }

    /**
     * Adds MARKED_TO_DELETE to the profile's existing flags and stores the scheduled date;
     * deleteUsers selects profiles by this flag and shouldBeDeleted compares the date.
     */
    private void markProfileToDelete(UserProfile userProfile, Date deletionScheduledDate) {
        Set<String> newFlags = userProfile.getFlags();
        newFlags.add("MARKED_TO_DELETE");
        userProfile.setFlags(newFlags);
        userProfile.setDeletionScheduledDate(deletionScheduledDate);
        // Saved through updateCurrentUserProfile, which also refreshes the logged-in principal
        // when that principal is a PortalUserDetails.
        updateCurrentUserProfile(userProfile);
    }

    /**
     * Reverses markProfileToDelete by removing the flag and clearing the date; the profile is
     * written only when the flag was present, so an unmarked profile causes no save.
     */
    private void unMarkProfileToDelete(UserProfile userProfile) {
        Set<String> flags = userProfile.getFlags();
        if (flags.contains("MARKED_TO_DELETE")) {
            flags.remove("MARKED_TO_DELETE");
            userProfile.setFlags(flags);
            userProfile.setDeletionScheduledDate(null);
            updateCurrentUserProfile(userProfile);
        }
    }

    /**
     * For user profiles scheduled to delete this method checks grace period expiration. For each profile having
     * expired grace period removes all user resources and the the profile itself.
     */
    public void deleteUsers() {

        // Only profiles carrying MARKED_TO_DELETE are fetched, page by page from page 0.
        UserProfileQuery query = new UserProfileQuery();
        query.setFlag("MARKED_TO_DELETE");
        query.setPageSize(DEFAULT_PAGE_SIZE);

        int pageNo = 0;
        int totalPageNumber = 0;

        do {
            query.setPageNo(pageNo);
            Page<UserProfile> userProfilePage = userProfileService.fetchPage(query);
            List<UserProfile> userProfiles = userProfilePage.getResult();

            for (UserProfile userProfile : userProfiles) {
                // The current time is taken again for each profile, so a long run compares later
                // profiles against a later instant.
                DateTime now = new DateTime();
                // A profile with no date, or with a date not yet passed, stays flagged and is
                // examined again on a later run.
                if (shouldBeDeleted(userProfile, now)) {
                    logger.trace("USER PROFILE DELETED: {}", userProfile.getId());
                    // The same cleanup sequence as deleteUser, with the profile update kept last.
                    deleteUserMailResources(userProfile.getId());
                    deleteSpecialCollectionsContent(userProfile.getId());
                    removeUserAvatar(userProfile.getId());
                    deleteNonPublicUserCollections(userProfile.getId());
                    userResourceDeleter.deleteUserResources(userProfile.getId());
                    groupDeleter.deleteUserResources(userProfile.getId());
                    // this is last operation after the user resources was deleted
                    userRemovalProfileUpdate(userProfile.getId());
                }
            }

            // The page count is read from every fetched page; e.g. a page reporting 3 total pages
            // leads to fetches of pages 0, 1 and 2, and a count of 0 ends the loop after the first
            // fetch.
            totalPageNumber = userProfilePage.getTotalPages();
        } while (++pageNo < totalPageNumber);
    }

    /**
     * Removes all resources of the user of the given profile id at once and marks the profile deleted, as
     * deleteUsers does for a profile whose grace period expired.
     */
    @Override
    public void deleteUser(String userId) {
        // Unlike deleteUsers, no flag or date is checked here, so the cleanup runs whether or not
        // the profile was marked.
        deleteUserMailResources(userId);
        deleteSpecialCollectionsContent(userId);
        removeUserAvatar(userId);
        deleteNonPublicUserCollections(userId);
        userResourceDeleter.deleteUserResources(userId);
        groupDeleter.deleteUserResources(userId);
        userRemovalProfileUpdate(userId);
    }

    /**
     * blocks searching the user by e-mail, hides user from search results and replaces all profile flags with the
     * deleted flag;
     */
    void userRemovalProfileUpdate(String userId) {
        // Looked up by profile id, not by catalog id as in markUserToDelete.
        UserProfile userProfile = this.getUserProfileById(userId);
        userProfile.setBlockSearchingByEmail(true);
        userProfile.setHideFromSearchResults(true);
        // A new set replaces the old flags, so MARKED_TO_DELETE disappears and the profile no
        // longer matches the deleteUsers query.
        Set<String> newFlags = new HashSet<String>();
        newFlags.add("DELETED");
        userProfile.setFlags(newFlags);
        // Saved directly through profileService, without the security context update that
        // updateCurrentUserProfile performs.
        profileService.addOrUpdateUserProfile(userProfile);
    }

    /**
     * Removes mail messages associated with particular user.
     */
    void deleteUserMailResources(String userId) {
        // Only the user id is given to the mailbox service here; the display name is left empty.
        InternalUserInterlocutor userInterloc = new InternalUserInterlocutor(userId, "");
        mailboxService.deleteUserMailMessages(userInterloc);
    }

    /**
     * Removes all documents from special collections associated with particular user.
     */
    void deleteSpecialCollectionsContent(String userId) {
        // Every special collection type is checked; for each one the user has, its documents are
        // removed while the collection itself is kept.
        for (CollectionTypes collectionType : CollectionTypes.values())
            if (collectionType.isSpecialCollection()) {
                CollectionData collection = collectionService.fetchSpecialCollection(userId, collectionType.getTypeName());
                // A type for which the user has no collection returns null and is skipped.
                if (collection != null)
                    collectionService.removeAllDocuments(collection.getId(), userId);
            }
    }

    /**
     * Removes all non-public editable collections created by particular user.
     */
    void deleteNonPublicUserCollections(String userId) {
        // Only non-public collections that list userId among their creators are deleted; public
        // collections and collections created by others stay even when the user could edit them.
        for (CollectionData collection : collectionService.listEditableCollections(userId)) {
            if (!CollectionVisibility.PUBLIC.equals(collection.getVisibility()))
                for (CollectionUserData user : collection.getUsers(CollectionRole.CREATOR)) {
                    if (StringUtils.equals(userId, user.getUserId())) {
                        collectionService.deleteCollection(collection.getId(), userId);
                    }
                }
        }
    }

    /**
     * Checks if user should be deleted.
     * 
     * @return true if <code>now</code> is after the deletion scheduled date.
     */
    protected boolean shouldBeDeleted(UserProfile userProfile, DateTime now) {
        Date date = userProfile.getDeletionScheduledDate();
        
        // A flagged profile without a date is logged and kept rather than deleted, so it does not
        // stop the run.
        if (date == null) {
            logger.error("There is no deletion shceduled date set in user profile {} but the user is mark to delete.",
                    userProfile.getId());
            return false;
        }
        DateTime deletionScheduledDateTime = new DateTime(userProfile.getDeletionScheduledDate()).toDateTime();
        // The comparison is strict: at exactly the scheduled instant the profile is not yet due.
        if (now.isAfter(deletionScheduledDateTime)) {
            return true;
        } else
            return false;
    }

    /**
     * @see pl.edu.sybeto.synat.logic.services.user.UserManagementService#removeUserAvatar(String)
     */
    @Override
    public boolean removeUserAvatar(String userId) {
        try {
            // Returns the result of removing the profile file with business id "avatar", the id
            // that saveUserAvatar stores.
            return profileService.removeUserProfileFile(userId, "avatar");
        } catch (UserProfileFileNotFoundException | UserProfileNotFoundException e) {
            // A missing avatar and a missing profile both end in false after a trace log; any
            // other exception propagates.
            logger.trace("User with id: {} doesn't have avatar", userId);
        }
        return false;
    }

    /**
     * @see pl.edu.sybeto.synat.logic.services.user.UserManagementService#updateCurrentUserProfileViewParameter(pl.edu.sybeto.synat.logic.model.user.UserProfile,
     *      String, String)
     */
    public void updateCurrentUserProfileViewParameter(UserProfile profile, String parameterName, String parameterValue) {
        try {
            // A missing profile is only logged, and the caller is not told that nothing changed.
            profileService.updateUserProfileVisualParameter(profile.getId(), parameterName, parameterValue);
        } catch (UserProfileNotFoundException e) {
            logger.warn("Couldn't update parameter", e);
        }
    }

    /**
     * Creates user catalog data holding name and surname taken from the profile.
     * 
     * @param profile
     * @return
     */
    private UserData createUserData(UserProfile profile) {
        // Only name and surname go to the catalog; both must be non-null on the profile because
        // getValue is called on each.
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("name", profile.getName().getValue());
        attributes.put("surname", profile.getSurname().getValue());

        User user = new User();
        user.setAttributes(attributes);

        UserData userData = new UserData();
        userData.setUser(user);

        return userData;
    }

    /**
     * @see pl.edu.sybeto.synat.logic.services.user.UserManagementService#updateCurrentUserProfile(pl.edu.sybeto.synat.logic.model.user.UserProfile)
     */
    @Override
    public void updateCurrentUserProfile(UserProfile profile) {
        // The profile is stored first and the session principal updated afterwards, so the current
        // session shows the saved name and surname.
        profileService.addOrUpdateUserProfile(profile);
        logger.debug("Profile data saved for userId: " + profile.getId());
        updateSecurityContext(profile);
    }

    /**
     * @see pl.edu.sybeto.synat.logic.services.user.UserManagementService#updateCurrentUserCatalogData(pl.edu.sybeto.synat.logic.model.user.UserProfile)
     */
    @Override
    public void updateCurrentUserCatalogData(UserProfile profile) {
        UserData userData = createUserData(profile);
        // The catalog entry is addressed by the profile's catalog id, not by its profile id.
        userCatalog.updateUserData(profile.getUserCatalogId(), userData);
        logger.debug("Catalog User data saved for profile id: " + profile.getId());
    }

    /**
     * synchronizes a user profile with the user loaded by the User Catalog and saves the profile when there were
     * changes
     * 
     * @param userProfile
     */
    @Override
    public void synchronizeUserProfileWithUser(UserProfile userProfile) {
        // The catalog user is loaded with sensitive data in the inherited security domain; when
        // none is found the profile is left untouched.
        UserData userData = userCatalog.loadUser(
                userProfile.getUserCatalogId(), securityDomain, UserData.UserDataParts.SENSITIVE_DATA);
        if (userData == null)
            return;

        // The catalog user is turned into a temporary profile only so that emails, name and
        // surname can be compared in profile form.
        UserProfile userCatalogProfile = UserProfileTransformer.transformUserToUserProfile(null, userData.getUser());
        // Emails are merged first, and their result starts the change flag that the name and
        // surname checks may also set.
        boolean hasProfileUpdated = this.updateProfileEmailList(userProfile.getEmails(), userCatalogProfile.getEmails());

        // When name or surname differ, the catalog's value overwrites the profile's.
        if (!StringUtils.equals(userCatalogProfile.getName().getValue(), userProfile.getName().getValue())) {
            userProfile.getName().setValue(userCatalogProfile.getName().getValue());
            hasProfileUpdated = true;
        }
        if (!StringUtils.equals(userCatalogProfile.getSurname().getValue(), userProfile.getSurname().getValue())) {
            userProfile.getSurname().setValue(userCatalogProfile.getSurname().getValue());
            hasProfileUpdated = true;
        }

        // The profile is saved once, and only when at least one field changed.
        if (hasProfileUpdated) {
            logger.warn("This synchronization should not happen very often, userId {}", userProfile.getId());
            profileService.addOrUpdateUserProfile(userProfile);
        }
    }

    /**
     * Makes the profile's email list equal to the catalog's while keeping the profile's contact
     * choice. Worked example: catalog [a, b], profile [a(contact), c] gives a found with contact
     * kept, b new, so the list becomes [a(contact), b] and true is returned.
     */
    private boolean updateProfileEmailList(List<UserProfileEmail> profileEmailList, List<UserProfileEmail> userCatalogEmailList) {
        boolean hasUpdated = false;
        boolean isContactEmailExists = false;

        List<UserProfileEmail> processedEmailList = new ArrayList<UserProfileEmail>();
        processedEmailList.addAll(userCatalogEmailList);

        for (UserProfileEmail email : processedEmailList) {
            // Emails are matched with UserProfileEmail.equals through indexOf.
            int index = profileEmailList.indexOf(email);
            if (index == -1) {
                hasUpdated = true;
                continue;
            }

            UserProfileEmail profileEmail = profileEmailList.get(index);
            // The catalog email takes over the profile's contact flag; its confirmed state stays
            // as the catalog has it, and a difference there counts as a change.
            email.setContact(profileEmail.isContact());

            if (profileEmail.isContact())
                isContactEmailExists = true;
            if (email.isConfirmed() != profileEmail.isConfirmed())
                hasUpdated = true;
        }

        // When none of the kept emails is marked as contact, the first catalog email becomes the
        // contact, e.g. a new profile with no emails gets the catalog's first address as contact.
        if (!isContactEmailExists && processedEmailList.size() > 0) {
            processedEmailList.get(0).setContact(true);
            hasUpdated = true;
        }

        // Catches profile emails missing from the catalog: catalog [a] with profile [a, c] differ
        // in size, so c is dropped.
        if (processedEmailList.size() != profileEmailList.size())
            hasUpdated = true;

        if (hasUpdated) {
            // The list is changed in place, so the caller's UserProfile sees the merged emails
            // without any setter call.
            profileEmailList.clear();
            profileEmailList.addAll(processedEmailList);
        }

        return hasUpdated;
    }

    /**
     * updates all user references via emails in other modules.
     * 
     * @param profile
     */
    @Override
    public void updateUserReferences(UserProfile profile) {
        // Only confirmed emails are used; for each one, authorship and notification records tied
        // to that address are switched to the profile id.
        for (String email : profile.getConfirmedEmails()) {
            authorshipManagementService.switchUserId(email, profile.getId());
            observationService.switchNotificationsUser(email, profile.getId());
        }
    }

    /**
     * Updates security context.
     * 
     * @param userProfile
     */
    protected void updateSecurityContext(UserProfile userProfile) {
        // Does nothing when there is no authentication or when the principal is not a
        // PortalUserDetails.
        if (SecurityContextHolder.getContext().getAuthentication() != null) {
            Object principal = SecurityContextHolder.getContext().getAuthentication().getPrincipal();

            if (principal instanceof PortalUserDetails) {
                PortalUserDetails userDetails = (PortalUserDetails) principal;
                userDetails.setName(userProfile.getName().getValue());
                userDetails.setSurname(userProfile.getSurname().getValue());
                userDetails.setUserProfile(userProfile);
            }
        }
    }

    /**
     * @see pl.edu.sybeto.synat.logic.services.user.UserManagementService#saveUserAvatar(String, java.io.InputStream)
     */
    @Override
    public void saveUserAvatar(String userId, InputStream avatar) throws IOException, UserProfileNotFoundException {
        // A null stream stores nothing and raises no error.
        if (avatar != null) {
            UserProfileFile avatarFile = new UserProfileFile();
            // The fixed business id "avatar" lets a later save update the same file and lets
            // removeUserAvatar find it.
            avatarFile.setBusinessId("avatar");
            avatarFile.setData(avatar);
            avatarFile.setName("avatar");
            avatarFile.setProfileId(userId);
            avatarFile.setSize(-1);
            // Guava's MediaType.type() returns only the top-level type, so the stored MIME type is
            // "image".
            avatarFile.setMimeType(MediaType.JPEG.type());// it's an image
            avatarFile.setType(UserProfileFileType.AVATAR);
            avatarFile.setModificationTimestamp(new Date());

            logger.debug("ProfilePart created: " + avatarFile.toString());
            profileService.addOrUpdateUserProfileFile(avatarFile);
            logger.debug("Avatar saved for userId: " + userId);
        }
    }

    /**
     * Checks if provided e-mail is available, i.e. not yet used in the user catalog.
     */
    @Override
    public boolean checkIfEmailAvailable(String newEmail) {
        // True when the catalog reports that no account uses the address.
        return !userCatalog.isEmailExists(newEmail);
    }

    /**
     * verifies and processes all information in a user profile and a user object
     * 
     * @param profile
     */
	public void initializeUserProfile(UserProfile profile) {
    	// Order: mailboxes, then missing special collections, then the profile if absent, then
    	// unblocking notifications for confirmed emails; collections and profile are created only
    	// when absent, so a repeated call does not duplicate them.
    	this.createUserMailboxes(profile.getId(), profile.getName().getValue(), profile.getSurname().getValue());
        this.createUserCollections(profile.getId());
        this.createUserProfile(profile);
        this.removeBlockedEmailNotifications(profile.getConfirmedEmails());
    }

    /**
     * create base user collections
     * 
     * @param userId
     */
    protected void createUserCollections(String userId) {
        // Each special collection type the user does not yet have gets a new collection; existing
        // ones are left as they are.
        for (CollectionTypes collectionType : CollectionTypes.values())
            if (collectionType.isSpecialCollection()
                    && (collectionService.fetchSpecialCollection(userId, collectionType.getTypeName()) == null)) {
                // The collection name comes from the collection type applied to the user id.
                CollectionData cd = new BriefDataFactory().createCollectionData("", collectionType.getCollectionName(userId));

                cd.setType(collectionType);
                cd.addUser(userId, CollectionRole.CREATOR);
                cd.addUser(userId, CollectionRole.EDITOR);
                // New special collections are hidden, and the user is their creator and their
                // editor (the collection service lets only editors attach and remove documents).
                cd.setVisibility(CollectionVisibility.HIDDEN);
                // The id returned by the collection service is only logged.
                String collectionId = collectionService.addCollection(cd);
                logger.debug("Collection of type \"{}\" added id:{}", collectionType.getTypeName(), collectionId);
            }
    }

    /**
     * @see pl.edu.sybeto.synat.logic.services.user.UserManagementService#verifyUserConfiguration(String)
     */
    @Override
    public void verifyUserConfiguration(String userCatalogId) {
        // Looks up the profile by catalog id, then runs the profile-based verification on it.
        UserProfile userProfile = this.getUserProfileByUserCatalogId(userCatalogId);
        verifyUserConfiguration(userProfile);
    }

    /**
     * verifies user configuration
     * @param userProfile
     */
    public void verifyUserConfiguration(UserProfile userProfile) {

        // A null profile, e.g. when no profile exists for the catalog id, fails here with a
        // NullPointerException before anything is created.
        Objects.requireNonNull(userProfile);

        // The profile is created if missing before synchronization may save it, references are
        // switched using the synchronized confirmed emails, and a pending deletion mark is cleared
        // last, so deleteUsers then skips this profile.
        this.initializeUserProfile(userProfile);
        this.synchronizeUserProfileWithUser(userProfile);
        this.updateUserReferences(userProfile);
        this.unMarkProfileToDelete(userProfile);
    }

    /**
     * sends an invitation to join the Synat system
     */
    @Override
    public void inviteUser(String name, String surname, String email, String affiliation, Locale locale) {

        // An existing catalog user with this email raises UserExistsException and no invitation is
        // requested.
        UserData userData = userCatalog.loadUserByEmail(email, securityDomain, UserData.UserDataParts.SAFE_SENSITIVE_DATA);
        if (userData != null)
            throw new UserExistsException(userData.getUser());

        Map<String, Object> actionParams = new HashMap<String, Object>();
        actionParams.put("login", email);

        // Parameters are "key:value" strings; a null name, surname or affiliation becomes empty,
        // e.g. a null surname gives "surname:".
        confirmableActionManager.requestAction(ACT_INVITE_USER, new Serializable[] { "login:" + email, "name:" + StringUtils.defaultString(name), "surname:" + StringUtils.defaultString(surname),
                "affiliation:" + StringUtils.defaultString(affiliation) }, email, actionParams, locale);

    }

    /**
     * @param emails
     */
    protected void removeBlockedEmailNotifications(Set<String> emails) {
        // Each given email is allowed all notification types in the blacklist.
        for (String email : emails)
            emailNotificationsBlackList.allowAllNotificationsTypesForEmail(email);
    }

    /**
     * Stores the profile only if it doesn't exist yet.
     * 
     * @param profile
     */
    protected void createUserProfile(UserProfile profile) {
        // Existence is tested through the exception: an existing profile is never overwritten, and
        // only a missing one is stored.
        try {
            profileService.getUserProfile(profile.getId());
        } catch (UserProfileNotFoundException e) {
            profileService.addOrUpdateUserProfile(profile);
        }
    }

    /**
     * @see pl.edu.sybeto.synat.logic.services.user.UserManagementService#sendEmailConfirmationLink(java.lang.String)
     */
    public boolean sendEmailConfirmationLink(String email) {
        return this.userCatalog.sendEmailConfirmationLink(email);
    }

    /**
     * @see pl.edu.sybeto.synat.logic.services.user.UserManagementService#addUserEmail(java.lang.String, java.lang.String)
     */
    public boolean addUserEmail(String userCatalogId, String email) {
        return this.userCatalog.addEmail(userCatalogId, email);
    }

    /**
     * @see pl.edu.sybeto.synat.logic.services.user.UserManagementService#removeUserEmail(java.lang.String)
     */
    public boolean removeUserEmail(String email) {
        return this.userCatalog.removeEmail(email);
    }

    /**
     * The user starts with the INACTIVE flag (locked) and the given password; the activation request
     * is mailed to the email.
     */
    @Override
    public String createUser(String username, String password, String email, String fullName, Map<String, String> attributes) {
        // The identification derived from the username serves both for the duplicate check and as
        // the new user's only identifier.
        String identification = getIdentification(username);
        UserData userData = userCatalog.loadUser(identification, securityDomain, UserData.UserDataParts.SAFE_SENSITIVE_DATA);
        if (userData != null)
            throw new UserExistsException(userData.getUser());
        User user = new User();
        user.setIdentifiers(new HashSet<String>(Arrays.asList(identification)));
        user.setDomain(securityDomain);
        user.setRoles(new HashSet<String>(Arrays.asList("ROLE_USER")));
        // A new account holds ROLE_USER and the FLAG_INACTIVE flag; the caller's attributes are
        // copied and full-name is added or overwritten.
        user.setFlags(new HashSet<String>(Arrays.asList(FLAG_INACTIVE)));
        Map<String, String> userAttributes = new HashMap<String, String>(attributes);
        userAttributes.put("full-name", fullName);
        user.setAttributes(userAttributes);
        user.setEmails(new ArrayList<UserEmail>(Arrays.asList(new UserEmail(email))));
        // The catalog assigns the user id, which also becomes the profile id below.
        String userId = userCatalog.addUser(user);
        // With null user data no old credentials are deleted; a password credential is simply
        // added.
        setPassword(null, userId, password);
        // the portal's side of the new account (profile under the catalog id, mailboxes, special collections), which
        // the activation link and the login read
        UserProfile profile = UserProfileTransformer.transformUserToUserProfile(null,
                userCatalog.loadUser(identification, securityDomain, UserData.UserDataParts.SAFE_SENSITIVE_DATA).getUser());
        // The id from addUser replaces whatever id the transformed profile held.
        profile.setId(userId);
        // a new account: /user/firstLogin and the dashboard see its first login
        profile.setFirstLogin(true);
        initializeUserProfile(profile);
        // createUser calls the platform profile service directly, and its setter is not marked
        // required, so account creation needs it configured.
        platformProfileService.addUserProfile(userId);
        // The activation request is mailed to the given email, while the "login" action parameter
        // holds the username.
        requestAction(ACT_ACTIVATE_USER, email, username, "login:" + username, "userId:" + userId);
        return userId;
    }

    @Override
    public String inviteUser(String email, String firstName, String lastName, String token, boolean sendEmail, Locale locale) {
        // With sendEmail false nothing is requested and null is returned; otherwise the
        // confirmable action manager's result is returned.
        if (!sendEmail)
            return null;
        Map<String, Object> actionParams = new HashMap<String, Object>();
        actionParams.put("login", email);
        // Unlike the other inviteUser, this overload checks for no existing user and carries a
        // token instead of an affiliation.
        return confirmableActionManager.requestAction(ACT_INVITE_USER, new Serializable[] { "login:" + email, "name:" + StringUtils.defaultString(firstName),
                "surname:" + StringUtils.defaultString(lastName), "token:" + token }, email, actionParams, locale);
    }

    @Override
    public void requestPasswordReset(String uid) {
        UserData userData = loadUserData(uid);
        // getEmail falls back to uid when the user has no email, so the request is then addressed
        // to the login itself.
        requestAction(ACT_REQUEST_PASSWORD_RESET, getEmail(userData, uid), uid, "login:" + uid, "userId:" + userData.getId());
    }

    @Override
    public void changePassword(String uid, String newPassword) {
        UserData userData = loadUserData(uid);
        // Replaces the user's active and expired credentials with one holding the new password.
        setPassword(userData, userData.getId(), newPassword);
    }

    /** The confirmation request goes to the user's current email. */
    @Override
    public void changeEmailRequest(String uid, String newEmail) {
        // The confirmation goes to the current address, and both the old and the new address are
        // kept in the action parameters.
        String email = getEmail(loadUserData(uid), uid);
        requestAction(ACT_CHANGE_EMAIL, email, uid, "email:" + email, "newEmail:" + newEmail);
    }

    /** @param token the current email of the user */
    @Override
    public void changeEmail(String token, String newEmail) {
        // The token is looked up as an email address; an unknown address throws
        // UserNotFoundException before any change.
        UserData userData = userCatalog.loadUserByEmail(token, securityDomain, UserData.UserDataParts.SAFE_SENSITIVE_DATA);
        if (userData == null)
            throw new UserNotFoundException(token, securityDomain);
        // The new address is added before the old one is removed.
        userCatalog.addEmail(userData.getId(), newEmail);
        userCatalog.removeEmail(token);
    }

    @Override
    public void activateUser(String uid) {
        // The inactive flag is removed from the loaded user and the whole user is written back to
        // the catalog.
        User user = loadUserData(uid).getUser();
        user.getFlags().remove(FLAG_INACTIVE);
        userCatalog.updateUser(user);
    }

    @Override
    public void activateUser(String token, String uid) {
        UserData userData = loadUserData(uid);
        userData.getUser().getFlags().remove(FLAG_INACTIVE);
        userCatalog.updateUser(userData.getUser());
        // After activation the user's active and expired credentials are replaced by one whose
        // password is the token.
        setPassword(userData, userData.getId(), token);
    }

    /** Replaces the active and expired credentials of the user (none when userData is null) with a password one. */
    private void setPassword(UserData userData, String userId, String password) {
        // Only ACTIVE and EXPIRED credentials are deleted; credentials in any other status are
        // kept.
        if (userData != null)
            for (Credential credential : userData.getCredentials())
                if (credential.getStatus() == Credential.STATUS.ACTIVE || credential.getStatus() == Credential.STATUS.EXPIRED)
                    userCatalog.deleteCredential(credential.getId());
        userCatalog.addCredential(new LoginPasswordCredential(userId, password, 0L, Credential.STATUS.ACTIVE));
    }

    private String getEmail(UserData userData, String login) {
        List<UserEmail> emails = userData.getUser().getEmails();
        // Worked example: a user with no emails yields the login itself; otherwise the first
        // stored address is returned.
        return emails == null || emails.isEmpty() ? login : emails.get(0).getAddress();
    }

    /**
     * The locale comes from the current thread's LocaleContextHolder, whereas both inviteUser
     * overloads take it from the caller.
     */
    private void requestAction(String action, String email, String login, Serializable... params) {
        Map<String, Object> actionParams = new HashMap<String, Object>();
        actionParams.put("login", login);
        confirmableActionManager.requestAction(action, params, email, actionParams, LocaleContextHolder.getLocale());
    }

    /**
     * markUserToDelete reads the grace period through this getter.
     */
    public long getThresholdInMillis() {
        return thresholdInMillis;
    }

    public void setThresholdInMillis(long thresholdInMillis) {
        this.thresholdInMillis = thresholdInMillis;
    }

    /*--------SPRING CONFIGURATOIN--------*/

    @Required
    public void setConfirmableActionManager(ConfirmableActionManager confirmableActionManager) {
        this.confirmableActionManager = confirmableActionManager;
    }

    @Required
    public void setMailboxService(MailboxService mailboxService) {
        this.mailboxService = mailboxService;
    }

    public void setPlatformProfileService(ProfileService platformProfileService) {
        this.platformProfileService = platformProfileService;
    }

    @Required
    public void setUserProfileService(UserProfileService userProfileService) {
        this.userProfileService = userProfileService;
    }

    @Required
    public void setCollectionService(CollectionService collectionService) {
        this.collectionService = collectionService;
    }

    @Required
    public void setEmailNotificationsBlackList(EmailNotificationsBlackList emailNotificationsBlackList) {
        this.emailNotificationsBlackList = emailNotificationsBlackList;
    }

    /**
     * Both deleters run for every removed user, this one first and the group deleter right after.
     */
    @Required
    public void setUserResourceDeleter(UserResourceDeleter userResourceDeleter) {
        this.userResourceDeleter = userResourceDeleter;
    }

    @Required
    public void setGroupDeleter(UserResourceDeleter groupDeleter) {
        this.groupDeleter = groupDeleter;
    }

    @Required
    public void setAuthorshipManagementService(AuthorshipManagementService authorshipManagementService) {
        this.authorshipManagementService = authorshipManagementService;
    }

    @Required
    public void setObservationService(ObservationService observationService) {
        this.observationService = observationService;
    }

}
