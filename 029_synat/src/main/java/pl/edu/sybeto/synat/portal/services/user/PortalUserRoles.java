package pl.edu.sybeto.synat.portal.services.user;

/**
 * Helper interface for getting portal user roles.
 */
public interface PortalUserRoles {

	/**
	 * Role of portal normal user
	 */
	public static final String USER = "ROLE_USER";

}
