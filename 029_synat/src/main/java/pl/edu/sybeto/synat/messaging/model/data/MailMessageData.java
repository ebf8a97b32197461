/*
 * Plain mutable holder of a message's display fields, flattened for views. Sender and receivers
 * are already strings, and the unread and important flags are separate booleans rather than a flag
 * set.
 */
package pl.edu.sybeto.synat.messaging.model.data;

import java.util.Date;

/**
 * View model of a mail message.
 */
public class MailMessageData {

	private String id;

	private String subject;

	private String body;

	private String senderDescription;

	private String senderDisplayId;

	/**
	 * Receivers are held as one string rather than a list, so whoever fills this field decides how
	 * they are joined.
	 */
	private String receivers;

	private Date sendDate;

	private boolean unread;

	private boolean important;

	/**
	 * Leaves every field null or false until the setters fill it.
	 */
	public MailMessageData() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getSenderDescription() {
		return senderDescription;
	}

	public void setSenderDescription(String senderDescription) {
		this.senderDescription = senderDescription;
	}

	public String getSenderDisplayId() {
		return senderDisplayId;
	}

	public void setSenderDisplayId(String senderDisplayId) {
		this.senderDisplayId = senderDisplayId;
	}

	public String getReceivers() {
		return receivers;
	}

	public void setReceivers(String receivers) {
		this.receivers = receivers;
	}

	public Date getSendDate() {
		return sendDate;
	}

	public void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public boolean isImportant() {
		return important;
	}

	public void setImportant(boolean important) {
		this.important = important;
	}
}
