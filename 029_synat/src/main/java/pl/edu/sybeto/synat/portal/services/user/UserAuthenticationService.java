/*
 * Contract for checking a principal's credentials and for looking up users, both the one behind
 * the current request and any user by login or by id.
 */
package pl.edu.sybeto.synat.portal.services.user;

import pl.edu.sybeto.synat.portal.model.user.LoggedUserData;
import pl.edu.sybeto.synat.portal.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.web.security.PortalUserDetails;

/**
 * Authenticates portal users and tells who makes the current request.
 */
public interface UserAuthenticationService {

	PortalUserDetails getUserData(String login);

	/**
	 * True when the credentials match the principal.
	 */
	boolean authenticate(String principal, String credentials);

	LoggedUserData getCurrentCredentials();

	UserProfile getUserProfile(String login);

	UserProfile getUserProfileById(String id);
}
