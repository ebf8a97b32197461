package pl.edu.sybeto.synat.portal.web.user;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Checks of the current user's authentication.
 */
public final class SecurityUtils {

	private SecurityUtils() {
	}

	/**
	 * @return whether the user of the current request holds that role (e.g. "ROLE_USER")
	 */
	public static boolean hasRole(String role) {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		// With no authentication in the security context, no role is held.
		if (authentication == null) {
			return false;
		}
		for (GrantedAuthority authority : authentication.getAuthorities()) {
			// An exact, case-sensitive match on the authority string. A null role throws
			// NullPointerException here once an authority is checked.
			if (role.equals(authority.getAuthority())) {
				return true;
			}
		}
		return false;
	}
}
