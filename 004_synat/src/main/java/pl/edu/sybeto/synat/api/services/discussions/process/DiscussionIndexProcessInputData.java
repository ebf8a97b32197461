/*
 * Immutable, serializable pair of a group id and a discussion id naming what to index. Its value
 * equality makes two requests for the same pair compare equal and hash alike.
 */
package pl.edu.sybeto.synat.api.services.discussions.process;

import java.io.Serializable;

/**
 * Discussion group (or discussion) to be indexed.
 */
public class DiscussionIndexProcessInputData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String groupId;

	private final String discussionId;

	public DiscussionIndexProcessInputData(String groupId, String discussionId) {
		this.groupId = groupId;
		this.discussionId = discussionId;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getDiscussionId() {
		return discussionId;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(groupId, discussionId);
	}

	@Override
	public boolean equals(Object obj) {
		// Exact class comparison, so a subclass instance never equals this one; ids go through
		// Objects.equals, so two null discussion ids match.
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		DiscussionIndexProcessInputData other = (DiscussionIndexProcessInputData) obj;
		return java.util.Objects.equals(groupId, other.groupId) && java.util.Objects.equals(discussionId, other.discussionId);
	}
}
