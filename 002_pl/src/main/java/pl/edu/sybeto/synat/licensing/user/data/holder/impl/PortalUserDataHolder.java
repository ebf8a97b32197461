/*
 * Supplies the current user's IP address, read from the credentials of the injected authentication
 * service, and serves two UserDataHolder interfaces with one implementation.
 */
package pl.edu.sybeto.synat.licensing.user.data.holder.impl;

import pl.edu.sybeto.synat.licensing.user.data.holder.UserDataHolder;
import pl.edu.sybeto.synat.portal.services.user.UserAuthenticationService;

public class PortalUserDataHolder implements UserDataHolder, pl.edu.sybeto.synat.logic.services.licensing.user.data.holder.UserDataHolder {
	
	protected UserAuthenticationService userAuthenticationService = null;
	
	@Override
	public String getIP(){
		// Throws a NullPointerException if the service was not injected before this call.
		return userAuthenticationService.getCurrentCredentials().getIp();
	}

	/**
	 * Injects userAuthenticationService service interface.
	 *
	 * @param userAuthenticationService
	 */
	public void setUserAuthenticationService(UserAuthenticationService userAuthenticationService) {
		this.userAuthenticationService = userAuthenticationService;
	}



}
