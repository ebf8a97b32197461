/*
 * Serves the portal's user operations by combining the current security credentials, catalog
 * entries and profile storage inherited from the authentication base class. Read methods resolve a
 * login or id to catalog data or a profile and shape it into portal models, while most writes are
 * passed to the injected UserManagementService. Anonymous callers get empty or null results
 * instead of lookups. Updating the current profile is the one write that also edits the catalog
 * user directly, after the management service has stored the profile.
 */
package pl.edu.sybeto.synat.logic.services.user.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

import pl.edu.sybeto.synat.api.services.profile.ProfilePart;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.model.general.BriefUserData;
import pl.edu.sybeto.synat.logic.model.user.CoverableValue;
import pl.edu.sybeto.synat.logic.model.user.LoggedUserData;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileEmail;
import pl.edu.sybeto.synat.logic.model.user.UserProfileFile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileQuery;
import pl.edu.sybeto.synat.logic.model.user.UserProfileTransformer;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;
import pl.edu.sybeto.synat.logic.services.user.exception.UserProfileFileNotFoundException;
import pl.edu.sybeto.synat.logic.services.user.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.logic.user.managment.impl.PortalUserAuthenticationService;
import pl.edu.sybeto.synat.portal.model.user.PortalUserAttributesConstants;

/**
 * The portal's view of users: the current user (from the security context), the catalog entries
 * (names in the attributes "name", "surname" and "full-name") and the profiles with their files.
 */
public class PortalUserBusinessService extends PortalUserAuthenticationService implements UserBusinessService {

    /**
     * Name of the profile part that holds the avatar, used both to check a profile's available
     * parts and to fetch the file.
     */
    private static final String AVATAR = "avatar";

    /**
     * Page size of the name search; only the first page is read, so at most this many users come
     * back.
     */
    private static final int SEARCH_LIMIT = 100;

    /**
     * Receives the profile, e-mail, avatar, password and deletion writes; set through the setter
     * before use.
     */
    private UserManagementService userManagementService;

    /**
     * The current user's login (an e-mail address); empty for anonymous users.
     */
    @Override
    public CoverableValue<String> getCurrentEmail() {
        LoggedUserData credentials = getCurrentCredentials();
        String email = credentials.isAnonymous() ? "" : credentials.getLogin();
        // The login is wrapped with the transformer's default visibility level, so anonymous users
        // get an empty string with that same level.
        return new CoverableValue<String>(email, UserProfileTransformer.DEFAULT_VISIBILITY_LEVEL);
    }

    /**
     * @return null for anonymous users
     */
    @Override
    public UserProfile getCurrentUserProfile() {
        LoggedUserData credentials = getCurrentCredentials();
        return credentials.isAnonymous() ? null : getUserProfile(credentials.getLogin());
    }

    /**
     * @return null for anonymous users
     */
    @Override
    public String getCurrentUserId() {
        LoggedUserData credentials = getCurrentCredentials();
        if (credentials.isAnonymous()) {
            return null;
        }
        // The id cached in the credentials is preferred; only when it is absent does a catalog
        // lookup by login supply it.
        return credentials.getUserId() != null ? credentials.getUserId() : loadUserData(credentials.getLogin()).getId();
    }

    @Override
    public boolean isLoggedIn() {
        return !getCurrentCredentials().isAnonymous();
    }

    @Override
    public boolean userExists(String username) {
        // A user exists when the catalog returns any entry for the identification built from the
        // name; only the safe-sensitive data parts are asked for.
        return userCatalog.loadUser(getIdentification(username), securityDomain, UserData.UserDataParts.SAFE_SENSITIVE_DATA) != null;
    }

    /**
     * Profiles whose name and surname match the words of the name: "Jan Kowalski" finds name "Jan"
     * and surname "Kowalski", a single word the surname.
     */
    @Override
    public List<BriefUserData> searchUsersWithFullName(String fullname) {
        List<BriefUserData> result = new ArrayList<BriefUserData>();
        // A null name becomes empty and splits into no words, so null or blank input returns an
        // empty list without querying.
        String[] words = StringUtils.split(StringUtils.defaultString(fullname));
        if (words.length == 0) {
            return result;
        }
        UserProfileQuery query = new UserProfileQuery();
        query.setSurname(words[words.length - 1]);
        if (words.length > 1) {
            // All words but the last form the name, joined by single spaces: "Jan Maria Kowalski"
            // gives name "Jan Maria" and surname "Kowalski".
            query.setName(StringUtils.join(words, ' ', 0, words.length - 1));
        }
        query.setPageSize(SEARCH_LIMIT);
        for (UserProfile profile : profileService.fetchPage(query).getResult()) {
            // Each profile's name and surname are unwrapped from their CoverableValue, with a
            // missing value kept as null.
            result.add(new BriefUserData(profile.getId(), value(profile.getName()), value(profile.getSurname())));
        }
        return result;
    }

