// Stand-in for the maker's repository tools library, which can't be had here: a repository tool failed.
package pl.edu.sybeto.yadda.common;

public class YaddaException extends Exception {

	public YaddaException(String message) {
		super(message);
	}

	public YaddaException(String message, Throwable cause) {
		super(message, cause);
	}
}
