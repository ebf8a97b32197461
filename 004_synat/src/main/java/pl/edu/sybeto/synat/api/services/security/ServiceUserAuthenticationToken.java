/*
 * Serializable token pairing an authenticated service user with its ticket. The user is fixed at
 * construction, while the ticket can be replaced later, so one token can carry a renewed ticket.
 */
package pl.edu.sybeto.synat.api.services.security;

import java.io.Serializable;

import pl.edu.sybeto.synat.api.services.security.user.ServiceUser;

/**
 * Authenticated service user with the ticket issued for it.
 */
public class ServiceUserAuthenticationToken implements Serializable {

	private static final long serialVersionUID = 1L;

	private final ServiceUser serviceUser;

	private ServiceUserTicket serviceUserTicket;

	public ServiceUserAuthenticationToken(ServiceUser serviceUser, ServiceUserTicket serviceUserTicket) {
		this.serviceUser = serviceUser;
		this.serviceUserTicket = serviceUserTicket;
	}

	public ServiceUser getServiceUser() {
		return serviceUser;
	}

	public ServiceUserTicket getServiceUserTicket() {
		return serviceUserTicket;
	}

	/**
	 * Changes the token in place, so every holder of this token sees the new ticket.
	 */
	public void setServiceUserTicket(ServiceUserTicket serviceUserTicket) {
		this.serviceUserTicket = serviceUserTicket;
	}
}
