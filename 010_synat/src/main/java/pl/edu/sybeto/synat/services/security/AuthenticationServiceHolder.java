package pl.edu.sybeto.synat.services.security;

/**
 * Singleton holding reference to current instance of {@link AuthenticationService}.
 */
public class AuthenticationServiceHolder {
	
    /** singleton instance **/
    private static AuthenticationService authenticationService;
	
    /**
     * Return instance of {@link AuthenticationService}.
     * @return the authenticationService
     */
    public static AuthenticationService getAuthenticationService() {
        return authenticationService;
    }

    /**
     * Sets instance of {@link AuthenticationService}.
     * @param authenticationService the authenticationService to set
     */
    public static void setAuthenticationService(AuthenticationService authenticationService) {
        // Replaces the single instance shared by every caller. getAuthenticationService returns
        // null until this has been called.
        AuthenticationServiceHolder.authenticationService = authenticationService;
    }
}
