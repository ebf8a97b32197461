package pl.edu.sybeto.synat.console.ui.users.model;

/**
 * Form of a message sent from the console to the users of a domain.
 */
public class MessageData {

	private String subject;

	private String body;

	/**
	 * A primitive, so a form without the flag leaves the message not important.
	 */
	private boolean important;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public boolean isImportant() {
		return important;
	}

	public void setImportant(boolean important) {
		this.important = important;
	}
}
