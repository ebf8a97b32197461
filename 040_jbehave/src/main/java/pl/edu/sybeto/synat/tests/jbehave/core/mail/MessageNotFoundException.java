package pl.edu.sybeto.synat.tests.jbehave.core.mail;

/**
 * No message for the recipient in the mailbox (yet).
 */
public class MessageNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The message is fixed and does not name the recipient.
	 */
	public MessageNotFoundException() {
		super("No message found");
	}
}
