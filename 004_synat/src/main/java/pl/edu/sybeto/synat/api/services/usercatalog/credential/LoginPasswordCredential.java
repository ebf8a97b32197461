package pl.edu.sybeto.synat.api.services.usercatalog.credential;

/**
 * Password credential of a user (the user id is the login).
 */
public class LoginPasswordCredential extends Credential {

	private static final long serialVersionUID = 1L;

	private String password;

	public LoginPasswordCredential() {
	}

	public LoginPasswordCredential(String userId, String password, long expireDate, STATUS status) {
		super(userId, expireDate, status);
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return copy without the password
	 */
	@Override
	public Credential getSafeCopy() {
		// The password is left null so the copy can be handed out; the id is set separately
		// because the constructor does not take it.
		LoginPasswordCredential copy = new LoginPasswordCredential(getUserId(), null, getExpireDate(), getStatus());
		copy.setId(getId());
		return copy;
	}
}
