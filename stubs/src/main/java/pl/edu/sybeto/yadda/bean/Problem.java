// Stand-in for the maker's repository tools library, which can't be had here: something that keeps a service from being ready.
package pl.edu.sybeto.yadda.bean;

public class Problem {

	private final String message;

	public Problem(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
