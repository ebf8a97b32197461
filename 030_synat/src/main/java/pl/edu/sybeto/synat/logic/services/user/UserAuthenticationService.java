package pl.edu.sybeto.synat.logic.services.user;

import pl.edu.sybeto.synat.logic.model.user.LoggedUserData;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.model.PortalUserDetails;

/**
 * Service for handling user authentication.
 * 
 */
public interface UserAuthenticationService {

	/**
	 * Returns UserProfile by user login.
	 * 
	 * @param login
	 *            user login
	 * @return user profile
	 */
	public UserProfile getUserProfile(String login);

	/**
	 * Returns UserData by user login.
	 * 
	 * @param login
	 *            user login
	 * @return user details
	 */
	public PortalUserDetails getUserData(String login);

	/**
	 * Returns UserProfile by user id.
	 * 
	 * @param userId
	 *            user id
	 * @return user profile
	 */
	public UserProfile getUserProfileById(String userId);

	/**
	 * Authenticates user with given credentials
	 * 
	 * @param username
	 *            username submitted (used as identifier)
	 * @param passwordHash
	 *            password submitted for authentication
	 * @return true on successful authentication, false otherwise
	 */
	public boolean authenticate(String username, String passwordHash);

	/**
	 * Returns currently logged user data.
	 * 
	 * @return data identifying current user
	 */
	public LoggedUserData getCurrentCredentials();

	/**
	 * Removes user data from current context and perform any needed logout
	 * actions.
	 */
	public void logoutUser();
}
