// Stand-in for the maker's user catalog library, which can't be had here: a user catalog refusal.
package pl.edu.sybeto.yadda.service2.user.exception;

public class GroupExistsException extends Exception {

	public GroupExistsException(String message) {
		super(message);
	}
}
