/*
 * Serializable view model of one post of a discussion thread, filled by DiscussionPostConverter.
 * It holds the post's id, subject, body, send date and edit permission, with the author wrapped
 * together with a thumbnail.
 */
package pl.edu.sybeto.synat.portal.web.discussions.forms;

import java.io.Serializable;
import java.util.Date;

import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;

/**
 * View model of a post of a discussion thread, filled by the post converter.
 */
public class DiscussionPostForm implements Serializable {

	private static final long serialVersionUID = -4100617211286400522L;

	private String id;

	private String subject;

	private String body;

	/**
	 * The author with a thumbnail URL from the thumbnail service. It stays null when the post had
	 * no author.
	 */
	private ElementWithThumbnail<PersonData> author;

	private Date sendDate;

	/**
	 * Copied from the post; this class does not compute it.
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

	public ElementWithThumbnail<PersonData> getAuthor() {
		return author;
	}

	public void setAuthor(ElementWithThumbnail<PersonData> author) {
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
