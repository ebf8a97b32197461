package pl.edu.sybeto.synat.api.services.security;

import java.io.Serializable;

/**
 * Ticket of a service user; the expiration time is in epoch milliseconds.
 */
public class ServiceUserTicket implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ticketValue;

	/**
	 * Epoch milliseconds; 0 when never set.
	 */
	private long expirationTime;

	public String getTicketValue() {
		return ticketValue;
	}

	public void setTicketValue(String ticketValue) {
		this.ticketValue = ticketValue;
	}

	public long getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(long expirationTime) {
		this.expirationTime = expirationTime;
	}
}
