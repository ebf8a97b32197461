/*
 * Holds one email address of a user profile, with flags for whether it is confirmed and whether it
 * is the contact address; equality and hash code go by the address alone.
 */
package pl.edu.sybeto.synat.logic.model.user;

public class UserProfileEmail implements java.io.Serializable {
	private String address;
	private boolean confirmed;
	private boolean contact;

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

	public boolean isContact() {
		return contact;
	}

	public void setContact(boolean contact) {
		this.contact = contact;
	}

	public UserProfileEmail() {
	}

	public UserProfileEmail(String address, boolean confirmed, boolean contact) {
		this.address = address;
		this.confirmed = confirmed;
		this.contact = contact;
	}

	@Override
	public boolean equals(Object o) {
		// Two entries with one address but different flags are equal, and two null addresses are
		// equal to each other.
		return o instanceof UserProfileEmail && java.util.Objects.equals(address, ((UserProfileEmail) o).address);
	}

	@Override
	public int hashCode() {
		return address == null ? 0 : address.hashCode();
	}
}
