package pl.edu.sybeto.synat.services.security;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.security.ServiceSecurityContextManager;
import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationToken;

/**
 * Default implementation of ServiceSecurityContextManager for storing and providing {@link ServiceUserAuthenticationToken} 
 * either on thread context or application context. 
 * 
 * <b>Application service user authentication token</b>
 * <p>
 * The application token keeps credentials of the application service user. It is used as default credential
 * if there is no current client token. Tokens are refreshed by logging in again when they are going to expire
 * (or have already expired).
 */
public class ServiceSecurityContextManagerImpl implements ServiceSecurityContextManager, InitializingBean {
	
    private static final Logger logger = LoggerFactory.getLogger(ServiceSecurityContextManagerImpl.class);
	
	
    /** default duration that determines that ticket is going to expire or expired **/
    private static final long DEFAULT_TIME_TO_RELOGIN_IN_SECONDS = 30;
	
    /** application level service user token **/
	
    private ServiceUserAuthenticationToken applicationToken;
	
    /** thread level service user token **/
	
    private ThreadLocal<ServiceUserAuthenticationToken> threadHolder = new ThreadLocal<ServiceUserAuthenticationToken>();
	
    private boolean isSecurityEnabled = false;
	
    private String username;
	
    private String password;
	
    private AuthenticationService authenticationService;
	
    /** amount of time in seconds that determines that ticket has been expired or is going to expire **/
	
    private long timeToRelogin = DEFAULT_TIME_TO_RELOGIN_IN_SECONDS;
	
    @Override
    public boolean isSecurityEnabled() {
        return isSecurityEnabled;
    }
	
    /**
     * A client token on the current thread takes precedence. The application token is only the
     * fallback, and this call may refresh it.
     */
    public ServiceUserAuthenticationToken getToken() {
        ServiceUserAuthenticationToken token = getClientToken();
        if (token == null) {
            token = getApplicationToken();
        }
        return token;
    }
		
    public ServiceUserAuthenticationToken getApplicationToken() {
        // A missing or soon-expiring application token triggers a login. With security disabled
        // the login is skipped, so this can return null.
        if (applicationToken == null || hasToRelogin(applicationToken)) {
            loginServiceUser();
        }
        return applicationToken;
    }
	
	
    public void clearApplicationToken() {
        applicationToken = null;
    }
	
    @Override
    public void setApplicationToken(ServiceUserAuthenticationToken token) {
        Assert.notNull(token, "Only non-null token are permitted");
        this.applicationToken = token;
    }
	
    public ServiceUserAuthenticationToken getClientToken() {
        ServiceUserAuthenticationToken clientToken = threadHolder.get();
        // Refreshing a client token logs in the service user again. That copies the new ticket
        // into this thread's token, which is then read back.
        if (clientToken != null && hasToRelogin(clientToken)) {
            loginServiceUser();
            clientToken = threadHolder.get();
        }
        return clientToken;
    }	
	
    public void clearClientToken() {
        threadHolder.remove();
    }
	
    public void setClientToken(ServiceUserAuthenticationToken token) {
        Assert.notNull(token, "Only non-null token are permitted");
        threadHolder.set(token);
    }
	
    /**
     * Logs in the configured service user and sets the resulting token as application token.
     * 
     * If a client token is already assigned to the current thread, the new service user ticket is applied to it.
     */
    protected void loginServiceUser() {
        if (!isSecurityEnabled()) {
            logger.debug("Service user [{}] logging in has been omitted because security is not enabled.", username);
            return;
        }
		
        ServiceUserAuthenticationToken token = authenticationService.login(username, password);
        logger.debug("Service user [{}] successfully logged in on authentication server.", username);
		
        // setApplicationToken asserts non-null, so a null login result fails here before any
        // client token is touched.
        setApplicationToken(token);
        ServiceUserAuthenticationToken clientToken = threadHolder.get();
        if (clientToken != null) {
            // Only the ticket of the client token is replaced; its service user and roles stay as
            // they were.
            clientToken.setServiceUserTicket(token.getServiceUserTicket());
            setClientToken(clientToken);
        }
    }
	
    /**
     * Test if provided token has been expired or expires within the defined time to relogin.
     * 
     * @param token token to test
     * @return true if the token has to be renewed
     */
    protected boolean hasToRelogin(ServiceUserAuthenticationToken token) {
        // The token must carry a ticket. Its expiration time is in epoch milliseconds, the same
        // scale as System.currentTimeMillis.
        long expirationTime = token.getServiceUserTicket().getExpirationTime();
        long currentTime = System.currentTimeMillis();
        long timeToReloginInMillis = timeToRelogin * 1000;
        // Example: with the default 30 seconds, a ticket expiring 20 000 ms from now gives 20 000
        // < 30 000, so relogin is needed. An already expired ticket gives a negative difference
        // and always qualifies.
        boolean hasToRelogin = expirationTime - currentTime < timeToReloginInMillis;
        return hasToRelogin;
    }
		
    public void setSecurityEnabled(boolean isSecurityEnabled) {
        this.isSecurityEnabled = isSecurityEnabled;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAuthenticationService(AuthenticationService authenticationService) {
        this.authenticationService = authenticationService;
    }
	
    public void setTimeToRelogin(long timeToRelogin) {
        this.timeToRelogin = timeToRelogin;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Credentials and the service are checked only with security enabled, because
        // loginServiceUser returns before using them otherwise.
        if (isSecurityEnabled) {
            Assert.hasText(username, "username required"); 
            Assert.hasText(password, "password required");
            Assert.notNull(authenticationService, "authenticationService required");
            Assert.notNull(timeToRelogin, "timeToRelogin required");
        }
    }
	
	
}
