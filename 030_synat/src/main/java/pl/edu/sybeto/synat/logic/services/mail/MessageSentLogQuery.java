/*
 * Query over sent mails: a record matches when its recipient equals any name in the list.
 */
package pl.edu.sybeto.synat.logic.services.mail;

import java.util.ArrayList;
import java.util.List;

/** Finds sent mails by their recipients. */
public class MessageSentLogQuery implements java.io.Serializable {
	private List<String> recipients = new ArrayList<String>();

	public List<String> getRecipients() {
		return recipients;
	}

	public void setRecipients(List<String> recipients) {
		this.recipients = recipients;
	}

	/**
	 * Returns this so calls can chain, e.g. addRecipient(a).addRecipient(b). Duplicates are kept.
	 */
	public MessageSentLogQuery addRecipient(String recipient) {
		recipients.add(recipient);
		return this;
	}
}
