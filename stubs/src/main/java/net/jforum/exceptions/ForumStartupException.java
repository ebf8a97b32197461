// Stand-in for JForum 2, which no registry serves: the forum could not start.
package net.jforum.exceptions;

public class ForumStartupException extends RuntimeException {

	public ForumStartupException(String message, Throwable cause) {
		super(message, cause);
	}
}
