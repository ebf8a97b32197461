package pl.edu.sybeto.synat.api.services.usercatalog;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.ChangePasswordResult;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.RemoveUserResult;
import pl.edu.sybeto.synat.api.services.usercatalog.model.AccountsInfo;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData.UserDataParts;

/**
 * API of user catalog
 *
 *
 */
public interface UserCatalog extends Service {

    /**
     * Version of this service API.
     */
    String SERVICE_VERSION = "1.0.0";

    /**
     * Type identifier of the user catalog service.
     */
    String TYPE = "synat-user-catalog";

    /**
     * Loads user by user catalog id in given domain
     *
     * @param domain - domain in which to search
     */
    UserData loadUser(String userId, String domain, UserDataParts ...userParts);

    /**
     * Load user by email & domain
     *
     * @param email user''s email
     * @param domain - domain in which to search
     *
     * @return user data for specified email in given domain
     * @see #loadUser(String, String, UserDataParts...)
     * @deprecated TODO remove
     */
    @Deprecated
    UserData loadUserByEmail(String email, String domain, UserDataParts ...userParts);

    /**
     * Changes password for currently logged user.
     *
     * @param userId - user to change password
     * @param oldPassword
     * @param newPassword
     * @return result of the password change
     */
    ChangePasswordResult changePassword(String userId, String oldPassword, String newPassword);

    /**
     *  Updates user data and revision
     *
     * @param userUpdate - modified user data
     */
    void updateUserData(String userId, UserData userUpdate);

    /**
     * Checks if email is already in use
     *
     * @param email email
     */
    boolean isEmailExists(String email);

    /**
     * Generates email confirmation link and sends message to email
     *
     * @param userId user ID
     * @param email new email to sent link
     * @return <code>false</code> if email cannot be added, <code>true</code> otherwise
     */
    boolean addEmail(String userId, String email);

    /**
     * Removes user email
     *
     * @param email email address to be removed
     * @return <code>false</code> if email cannot be removed, <code>true</code> otherwise
     */
    boolean removeEmail(String email);

    /**
     * Sends email with confirmation link related to given email to user's email address (related with user's account)
     * Use to confirm that given email belongs to current user.
     *
     * @param email email address to be confirmed (sha1 base64)
     * @return <code>false</code> if confirmation email cannot be sent, <code>true</code> otherwise
     */
    boolean sendEmailConfirmationLink(String email);

    /**
     * Remove user
     *
     * @param userId user id
     * @param revision user revision
     * @return operation success
     */
    boolean removeUser(String userId, long revision);

    /**
     * Removes user
     *
     * @param userId - user to remove
     * @param reason provided evidence that the account is to be removed
     * @return operation result
     */
    RemoveUserResult removeUser(String userId, long revision, final String reason);

    /**
     * Fetches info of user accounts
     *
     * @param userId user id
     */
    public AccountsInfo fetchAccountInfo(String userId);

    /**
     * Removes all accounts of specified account provider
     *
     * @param userId user id
     * @param providerName name of account provider
     * @return operation success
     */
    public boolean removeProviderAccounts(String userId, String providerName);
}
