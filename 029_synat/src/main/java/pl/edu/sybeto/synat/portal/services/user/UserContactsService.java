package pl.edu.sybeto.synat.portal.services.user;

import java.util.List;

/**
 * Service for user contact list.
 */
public interface UserContactsService {

    /**
     * Verifies if user according to the given id is on current user's contact list.
     * 
     * @param userId
     *            id of user to verify
     * @return true if the user is on contact list, false otherwise
     */
    public boolean isOnContactList(String userId);

    /**
     * Returns list of contacts connected to current user.
     * 
     * @return list of contacts
     */
    public List<UserContactData> fetchContacts();

    /**
     * Adds contacts to current user contact list.
     * 
     * @param usersId
     *            ids of users to add
     */
    public void addContacts(String... usersId);

    /**
     * Removes contacts from current user contact list.
     * 
     * @param usersId
     *            ids of users to remove
     */
    public void removeContacts(String... usersId);

}
