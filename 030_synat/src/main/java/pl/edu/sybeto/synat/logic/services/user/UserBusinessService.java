package pl.edu.sybeto.synat.logic.services.user;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pl.edu.sybeto.synat.api.services.profile.ProfilePart;
import pl.edu.sybeto.synat.logic.model.general.BriefUserData;
import pl.edu.sybeto.synat.logic.model.user.CoverableValue;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileEmail;
import pl.edu.sybeto.synat.logic.model.user.UserProfileFile;

/**
 * Business operations on users of the portal.
 */
public interface UserBusinessService extends UserAuthenticationService {
    /**
     * Returns current user email
     * 
     * @return
     */
    public CoverableValue<String> getCurrentEmail();

    /**
     * Returns profile of currently logged user.
     * 
     * @return user profile
     */
    public UserProfile getCurrentUserProfile();

    /**
     * Returns id of currently logged user.
     * 
     * @return user id
     */
    public String getCurrentUserId();

    /**
     * Checks if current user is logged in.
     * 
     * @return true if user is authenticated, false otherwise
     */
    public boolean isLoggedIn();

    /**
     * Checks if user with given name exists.
     * 
     * @param username
     * @return true if user exists, false otherwise
     */
    public boolean userExists(String username);

    /**
     * Search for user which has given fullname
     * @param fullname
     * @return
     */
    public List<BriefUserData> searchUsersWithFullName(String fullname);

    /**
     * Return brief user data about user (without login, email etc.)
     *
     * @param userId
     * @return
     */
    public BriefUserData getBriefUserData(String userId);

    /**
     * Return user avatar in selected size.
     *
     * @param userId
     * @param avatarSize
     * @return
     */
    public ProfilePart getUserAvatar(String userId, String avatarSize);

    /**
     * Emails of the current user as the user catalog holds them (empty for anonymous users).
     */
    public List<UserProfileEmail> getCurrentEmails();

    /**
     * Avatar file of the user's profile, null when the user has none.
     */
    public UserProfileFile getUserAvatar(String userId);

    /*
     * Account changes of the current user (the edit-account and first-login screens); the
     * implementation hands them to the UserManagementService.
     */

    public void updateCurrentUserProfile(UserProfile userProfile);

    public void changeEmailRequest(String login, String newEmail);

    public void saveUserAvatar(String userId, InputStream avatar) throws IOException;

    public boolean removeUserAvatar(String userId);

    public void changePassword(String login, String newPassword);

    public void deleteUser(String login);
}
