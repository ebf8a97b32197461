// Stand-in for JForum 2, which no registry serves: hands out the DAOs (one of each). The DAOs of the parts that the program does not use
// (attachments, polls, private messages, ...) keep nothing.
package net.jforum.dao;

import net.jforum.entities.Group;
import net.jforum.entities.User;
import net.jforum.entities.UserId;
import net.jforum.util.preferences.SystemGlobals;

public class DataAccessDriver {

	private static DataAccessDriver instance;

	private final ForumDAO forumDAO = new ForumDAO();
	private final TopicDAO topicDAO = new TopicDAO();
	private final PostDAO postDAO = new PostDAO();
	private final GroupDAO groupDAO = new GroupDAO();
	private final UserDAO userDAO = new UserDAO();
	private final GroupSecurityDAO groupSecurityDAO = new GroupSecurityDAO();
	private final ForumJoinRequestsDAO forumJoinRequestsDAO = new ForumJoinRequestsDAO();
	private final ForumBanlistDAO forumBanlistDAO = new ForumBanlistDAO();
	private final MemoryDAO unused = new MemoryDAO();

	/** Starts with the default user group (1) and the administrators' group (2), the anonymous
	 * user and the administrator (user 2). */
	public static synchronized void init() {
		instance = new DataAccessDriver();
		instance.groupDAO.addNew(group("General"));
		instance.groupDAO.addNew(group("Administration"));
		instance.userDAO.addNewWithId(user(SystemGlobals.getValue("anonymous.userId"), "Anonymous"));
		instance.userDAO.addNewWithId(user("2", "Admin"));
		instance.userDAO.addToGroup(new UserId("2"), new int[] { 2 });
	}

	private static Group group(String name) {
		Group group = new Group();
		group.setName(name);
		return group;
	}

	private static User user(String id, String name) {
		User user = new User();
		user.setId(new UserId(id));
		user.setUsername(name);
		return user;
	}

	/**
	 * In JForum, getInstance returns whichever driver was installed, or null before that. Here it
	 * builds and seeds the in-memory driver on first use.
	 */
	public static synchronized DataAccessDriver getInstance() {
		if (instance == null) {
			init();
		}
		return instance;
	}

	/**
	 * In JForum these methods are abstract, and the database driver builds a new DAO per call.
	 * Here each one hands back the single instance this driver holds, so every caller sees the
	 * same state. The DAOs of the unused parts are all one shared MemoryDAO.
	 */
	public ForumDAO newForumDAO() { return forumDAO; }
	public TopicDAO newTopicDAO() { return topicDAO; }
	public PostDAO newPostDAO() { return postDAO; }
	public GroupDAO newGroupDAO() { return groupDAO; }
	public UserDAO newUserDAO() { return userDAO; }
	public GroupSecurityDAO newGroupSecurityDAO() { return groupSecurityDAO; }
	public ForumJoinRequestsDAO newForumJoinRequestsDAO() { return forumJoinRequestsDAO; }
	public ForumBanlistDAO newForumBanlistDAO() { return forumBanlistDAO; }
	public MemoryDAO newApiDAO() { return unused; }
	public MemoryDAO newAttachmentDAO() { return unused; }
	public MemoryDAO newBanlistDAO() { return unused; }
	public MemoryDAO newBannerDAO() { return unused; }
	public MemoryDAO newBookmarkDAO() { return unused; }
	public MemoryDAO newCategoryDAO() { return unused; }
	public MemoryDAO newConfigDAO() { return unused; }
	public MemoryDAO newKarmaDAO() { return unused; }
	public MemoryDAO newLuceneDAO() { return unused; }
	public MemoryDAO newMailIntegrationDAO() { return unused; }
	public MemoryDAO newModerationDAO() { return unused; }
	public MemoryDAO newModerationLogDAO() { return unused; }
	public MemoryDAO newPollDAO() { return unused; }
	public MemoryDAO newPrivateMessageDAO() { return unused; }
	public MemoryDAO newRankingDAO() { return unused; }
	public MemoryDAO newSmilieDAO() { return unused; }
	public MemoryDAO newSummaryDAO() { return unused; }
	public MemoryDAO newTreeGroupDAO() { return unused; }
	public MemoryDAO newUserSessionDAO() { return unused; }
}
