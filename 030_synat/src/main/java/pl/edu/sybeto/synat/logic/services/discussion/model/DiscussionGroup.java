/*
 * A mutable data holder for a discussion group. It passes id, name and description to the brief
 * element base and adds visibility, keywords, disciplines, creator, people, join requests and
 * threads. Every list and set starts empty rather than null. Getters hand out the live collection
 * and setters replace it wholesale, so a caller that adds through a getter changes this object.
 * The counts are kept apart from the lists, so a list can hold one page of members, moderators or
 * threads while its count gives a larger total. Nothing here keeps the two in step.
 */
package pl.edu.sybeto.synat.logic.services.discussion.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.PersonData;

public class DiscussionGroup extends BriefElementData {
	private DiscussionGroupVisibility visibility;
	private List<String> keywords = new ArrayList<String>();
	/**
	 * Disciplines are a set, so adding the same discipline twice keeps one entry; keywords are a
	 * list and keep duplicates and their order.
	 */
	private Set<String> disciplines = new HashSet<String>();
	private Date creationDate;
	private PersonData creator;
	private List<PersonData> members = new ArrayList<PersonData>();
	/**
	 * Set independently of the members list, so it can differ from getMembers().size().
	 */
	private int membersCount;
	private List<PersonData> moderators = new ArrayList<PersonData>();
	private int moderatorsCount;
	private List<DiscussionGroupJoinRequest> membershipRequests = new ArrayList<DiscussionGroupJoinRequest>();
	private List<DiscussionThread> threads = new ArrayList<DiscussionThread>();
	private int allThreadsCount;

	public DiscussionGroupVisibility getVisibility() {
		return visibility;
	}

	public void setVisibility(DiscussionGroupVisibility visibility) {
		this.visibility = visibility;
	}

	public List<String> getKeywords() {
		return keywords;
	}

	public void setKeywords(List<String> keywords) {
		this.keywords = keywords;
	}

	public Set<String> getDisciplines() {
		return disciplines;
	}

	public void setDisciplines(Set<String> disciplines) {
		this.disciplines = disciplines;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public PersonData getCreator() {
		return creator;
	}

	public void setCreator(PersonData creator) {
		this.creator = creator;
	}

	public List<PersonData> getMembers() {
		return members;
	}

	public void setMembers(List<PersonData> members) {
		this.members = members;
	}

	public int getMembersCount() {
		return membersCount;
	}

	public void setMembersCount(int membersCount) {
		this.membersCount = membersCount;
	}

	public List<PersonData> getModerators() {
		return moderators;
	}

	public void setModerators(List<PersonData> moderators) {
		this.moderators = moderators;
	}

	public int getModeratorsCount() {
		return moderatorsCount;
	}

	public void setModeratorsCount(int moderatorsCount) {
		this.moderatorsCount = moderatorsCount;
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

	public int getAllThreadsCount() {
		return allThreadsCount;
	}

	public void setAllThreadsCount(int allThreadsCount) {
		this.allThreadsCount = allThreadsCount;
	}

	/**
	 * Passes nothing to the parent, so every field here starts at its default: null, zero, or the
	 * empty collections above.
	 */
	public DiscussionGroup() {
	}

	public DiscussionGroup(String id, String name, String description) {
		super(id, name, description);
	}
}