    /**
     * @param userId login of the user in the catalog
     */
    @Override
    public BriefUserData getBriefUserData(String userId) {
        UserData userData = loadUserData(userId);
        Map<String, String> attributes = userData.getUser().getAttributes();
        BriefUserData data = new BriefUserData(userData.getId(), attributes.get("name"), attributes.get("surname"));
        // The full-name attribute wins when present; otherwise name and surname are joined and
        // trimmed, so name "Jan" with no surname gives "Jan" and neither attribute gives "".
        data.setName(attributes.containsKey("full-name") ? attributes.get("full-name")
                : StringUtils.trim(StringUtils.defaultString(attributes.get("name")) + " " + StringUtils.defaultString(attributes.get("surname"))));
        return data;
    }

    /**
     * @param avatarSize not used: avatars are kept in one size
     * @return the avatar file of the user's profile, null when the user has none
     */
    @Override
    public ProfilePart getUserAvatar(String userId, String avatarSize) {
        UserProfile profile;
        try {
            // The id is resolved to a profile first, and a missing profile means no avatar rather
            // than an error.
            profile = getUserProfileById(userId);
        } catch (UserProfileNotFoundException e) {
            return null;
        }
        // A null list of available parts is treated like a list without the avatar.
        if (profile == null || profileService.getAvailableUserProfileParts(profile.getId()) == null
                || !profileService.getAvailableUserProfileParts(profile.getId()).contains(AVATAR)) {
            return null;
        }
        UserProfileFile file = profileService.getUserProfileFile(profile.getId(), AVATAR);
        if (file == null || file.getData() == null) {
            return null;
        }
        try {
            // The whole stream is read into memory; a read failure becomes a
            // GeneralBusinessException naming the user, and the stream is closed whether or not
            // reading succeeded.
            return new ProfilePart(file.getMimeType(), IOUtils.toByteArray(file.getData()));
        } catch (IOException e) {
            throw new GeneralBusinessException(e, "Avatar of {} can't be read", userId);
        } finally {
            IOUtils.closeQuietly(file.getData());
        }
    }

    @Override
    public List<UserProfileEmail> getCurrentEmails() {
        LoggedUserData credentials = getCurrentCredentials();
        if (credentials.isAnonymous()) {
            return Collections.emptyList();
        }
        // The catalog user is passed through the profile transformer only to collect its e-mail
        // list; anonymous users get an empty list with no lookup.
        return UserProfileTransformer.transformUserToUserProfile(null, loadUserData(credentials.getLogin()).getUser()).getEmails();
    }

    @Override
    public UserProfileFile getUserAvatar(String userId) {
        try {
            // Unlike the other overload, the id goes straight to the profile service, and a
            // missing profile or missing avatar file both yield null.
            return profileService.getUserProfileFile(userId, AVATAR);
        } catch (UserProfileNotFoundException | UserProfileFileNotFoundException e) {
            return null;
        }
    }

    @Override
    public void updateCurrentUserProfile(UserProfile userProfile) {
        userManagementService.updateCurrentUserProfile(userProfile);
        // the dashboard reads the first-login flag from the catalog user's attribute
        User user = loadUserData(getCurrentCredentials().getLogin()).getUser();
        // The profile is updated first; the catalog user is then reloaded by the current login and
        // the flag stored as the string "true" or "false".
        user.getAttributes().put(PortalUserAttributesConstants.FIRST_LOGIN, Boolean.toString(userProfile.isFirstLogin()));
        userCatalog.updateUser(user);
    }

    @Override
    public void changeEmailRequest(String login, String newEmail) {
        userManagementService.changeEmailRequest(login, newEmail);
    }

    @Override
    public void saveUserAvatar(String userId, InputStream avatar) throws IOException {
        userManagementService.saveUserAvatar(userId, avatar);
    }

    @Override
    public boolean removeUserAvatar(String userId) {
        return userManagementService.removeUserAvatar(userId);
    }

    @Override
    public void changePassword(String login, String newPassword) {
        userManagementService.changePassword(login, newPassword);
    }

    /**
     * Removes the user from the catalog and schedules the profile and its resources for deletion.
     */
    @Override
    public void deleteUser(String login) {
        // The login is first turned into the catalog id, which is what the deletion mark uses.
        userManagementService.markUserToDelete(loadUserData(login).getId());
    }

    public void setUserManagementService(UserManagementService userManagementService) {
        this.userManagementService = userManagementService;
    }

    /**
     * Null-safe unwrap, so a profile without a name or surname value gives null instead of
     * failing.
     */
    private static String value(CoverableValue<String> value) {
        return value == null ? null : value.getValue();
    }
}
