package pl.edu.sybeto.synat.api.services.usercatalog;

import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.Credential;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.ChangePasswordResult;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.LoginPasswordCredential;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.RemoveUserResult;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.TokenVerificationException;
import pl.edu.sybeto.synat.api.services.usercatalog.model.AccountsInfo;
import pl.edu.sybeto.synat.api.services.usercatalog.model.Group;
import pl.edu.sybeto.synat.api.services.usercatalog.model.GroupName;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData.UserDataParts;
import pl.edu.sybeto.synat.api.services.usercatalog.token.LoginPasswordToken;
import pl.edu.sybeto.synat.api.services.usercatalog.token.SecurityToken;
import pl.edu.sybeto.synat.application.commons.pagination.CountingIterator;
import pl.edu.sybeto.synat.application.commons.pagination.PaginationResult;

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

    /**
     * Iterates over the ids of the users of the given domains.
     */
    CountingIterator<String> iterateUsers(String... domains);

    /*
     * Administration of domains, users, groups and credentials (the console's users screens and the
     * SDK clients call it). A catalog that does not administer them (Unity keeps its own) refuses.
     */

    default List<String> fetchDomains() { throw new UnsupportedOperationException(); }

    default String addUser(User user) { throw new UnsupportedOperationException(); }

    default void updateUser(User user) { throw new UnsupportedOperationException(); }

    default void deleteUser(String identifier, String domain) { throw new UnsupportedOperationException(); }

    default PaginationResult<UserData> searchUsers(String domain, Set<String> groups, Set<String> roles,
            Map<String, String> attributes, Set<String> flags, int firstResult, int maxResults, UserDataParts... parts) {
        throw new UnsupportedOperationException();
    }

    default List<UserData> listUsers(List<String> ids, String domain, UserDataParts... parts) { throw new UnsupportedOperationException(); }

    default String addCredential(Credential credential) { throw new UnsupportedOperationException(); }

    default void deleteCredential(String id) { throw new UnsupportedOperationException(); }

    default String addGroup(Group group) { throw new UnsupportedOperationException(); }

    default Group loadGroup(String groupId) { throw new UnsupportedOperationException(); }

    default void updateGroup(Group group) { throw new UnsupportedOperationException(); }

    default void deleteGroup(GroupName group, boolean cascade) { throw new UnsupportedOperationException(); }

    default PaginationResult<Group> listGroups(String domain, int firstResult, int maxResults) { throw new UnsupportedOperationException(); }

    default Set<Group> fetchChildGroups(GroupName group) { throw new UnsupportedOperationException(); }

    default PaginationResult<UserData> fetchGroupUsers(GroupName group, int firstResult, int maxResults, UserDataParts... parts) {
        throw new UnsupportedOperationException();
    }

    default void assignUser(String userId, GroupName group) { throw new UnsupportedOperationException(); }

    default void unassignUser(String userId, GroupName group) { throw new UnsupportedOperationException(); }

    /**
     * Checks a login/password token against the active, unexpired (an expiry date of 0 or less
     * never expires) login/password credentials of the user the login names in the token's domain.
     *
     * @return the id of the user
     * @throws TokenVerificationException NOT_FOUND for an unknown login, TOKEN_INVALID for a wrong
     *             password, NOT_SUPPORTED for other tokens
     */
    default String verifyToken(SecurityToken token) throws TokenVerificationException {
        if (!(token instanceof LoginPasswordToken)) {
            throw new TokenVerificationException(TokenVerificationException.REASONS.NOT_SUPPORTED);
        }
        LoginPasswordToken loginPassword = (LoginPasswordToken) token;
        UserData userData = loadUser(loginPassword.getLogin(), token.getDomain(), UserDataParts.SENSITIVE_DATA);
        if (userData == null) {
            throw new TokenVerificationException(TokenVerificationException.REASONS.NOT_FOUND);
        }
        for (Credential credential : userData.getCredentials() != null ? userData.getCredentials() : java.util.Collections.<Credential>emptyList()) {
            if (credential.getStatus() == Credential.STATUS.ACTIVE && credential instanceof LoginPasswordCredential
                    && (credential.getExpireDate() <= 0 || credential.getExpireDate() > System.currentTimeMillis())
                    && ((LoginPasswordCredential) credential).getPassword() != null
                    && ((LoginPasswordCredential) credential).getPassword().equals(loginPassword.getPassword())) {
                return userData.getId();
            }
        }
        throw new TokenVerificationException(TokenVerificationException.REASONS.TOKEN_INVALID);
    }
}
