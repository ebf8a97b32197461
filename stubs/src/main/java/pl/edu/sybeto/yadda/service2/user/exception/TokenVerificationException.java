// Stand-in for the maker's user catalog library, which can't be had here: a user catalog refusal.
package pl.edu.sybeto.yadda.service2.user.exception;

public class TokenVerificationException extends Exception {

	public TokenVerificationException(String message) {
		super(message);
	}
}
