/*
 * A mutable data holder for one discussion thread. It passes id, name and description to the brief
 * element base and adds its group, author, keywords, reply statistics and a list of posts. It
 * holds both a reference to the group and a separate group visibility. The two are set
 * independently, so the visibility can be present while the group is null. Lists start empty, and
 * getters return the live list.
 */
package pl.edu.sybeto.synat.logic.services.discussion.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.PersonData;

public class DiscussionThread extends BriefElementData {
	private DiscussionGroup group;
	private DiscussionGroupVisibility groupVisibility;
	private List<String> keywords = new ArrayList<String>();
	private PersonData author;
	private Date creationDate;
	private PersonData lastReplyAuthor;
	private Date lastReplyDate;
	/**
	 * The three counters are stored apart from the posts list. The posts can hold one page while
	 * totalPostsCount gives the whole, and none is derived from another here.
	 */
	private int repliesCount;
	private int viewsCount;
	private int totalPostsCount;
	/**
	 * Starts empty rather than null, and setPosts replaces the list object instead of copying into
	 * it.
	 */
	private List<DiscussionPost> posts = new ArrayList<DiscussionPost>();

	public DiscussionGroup getGroup() {
		return group;
	}

	public void setGroup(DiscussionGroup group) {
		this.group = group;
	}

	public DiscussionGroupVisibility getGroupVisibility() {
		return groupVisibility;
	}

	public void setGroupVisibility(DiscussionGroupVisibility groupVisibility) {
		this.groupVisibility = groupVisibility;
	}

	public List<String> getKeywords() {
		return keywords;
	}

	public void setKeywords(List<String> keywords) {
		this.keywords = keywords;
	}

	public PersonData getAuthor() {
		return author;
	}

	public void setAuthor(PersonData author) {
		this.author = author;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public PersonData getLastReplyAuthor() {
		return lastReplyAuthor;
	}

	public void setLastReplyAuthor(PersonData lastReplyAuthor) {
		this.lastReplyAuthor = lastReplyAuthor;
	}

	public Date getLastReplyDate() {
		return lastReplyDate;
	}

	public void setLastReplyDate(Date lastReplyDate) {
		this.lastReplyDate = lastReplyDate;
	}

	public int getRepliesCount() {
		return repliesCount;
	}

	public void setRepliesCount(int repliesCount) {
		this.repliesCount = repliesCount;
	}

	public int getViewsCount() {
		return viewsCount;
	}

	public void setViewsCount(int viewsCount) {
		this.viewsCount = viewsCount;
	}

	public int getTotalPostsCount() {
		return totalPostsCount;
	}

	public void setTotalPostsCount(int totalPostsCount) {
		this.totalPostsCount = totalPostsCount;
	}

	public List<DiscussionPost> getPosts() {
		return posts;
	}

	public void setPosts(List<DiscussionPost> posts) {
		this.posts = posts;
	}

	/**
	 * Passes nothing to the parent, so fields start null, zero or as the empty lists above.
	 */
	public DiscussionThread() {
	}

	public DiscussionThread(String id, String name, String description) {
		super(id, name, description);
	}
}
