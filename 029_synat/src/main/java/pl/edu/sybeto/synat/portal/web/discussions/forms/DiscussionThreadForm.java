/*
 * Serializable view model of a discussion thread, filled by DiscussionThreadConverter. It holds
 * the thread's id, name and icon URL, its group as a DiscussionGroupForm, a post count and the
 * posts the thread was fetched with.
 */
package pl.edu.sybeto.synat.portal.web.discussions.forms;

import java.io.Serializable;
import java.util.List;

import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionPost;

/**
 * View model of a discussion thread, with its group.
 */
public class DiscussionThreadForm implements Serializable {

	private static final long serialVersionUID = 782123783859237872L;

	private String id;

	private String name;

	/**
	 * A thumbnail URL resolved for the thread by the thumbnail service.
	 */
	private String icon;

	/**
	 * Null when the thread has no group.
	 */
	private DiscussionGroupForm group;

	/**
	 * Stored apart from posts and not derived from that list, so it can differ from the list size.
	 */
	private int totalPostsCount;

	/** the posts that the thread was fetched with (summary, posts tab) */
	private List<DiscussionPost> posts;

	public DiscussionThreadForm() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public DiscussionGroupForm getGroup() {
		return group;
	}

	public void setGroup(DiscussionGroupForm group) {
		this.group = group;
	}

	public List<DiscussionPost> getPosts() {
		return posts;
	}

	public void setPosts(List<DiscussionPost> posts) {
		this.posts = posts;
	}

	public int getTotalPostsCount() {
		return totalPostsCount;
	}

	public void setTotalPostsCount(int totalPostsCount) {
		this.totalPostsCount = totalPostsCount;
	}
}
