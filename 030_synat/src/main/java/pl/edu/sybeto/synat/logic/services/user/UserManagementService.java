package pl.edu.sybeto.synat.logic.services.user;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.usercatalog.credential.ChangePasswordResult;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;

/**
 * Interface for managing user accounts.
 * 
 */
public interface UserManagementService {

    /**
     * Creates new user account.<br/>
     * 
     * The newly created user starts in disabled state. An email requesting
     * account activation is send to the given email address.
     * 
     * @param username
     *            username used for authentication and user identification
     * @param password
     *            password in plain text, caller should assure it conforms
     *            to platform security policy (no checks are performed in
     *            this method)
     * @param email
     *            email used for communication with user
     * @param fullName
     *            full name used for displaying to user
     * @param attributes
     *            extra user attributes
     * @return unique identifier assigned to newly created user
     */
    public String createUser(String username, String password, String email, String fullName, Map<String, String> attributes);

    /**
     * Initializes new user invitation.<br/>
     * 
     * The newly created invitation is in pending state. An email notifying user
     * about invitation is sent to the given email address.
     * 
     * @param email
     *            email used for communication with user
     * @param firstName
     *            first name used for displaying to user
     * @param lastName
     *            last name used for displaying to user
     * @param token
     *            invitation token used for reference to invitation during
     *            sign-up process
     * @param sendEmail
     *            if email shall be sent. If this parameter is equal to
     *            {@code false} no other parameters are used
     * @param locale
     *            Locale used to prepare email's content for this user
     * 
     * @return unique identifier assigned to newly created invitation
     */
    public String inviteUser(String email, String firstName, String lastName, String token, boolean sendEmail, Locale locale);

    /**
     * Queries for user use username to reset forgotten password, an email
     * message is sent to user's configured email address with reset password
     * action.
     * 
     * @param uid
     *            user identifier
     */
    public void requestPasswordReset(String uid);

    /**
     * Changes user password to the one provided. This method can be called after
     * obtaining password reset token for this user. There is no additional
     * validation performed in this operation.
     * 
     * @param uid
     *            user identifier
     * @param newPassword
     *            new password in plain text format, caller should assure it
     *            conforms to platform security policy (no checks are performed
     *            in this method)
     */
    public void changePassword(String uid, String newPassword);

    /**
     * Stores user request of email change. An email address is changed only
     * after action confirmation.<br/>
     * 
     * An email is sent to user's old email address with confirmation request.
     * 
     * @param uid
     *            user identifier
     * @param newEmail
     *            email to be assigned to user
     */
    public void changeEmailRequest(String uid, String newEmail);

    /**
     * Changes user email to the one provided. This method can be called after
     * obtaining email change token for this user. There is no additional
     * validation performed in this operation.
     */
    public void changeEmail(String token, String newEmail);

    /**
     * Check if given email is already assigned to some user.
     * 
     * @param email
     *            validated email address
     * @return {@code true} if given email can be assigned to user, false otherwise
     */
    public boolean checkIfEmailAvailable(String email);

    /**
     * Send updated user profile for update.
     * 
     * @param updatedUserProfile
     */
    public void updateCurrentUserProfile(UserProfile updatedUserProfile);

    /**
     * Activates current user. This method can be called after obtaining password
     * reset token for this user.
     * 
     * This method does not check user account status
     * 
     * @param uid
     *            user identifier
     */
    public void activateUser(String uid);

    /**
     * Activates current user. This method can be called after obtaining password
     * reset token for this user. This method does not check user account status
     * 
     * @param token
     *            request token assigned to performed action
     * @param uid
     *            identifier of user
     */
    public void activateUser(String token, String uid);

    /**
     * Store {@code avatar} in system with given {@code userId}.
     * 
     * @throws IOException
     */
    public void saveUserAvatar(String userId, InputStream avatar) throws IOException;

    /**
     * Removes {@code avatar} in system with given {@code userId}.
     */
    public boolean removeUserAvatar(String userId);

    /**
     * Call removal of user
     * 
     * @param userId
     *            id of user to delete
     */
    public void deleteUser(String userId);

    /**
     * Verifies correctness of user configuration.
     * 
     * @param login
     *            identifier of user to be verified
     */
    public void verifyUserConfiguration(String login);

    /**
     * Invites a person (e.g. an author of a publication) to the portal by an email sent to the
     * given address.
     */
    public void inviteUser(String name, String surname, String email, String affiliation, Locale locale);

    /**
     * Changes the password of the user of the given user catalog id after checking the current
     * one.
     */
    public ChangePasswordResult changePassword(String userId, String currentPassword, String newPassword);

    /**
     * Removes the user from the user catalog and marks the profile to be deleted later.
     * 
     * @return whether the user catalog removed the user
     */
    public boolean markUserToDelete(String userCatalogId);

    /**
     * Updates the user catalog data (names, emails) of the user after the profile.
     */
    public void updateCurrentUserCatalogData(UserProfile profile);

    /**
     * Brings the profile in line with the user catalog data of the user.
     */
    public void synchronizeUserProfileWithUser(UserProfile userProfile);

    /**
     * Updates what refers to the user (e.g. authorships of invited users) after the profile.
     */
    public void updateUserReferences(UserProfile profile);

    /**
     * Registers a new account (the registration form): the email is the login, the attributes
     * get the name and surname besides the given ones.
     */
    public default String createUser(String name, String surname, String email, String password, HashMap<String, Object> attributes) {
        Map<String, String> userAttributes = new HashMap<String, String>();
        for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
            userAttributes.put(attribute.getKey(), String.valueOf(attribute.getValue()));
        }
        userAttributes.put("name", name);
        userAttributes.put("surname", surname);
        return createUser(email, password, email, name + " " + surname, userAttributes);
    }
}
