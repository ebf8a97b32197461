package pl.edu.sybeto.synat.api.services.security;

/**
 * Gives the authentication token of the current service user.
 */
public interface ServiceSecurityContext {

	/**
	 * When false, no tickets are sent.
	 */
	boolean isSecurityEnabled();

	ServiceUserAuthenticationToken getToken();
}
