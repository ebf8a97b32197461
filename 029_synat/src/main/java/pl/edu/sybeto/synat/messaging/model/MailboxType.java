/*
 * Mailbox kinds, each with the lowercase name that getNameUrl returns.
 */
package pl.edu.sybeto.synat.messaging.model;

/**
 * Kinds of mailboxes a user owns.
 */
public enum MailboxType {
	INBOX("inbox"), OUTBOX("outbox"), TRASH("trash"), OTHER("other");

	private final String nameUrl;

	private MailboxType(String nameUrl) {
		this.nameUrl = nameUrl;
	}

	public String getNameUrl() {
		return nameUrl;
	}
}
