/*
 * Serializable bean describing one discussion group for pages and forms: id, name, icon,
 * visibility, thread count and, when fetched, its threads, members, moderators and join requests.
 * DiscussionThreadForm, DiscussionNewThreadForm and JoinGroupForm embed it as their group. Every
 * list starts null and is stored and returned as given, so callers share it with this form.
 */
package pl.edu.sybeto.synat.portal.web.discussions.forms;

import java.io.Serializable;
import java.util.List;

import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupJoinRequest;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThread;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupVisibility;

/**
 * View and form model of a discussion group.
 */
public class DiscussionGroupForm implements Serializable {

	private static final long serialVersionUID = 550412876120128880L;

	private String id;

	private String name;

	private String groupIcon;

	/**
	 * Holds the enum value; DiscussionGroupVisibilityEditor converts between it and its form text.
	 */
	private DiscussionGroupVisibility visibility;

	/**
	 * Defaults to 0 until set. It is stored apart from threads and not computed from that list, so
	 * the two can differ.
	 */
	private int threadsTotalCount;

	/** the threads that the group was fetched with (threads tab) */
	private List<DiscussionThread> threads;

	/** the members, moderators and join requests that the group was fetched with (members, joinRequests tabs) */
	private List<PersonData> members;

	/**
	 * Null until set, like the other lists here.
	 */
	private List<PersonData> moderators;

	/**
	 * The join requests the group was fetched with.
	 */
	private List<DiscussionGroupJoinRequest> membershipRequests;

	/**
	 * No-argument constructor for binding. Every field starts null, 0 or unset.
	 */
	public DiscussionGroupForm() {
	}

	public List<PersonData> getMembers() {
		return members;
	}

	public void setMembers(List<PersonData> members) {
		this.members = members;
	}

	public List<PersonData> getModerators() {
		return moderators;
	}

	public void setModerators(List<PersonData> moderators) {
		this.moderators = moderators;
	}

	public List<DiscussionGroupJoinRequest> getMembershipRequests() {
		return membershipRequests;
	}

	public void setMembershipRequests(List<DiscussionGroupJoinRequest> membershipRequests) {
		this.membershipRequests = membershipRequests;
	}

	public List<DiscussionThread> getThreads() {
		return threads;
	}

	public void setThreads(List<DiscussionThread> threads) {
		this.threads = threads;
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

	public String getGroupIcon() {
		return groupIcon;
	}

	public void setGroupIcon(String groupIcon) {
		this.groupIcon = groupIcon;
	}

	public DiscussionGroupVisibility getVisibility() {
		return visibility;
	}

	public void setVisibility(DiscussionGroupVisibility visibility) {
		this.visibility = visibility;
	}

	public int getThreadsTotalCount() {
		return threadsTotalCount;
	}

	public void setThreadsTotalCount(int threadsTotalCount) {
		this.threadsTotalCount = threadsTotalCount;
	}
}
