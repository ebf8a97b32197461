/*
 * Holds a user's e-mail address and a flag telling whether it was confirmed. It is serializable,
 * and its natural order is by address alone.
 */
package pl.edu.sybeto.synat.api.services.usercatalog.model;

import java.io.Serializable;

/**
 * E-mail address of a user and whether it was confirmed; ordered by address.
 */
public class UserEmail implements Serializable, Comparable<UserEmail> {

	private static final long serialVersionUID = 1L;

	private String address;

	/**
	 * Starts false, also with the one-argument constructor; only setConfirmed changes it.
	 */
	private boolean confirmed;

	public UserEmail() {
	}

	public UserEmail(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}

	@Override
	public int compareTo(UserEmail other) {
		// Compares addresses only, so two entries with the same address but different confirmation
		// compare as equal. A null address on either side throws NullPointerException.
		return address.compareTo(other.address);
	}
}
