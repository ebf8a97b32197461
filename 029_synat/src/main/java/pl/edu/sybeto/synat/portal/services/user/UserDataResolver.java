package pl.edu.sybeto.synat.portal.services.user;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;

/**
 * Helper interface providing methods for resolving user related data
 */

public interface UserDataResolver {

    /**
     * Resolve portal user name connected to provided localId
     *
     * @param localId user localId
     * @param userNameIfnotfound user name used when the user is not found
     *
     * @return portal user name connected to given user localId
     */
    public String resolveUserName(String localId, String userNameIfnotfound);


    /**
     * Resolve portal user name connected to provided userProfile
     *
     * @param userProfile user profile
     * @param userNameIfnotfound user name used when the user is not found
     *
     * @return portal user name connected to given user profile
     */
    public String resolveUserName(UserProfile userProfile, String userNameIfnotfound);

    /**
     * Resolve portal user activity flag connected to provided localId
     *
     * @param localId user localId
     *
     * @return portal user activity flag connected to given localId
     */
    public boolean resolveUserActivityFlag(String localId);

    /**
     * Resolve portal user activity flag connected to provided userProfile
     *
     * @param userProfile user profile
     *
     * @return portal user activity flag connected to given user profile
     */
    public boolean resolveUserActivityFlag(UserProfile userProfile);

    /**
     * Returns user profile for given user localId.
     * 
     * @param userLocalId user localId
     * @return user profile
     */
    public UserProfile getUserProfile(String userLocalId);
}
