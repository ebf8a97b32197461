/*
 * Record of one mail the platform sent: recipient, subject, plain and HTML bodies, and send date,
 * under a String id. MemoryMessageSentLog fills in a random UUID as the id when it logs a record
 * that has none, and fetchMessageLog finds records by that id.
 */
package pl.edu.sybeto.synat.logic.services.mail;

import java.util.Date;

/** A record of a mail the platform has sent. */
public class MessageSentLog implements java.io.Serializable {
	/**
	 * A String, not a number; it stays null until set or until MemoryMessageSentLog assigns a
	 * UUID.
	 */
	private String id;
	private String recipient;
	private String subject;
	private String content;
	/**
	 * Kept apart from content, so one record can hold both a plain body and an HTML body.
	 */
	private String contentHtml;
	private Date sendDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentHtml() {
		return contentHtml;
	}

	public void setContentHtml(String contentHtml) {
		this.contentHtml = contentHtml;
	}

	public Date getSendDate() {
		return sendDate;
	}

	public void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
	}
}
