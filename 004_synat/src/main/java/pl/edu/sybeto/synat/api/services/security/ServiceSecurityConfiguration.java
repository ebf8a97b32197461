package pl.edu.sybeto.synat.api.services.security;

/**
 * Process-wide security setting used by the remoting clients: the security context set here (e.g.
 * as a Spring bean property) decides whether tickets are sent and gives the current token.
 */
public class ServiceSecurityConfiguration {

	/**
	 * Static so that static callers see what a bean instance sets. Volatile so that other threads
	 * see the latest value.
	 */
	private static volatile ServiceSecurityContext securityContext;

	public void setServiceSecurityContext(ServiceSecurityContext serviceSecurityContext) {
		// Writes the shared field: the last instance to set it wins for the whole process.
		securityContext = serviceSecurityContext;
	}

	/**
	 * Package-private: read by the token holder.
	 */
	static ServiceSecurityContext getSecurityContext() {
		return securityContext;
	}

	public static boolean isSecurityEnabled() {
		// Read once so that the null check and the call use the same context even if it is
		// replaced meanwhile.
		ServiceSecurityContext context = securityContext;
		return context != null && context.isSecurityEnabled();
	}
}
