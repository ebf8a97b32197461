package pl.edu.sybeto.synat.api.services.usercatalog.credential;

import java.io.Serializable;

/**
 * Credential of a user: its id, owner, expiry time (epoch milliseconds, 0 for none) and status.
 */
public abstract class Credential implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Status of a credential.
	 */
	public enum STATUS {
		ACTIVE, EXPIRED, INACTIVE
	}

	/**
	 * Not set by any constructor; it stays null until setId is called.
	 */
	private String id;

	private String userId;

	private long expireDate;

	private STATUS status;

	/**
	 * Leaves status null and expiry 0.
	 */
	protected Credential() {
	}

	protected Credential(String userId, long expireDate, STATUS status) {
		this.userId = userId;
		this.expireDate = expireDate;
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(long expireDate) {
		this.expireDate = expireDate;
	}

	public STATUS getStatus() {
		return status;
	}

	public void setStatus(STATUS status) {
		this.status = status;
	}

	/**
	 * @return copy of the credential without secret data
	 */
	public abstract Credential getSafeCopy();
}
