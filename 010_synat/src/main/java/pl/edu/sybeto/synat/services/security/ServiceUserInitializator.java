/*
 * Logs the configured application user on through an AuthenticationService and stores the
 * resulting token as the application token of a ServiceSecurityContextManager. Spring calls
 * afterPropertiesSet after the setters to require all four collaborators. init is a separate step
 * that needs the manager to be set already, and it only writes a log line when the manager reports
 * security as disabled.
 */
package pl.edu.sybeto.synat.services.security;

import java.io.IOException;

import javax.servlet.ServletException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.security.ServiceSecurityContextManager;
import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationToken;

/**
 * Logs on to the authentication server with configured user credentials and initializes {@link ServiceSecurityContextManager}.
 * Logged user represents the application user.
 */
public class ServiceUserInitializator implements InitializingBean {
	
    private String username;
	
    private String password;
		
    private AuthenticationService authenticationService;
	
    private ServiceSecurityContextManager serviceSecurityContextManager;
	
    private final Logger logger = LoggerFactory.getLogger(ServiceUserInitializator.class);
	
    public void init() 
			throws IOException, ServletException {
        // This check comes before the authentication service is touched, so with security disabled
        // no login call is made and no token is set.
        if (!serviceSecurityContextManager.isSecurityEnabled()) {
            logger.info("Service user [{}] initialization has been omitted because security is not enabled.", username);	
            return;
        }
		
        // Any exception thrown by login propagates out of init, so the manager's application token
        // is left unset.
        ServiceUserAuthenticationToken token = authenticationService.login(username, password);
        logger.info("Service user [{}] successfully logged on in authentication serwer.", username);
        serviceSecurityContextManager.setApplicationToken(token);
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
	
    public void setServiceSecurityContextManager(ServiceSecurityContextManager serviceSecurityContextManager) {
        this.serviceSecurityContextManager = serviceSecurityContextManager;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // All four collaborators are required even when security is disabled, because this check
        // does not consult the manager's flag.
        Assert.notNull(username, "username required"); 
        Assert.notNull(password, "password required");
        Assert.notNull(authenticationService, "authenticationService required");
        Assert.notNull(serviceSecurityContextManager, "serviceSecurityContextManager required");
    }
}
