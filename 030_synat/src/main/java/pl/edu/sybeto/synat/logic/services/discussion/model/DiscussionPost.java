/*
 * Holds one post of a discussion: identifier, subject, body, author, send time and a per-post edit
 * flag. Every field starts null or false and changes only through its setter. Nothing checks the
 * values.
 */
package pl.edu.sybeto.synat.logic.services.discussion.model;

import java.util.Date;
import pl.edu.sybeto.synat.logic.model.general.PersonData;

public class DiscussionPost implements java.io.Serializable {
	private String id;
	private String subject;
	private String body;
	private PersonData author;
	private Date sendDate;
	/**
	 * Defaults to false, so a post built without a call to setCanEdit reports that it cannot be
	 * edited.
	 */
	private boolean canEdit;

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

	public PersonData getAuthor() {
		return author;
	}

	public void setAuthor(PersonData author) {
		this.author = author;
	}

	public Date getSendDate() {
		return sendDate;
	}

	public void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
	}

	public boolean isCanEdit() {
		return canEdit;
	}

	public void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
	}
}
