package pl.edu.sybeto.synat.api.services.security;

/**
 * Static access to the token of the current service user, taken from the security context set in
 * {@link ServiceSecurityConfiguration}.
 */
public final class ServiceUserAuthenticationTokenHolder {

	private ServiceUserAuthenticationTokenHolder() {
	}

	/**
	 * @return current token, or null when no security context is set
	 */
	public static ServiceUserAuthenticationToken getToken() {
		ServiceSecurityContext context = ServiceSecurityConfiguration.getSecurityContext();
		// Also null when the context itself gives none.
		return context == null ? null : context.getToken();
	}
}
