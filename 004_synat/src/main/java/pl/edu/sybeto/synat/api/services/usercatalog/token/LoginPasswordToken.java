/*
 * Mutable security token carrying a login and a password through getters and setters; both stay
 * null until they are set.
 */
package pl.edu.sybeto.synat.api.services.usercatalog.token;

/**
 * Security token of a login and password.
 */
public class LoginPasswordToken extends SecurityToken {

	private static final long serialVersionUID = 1L;

	private String login;

	private String password;

	public LoginPasswordToken() {
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
