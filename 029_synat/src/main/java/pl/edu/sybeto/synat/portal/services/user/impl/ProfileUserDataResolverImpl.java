/*
 * Resolves display names and activity flags of users from their profiles. Each overload taking a
 * local id fetches the profile through getUserProfile, which turns UserNotFoundException into
 * null, and then delegates to the profile overload. The profile overloads handle null themselves,
 * so an unknown user yields the fallback name or false instead of an exception.
 */
package pl.edu.sybeto.synat.portal.services.user.impl;

import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.user.UserDataResolver;

/**
 * Resolves user data from the user profiles; the user name is the name and the surname, e.g. "John Smith".
 */
public class ProfileUserDataResolverImpl implements UserDataResolver {

	/**
	 * Filled by field injection, or through the setter when the bean is wired by hand.
	 */
	@Autowired
	private UserBusinessService userBusinessService;

	@Override
	public String resolveUserName(String localId, String userNameIfnotfound) {
		// The fallback is returned when the id matches no user.
		return resolveUserName(getUserProfile(localId), userNameIfnotfound);
	}

	@Override
	public String resolveUserName(UserProfile userProfile, String userNameIfnotfound) {
		if (userProfile == null) {
			// Only a missing profile leads to the fallback; a present profile always gives the
			// joined names.
			return userNameIfnotfound;
		}
		String name = userProfile.getName().getValue();
		String surname = userProfile.getSurname().getValue();
		// The name comes first, separated by one space; e.g. name "John" and surname "Smith" give
		// "John Smith".
		return name + " " + surname;
	}

	@Override
	public boolean resolveUserActivityFlag(String localId) {
		return resolveUserActivityFlag(getUserProfile(localId));
	}

	@Override
	public boolean resolveUserActivityFlag(UserProfile userProfile) {
		// False for an unknown user, otherwise the profile's own active flag.
		return userProfile != null && userProfile.isActive();
	}

	/**
	 * @return the profile, or null when there is no such user
	 */
	@Override
	public UserProfile getUserProfile(String userLocalId) {
		try {
			return userBusinessService.getUserProfileById(userLocalId);
		} catch (UserNotFoundException e) {
			return null;
		}
	}

	public void setUserBusinessService(UserBusinessService userBusinessService) {
		this.userBusinessService = userBusinessService;
	}
}
