// Stand-in for JForum 2, which no registry serves: a post of a topic.
package net.jforum.entities;

import java.util.Date;

public class Post {

	private int id;
	private int topicId;
	private int forumId;
	private UserId userId;
	private String subject;
	private String text;
	private Date time;
	private String formattedTime;
	private boolean bbCodeEnabled;
	private boolean smiliesEnabled;
	private boolean signatureEnabled;
	private boolean htmlEnabled;
	private String userIp;
	private boolean moderate;
	private KarmaStatus karma;
	private boolean canEdit;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public int getForumId() {
		return forumId;
	}

	public void setForumId(int forumId) {
		this.forumId = forumId;
	}

	public UserId getUserId() {
		return userId;
	}

	public void setUserId(UserId userId) {
		this.userId = userId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getFormattedTime() {
		return formattedTime;
	}

	public void setFormattedTime(String formattedTime) {
		this.formattedTime = formattedTime;
	}

	public boolean isBbCodeEnabled() {
		return bbCodeEnabled;
	}

	public void setBbCodeEnabled(boolean bbCodeEnabled) {
		this.bbCodeEnabled = bbCodeEnabled;
	}

	public boolean isSmiliesEnabled() {
		return smiliesEnabled;
	}

	public void setSmiliesEnabled(boolean smiliesEnabled) {
		this.smiliesEnabled = smiliesEnabled;
	}

	public boolean isSignatureEnabled() {
		return signatureEnabled;
	}

	public void setSignatureEnabled(boolean signatureEnabled) {
		this.signatureEnabled = signatureEnabled;
	}

	public boolean isHtmlEnabled() {
		return htmlEnabled;
	}

	public void setHtmlEnabled(boolean htmlEnabled) {
		this.htmlEnabled = htmlEnabled;
	}

	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public boolean isModerate() {
		return moderate;
	}

	public void setModerate(boolean moderate) {
		this.moderate = moderate;
	}

	public KarmaStatus getKarma() {
		return karma;
	}

	public void setKarma(KarmaStatus karma) {
		this.karma = karma;
	}

	public boolean isCanEdit() {
		return canEdit;
	}

	public void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
	}

	/** A moderated forum holds the post back until a moderator approves it. */
	public boolean isModerationNeeded() {
		return moderate;
	}
}
