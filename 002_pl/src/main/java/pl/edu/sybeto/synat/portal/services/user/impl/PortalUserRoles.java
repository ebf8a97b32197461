package pl.edu.sybeto.synat.portal.services.user.impl;

/**
 * User roles for portal usage.
 *
 */
public interface PortalUserRoles {

	/**
	 * User role of portal user
	 */
	public static final String USER = "ROLE_USER";
}
