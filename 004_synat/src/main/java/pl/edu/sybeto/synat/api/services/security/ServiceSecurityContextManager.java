package pl.edu.sybeto.synat.api.services.security;

/**
 * Security context keeping the application token and the client token of the current thread.
 */
public interface ServiceSecurityContextManager extends ServiceSecurityContext {

	ServiceUserAuthenticationToken getApplicationToken();

	void setApplicationToken(ServiceUserAuthenticationToken token);

	/**
	 * Token of the client on the current thread; clearClientToken drops it.
	 */
	void setClientToken(ServiceUserAuthenticationToken token);

	void clearClientToken();
}
