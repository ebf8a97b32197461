/*
 * Reacts to Spring Security's interactive-login event by converting a CAS authentication into the
 * service user token, copying the application token's service user ticket onto it, and storing it
 * as the client token in the service security context manager. Both collaborators are injected
 * through setters and checked in afterPropertiesSet. Any other authentication type ends the event
 * handling with ServiceSecurityException.
 */
package pl.edu.sybeto.synat.container.security.web;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationListener;
import org.springframework.core.convert.converter.Converter;
import org.springframework.security.authentication.event.InteractiveAuthenticationSuccessEvent;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.security.ServiceSecurityContextManager;
import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationToken;
import pl.edu.sybeto.synat.api.services.security.exception.ServiceSecurityException;

/**
 * Handle logins by application.
 * On event stores the converted token as client token in the service security context.
 * 
 *
 */
public class InteractiveAuthenticationSuccessListener implements ApplicationListener<InteractiveAuthenticationSuccessEvent>, InitializingBean{

	
	private static final Logger logger = LoggerFactory.getLogger(InteractiveAuthenticationSuccessListener.class);
	
	
	/**
	 * Turns the CAS token into the service-level token; required, checked in afterPropertiesSet.
	 */
	private Converter<CasAuthenticationToken, ServiceUserAuthenticationToken> serviceUserTokenConverter;
	
	/**
	 * Source of the application token and holder of the client token set on each successful CAS
	 * login.
	 */
	private ServiceSecurityContextManager serviceSecurityContextManager;
	

	@Override
	public void onApplicationEvent(InteractiveAuthenticationSuccessEvent event) {
		Authentication authentication = event.getAuthentication();
		ServiceUserAuthenticationToken token = null;
		if(authentication instanceof CasAuthenticationToken){
			token = serviceUserTokenConverter.convert((CasAuthenticationToken) authentication);
			// Runs before setClientToken so the token already carries the application's service
			// user ticket when it is stored.
			updateToken(token);
			logger.debug("Store thread authentication token for service user '{}'", token.getServiceUser().getUsername());
			serviceSecurityContextManager.setClientToken(token);
			return;
		}
		// Reached only when the authentication is not a CasAuthenticationToken; the event is then
		// rejected rather than silently ignored.
		throw new ServiceSecurityException("Autentication is not instance of CasAuthenticationToken");
	}


	/**
	 * @param token
	 */
	protected void updateToken(ServiceUserAuthenticationToken token) {
		// Overwrites the token's ticket with the application token's; a null application token
		// makes this throw NullPointerException.
		ServiceUserAuthenticationToken applicationlToken = serviceSecurityContextManager.getApplicationToken();
		token.setServiceUserTicket(applicationlToken.getServiceUserTicket());
	}


	/**
	 * @param serviceSecurityContextManager the serviceSecurityContextManager to set
	 */
	public void setServiceSecurityContextManager(ServiceSecurityContextManager serviceSecurityContextManager) {
		this.serviceSecurityContextManager = serviceSecurityContextManager;
	}


	/**
	 * @param serviceUserTokenConverter the serviceUserTokenConverter to set
	 */
	public void setServiceUserTokenConverter(Converter<CasAuthenticationToken, ServiceUserAuthenticationToken> serviceUserTokenConverter) {
		this.serviceUserTokenConverter = serviceUserTokenConverter;
	}

	
	@Override
	public void afterPropertiesSet() {
		// Both setters must have been called before the bean is used, otherwise startup fails here
		// with IllegalArgumentException.
		Assert.notNull(this.serviceUserTokenConverter, "serviceUserTokenConverter required");
		Assert.notNull(this.serviceSecurityContextManager, "serviceSecurityContextManager required");
	}
}
