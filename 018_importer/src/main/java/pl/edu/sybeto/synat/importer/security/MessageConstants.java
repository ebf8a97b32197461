package pl.edu.sybeto.synat.importer.security;

/**
 * Keys to messages for locale.
 * 
 */
public interface MessageConstants {

	/**
	 * Key for language agnostic message, which may arrive after login failed.
	 */
	public final static String MESSAGE_LOGIN_FAIL = "msg.login.fail";

	/**
	 * Key for language agnostic message, which may arrive after user with invalid credentials tried to login and was locked.
	 */
	public final static String MESSAGE_LOGIN_LOCKED = "msg.login.locked";
	
	/**
	 * Key for language agnostic message which may arrive after login form was completed, and can't be authenticated.
	 * There was an exception while contacting Authentication System. 
	 */
	public final static String MESSAGE_LOGIN_SERVICE_EXCEPTION = "msg.login.serviceException";
	
}
