package pl.edu.sybeto.synat.portal.services.user;

import java.util.List;

/**
 * Service for getting user's associated accounts.
 */
public interface UserAssociatedAccountsService {

    /**
     * Returns list of accounts associated for current user.
     * 
     * @return list of user associated accounts.
     */
    public List<UserAssociatedAccount> fetchAccounts();

    /**
     * Removes account from current user profile.
     * 
     * @param accountName
     *            account to disconnect
     * @return true if operation has succeeded
     */
    public boolean disconnectAccount(String accountName);

}
