package pl.edu.sybeto.synat.portal.web.discussions.forms;

import java.io.Serializable;

/**
 * Form of a request to join a discussion group: the group and the message to its moderators.
 */
public class JoinGroupForm implements Serializable {

	private static final long serialVersionUID = 956355115492332940L;

	private DiscussionGroupForm group;

	/**
	 * JoinGroupFormValidator rejects an empty or whitespace-only message.
	 */
	private String message;

	public JoinGroupForm() {
	}

	public DiscussionGroupForm getGroup() {
		return group;
	}

	public void setGroup(DiscussionGroupForm group) {
		this.group = group;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
