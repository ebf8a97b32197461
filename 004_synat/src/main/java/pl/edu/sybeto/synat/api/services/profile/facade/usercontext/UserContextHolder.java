package pl.edu.sybeto.synat.api.services.profile.facade.usercontext;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Gives the id of the user signed in on the current thread.
 */
public class UserContextHolder {

	/**
	 * @return name of the authenticated user, or null when nobody is signed in
	 */
	public String getLoggedUserId() {
		// Spring's context holder is per thread by default, so another thread may see another
		// user.
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		// Only a missing authentication gives null; an anonymous one still has a name.
		return authentication == null ? null : authentication.getName();
	}
}
