// Stand-in for JForum 2, which no registry serves: a topic (a thread) of a forum.
package net.jforum.entities;

import java.util.Date;

public class Topic {

	private int id;
	private int forumId;
	private String title;
	private String description;
	private String keywords;
	private int type;
	private int status;
	private boolean moderated;
	private User postedBy;
	private User lastPostBy;
	private Date time;
	private Date lastPostDate;
	private String lastPostTime;
	private String firstPostTime;
	private int firstPostId;
	private int lastPostId;
	private int totalReplies;
	private int totalViews;

	public Topic() {
	}

	public Topic(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getForumId() {
		return forumId;
	}

	public void setForumId(int forumId) {
		this.forumId = forumId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isModerated() {
		return moderated;
	}

	public void setModerated(boolean moderated) {
		this.moderated = moderated;
	}

	public User getPostedBy() {
		return postedBy;
	}

	public void setPostedBy(User postedBy) {
		this.postedBy = postedBy;
	}

	public User getLastPostBy() {
		return lastPostBy;
	}

	public void setLastPostBy(User lastPostBy) {
		this.lastPostBy = lastPostBy;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public Date getLastPostDate() {
		return lastPostDate;
	}

	public void setLastPostDate(Date lastPostDate) {
		this.lastPostDate = lastPostDate;
	}

	public String getLastPostTime() {
		return lastPostTime;
	}

	public void setLastPostTime(String lastPostTime) {
		this.lastPostTime = lastPostTime;
	}

	public String getFirstPostTime() {
		return firstPostTime;
	}

	public void setFirstPostTime(String firstPostTime) {
		this.firstPostTime = firstPostTime;
	}

	public int getFirstPostId() {
		return firstPostId;
	}

	public void setFirstPostId(int firstPostId) {
		this.firstPostId = firstPostId;
	}

	public int getLastPostId() {
		return lastPostId;
	}

	public void setLastPostId(int lastPostId) {
		this.lastPostId = lastPostId;
	}

	public int getTotalReplies() {
		return totalReplies;
	}

	public void setTotalReplies(int totalReplies) {
		this.totalReplies = totalReplies;
	}

	public int getTotalViews() {
		return totalViews;
	}

	public void setTotalViews(int totalViews) {
		this.totalViews = totalViews;
	}
}
