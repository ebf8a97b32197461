/*
 * Implements the discussion service on top of JForum. Each discussion group is a forum in one
 * fixed category, backed by JForum user groups named after the forum with the suffixes _members,
 * _moderators and _creator, plus _membershipRequests for private groups. Threads map to topics and
 * posts to posts. Public methods first fill the JForum session context for the acting user, then
 * load the forum or topic, run the shared private check methods, and finally change DAOs and
 * in-memory repositories. Membership and role changes work by adding users to or removing them
 * from the named groups and then dropping their cached permissions. Most group and thread changes
 * end by publishing a DiscussionEvent on the injected event bus, so setEventBus must be called
 * before them.
 */
package pl.edu.sybeto.synat.logic.services.discussion.impl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import net.jforum.ConfigLoader;
import net.jforum.SessionFacade;
import net.jforum.dao.DataAccessDriver;
import net.jforum.dao.ForumBanlistDAO;
import net.jforum.dao.ForumDAO;
import net.jforum.dao.ForumJoinRequestsDAO;
import net.jforum.dao.GroupDAO;
import net.jforum.dao.GroupSecurityDAO;
import net.jforum.dao.PostDAO;
import net.jforum.dao.TopicDAO;
import net.jforum.dao.UserDAO;
import net.jforum.entities.Forum;
import net.jforum.entities.ForumJoinRequest;
import net.jforum.entities.Group;
import net.jforum.entities.KarmaStatus;
import net.jforum.entities.Post;
import net.jforum.entities.Topic;
import net.jforum.entities.User;
import net.jforum.entities.UserId;
import net.jforum.entities.UserSession;
import net.jforum.repository.ForumRepository;
import net.jforum.repository.PostRepository;
import net.jforum.repository.RolesRepository;
import net.jforum.repository.SecurityRepository;
import net.jforum.repository.TopicRepository;
import net.jforum.security.PermissionControl;
import net.jforum.security.Role;
import net.jforum.security.RoleValue;
import net.jforum.security.RoleValueCollection;
import net.jforum.util.SafeHtml;
import net.jforum.util.preferences.SystemGlobals;
import net.jforum.view.forum.common.PostCommon;
import net.jforum.view.forum.common.TopicsCommon;
import net.jforum.view.forum.common.ViewCommon;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.api.services.discussions.events.DiscussionEvent;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;
import pl.edu.sybeto.synat.events.EventBus;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.services.discussion.DiscussionService;
import pl.edu.sybeto.synat.logic.services.discussion.exceptions.DiscussionServiceException;
import pl.edu.sybeto.synat.logic.services.discussion.exceptions.GroupWithNameAlreadyExistsException;
import pl.edu.sybeto.synat.logic.services.discussion.exceptions.MemberAlreadyException;
import pl.edu.sybeto.synat.logic.services.discussion.exceptions.MembershipRequestAlreadyExistsException;
import pl.edu.sybeto.synat.logic.services.discussion.exceptions.UserIsAdministratorException;
import pl.edu.sybeto.synat.logic.services.discussion.exceptions.UserNotAMemberException;
import pl.edu.sybeto.synat.logic.services.discussion.model.BanTimestamp;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroup;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupAdditionalInfo;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupUserRole;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupVisibility;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionPost;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThread;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThreadAdditionalInfo;
import pl.edu.sybeto.synat.logic.services.discussion.utils.DiscussionThreadAdditionalInfoUtils;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.AccessViolationException;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

/**
 * JForum based discussion service.
 */
@Order(4)
public class JForumBasedDiscussionService extends ServiceBase implements DiscussionService, ServiceResourceLifecycleAware {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(JForumBasedDiscussionService.class);
	
	/**
	 * Joins keyword and discipline lists into the single string stored on forums and topics; for
	 * example ["math", "physics"] becomes "math, physics".
	 */
	private static final String SEPARATOR = ", ";
	
	/**
	 * Category id given to every forum created or updated here. checkGroupExistence later requires
	 * that the session user can access the forum's category.
	 */
	private static final int GROUPS_CATEGORY = 1;
	
	/**
	 * Group id added to both the member-level and the all-users role lists when forum roles are
	 * written, so that group receives read, post and topic rights on every discussion group
	 * whatever its visibility.
	 */
	private static final int ADMINISTRATOR_GROUP_ID = 2;
	
	/**
	 * User id used to fill the session context in the getGroup and getThread overloads that take
	 * no caller, so their permission checks are evaluated as this user.
	 */
	private static final UserId ADMINISTRATOR_ID = new UserId("2");
	
	/**
	 * Flow names carried by published events. The remove variants are chosen when the event
	 * reports a deletion, the plain ones otherwise.
	 */
	private static final String GROUP_FLOW = "destinationFlow:groupFlow", GROUP_REMOVE_FLOW = "destinationFlow:groupRemoveFlow",
			DISCUSSION_FLOW = "destinationFlow:discussionFlow", DISCUSSION_REMOVE_FLOW = "destinationFlow:discussionRemoveFlow";
	
	/**
	 * Set through setEventBus and used by both report methods. Calling a method that reports an
	 * event while this is still null throws a NullPointerException.
	 */
	private EventBus eventBus;
	
	/**
	 * Passes the service id and version to ServiceBase. Both report methods take the event source
	 * from getServiceId().
	 */
	public JForumBasedDiscussionService() {
		super("discussion-service", "1.0.0");
	}
	
	/**
	 * Creates a group as a forum plus its named user groups, grants forum roles according to
	 * visibility, puts the caller in the creator group and the listed moderators and members in
	 * theirs, and returns the converted forum id. The duplicate-name check runs before any insert,
	 * so a rejected name leaves the database unchanged.
	 */
	public String addGroup(DiscussionGroup groupData, String userId) {
		// initializing user
		UserId jUserId = JForumUserUtils.initializeUser(userId);
		
		// preparing group-representing forum
		Forum forum = new Forum();
		forum.setDescription(groupData.getDescription());
		forum.setIdCategories(GROUPS_CATEGORY);
		forum.setName(groupData.getName());
		// Disciplines and keywords are stored flattened with SEPARATOR; reading them back into
		// lists is done by the converter utilities.
		forum.setDisciplines(StringUtils.join(groupData.getDisciplines(), SEPARATOR));
		forum.setKeywords(StringUtils.join(groupData.getKeywords(), SEPARATOR));
		forum.setModerated(false);
		
		// creating group in database
		ForumDAO forumDao = DataAccessDriver.getInstance().newForumDAO();
		// Names must be unique because every later lookup of the backing user groups uses the
		// forum name plus a suffix.
		if (forumDao.selectByName(forum.getName()).size() > 0) {
			throw new GroupWithNameAlreadyExistsException();
		}
		// The database id is copied back onto the forum before it is cached, because the cache and
		// every role value written below are keyed by it.
		int forumId = forumDao.addNew(forum);
		forum.setId(forumId);
		
		// updating forum assigned to set of SynAT groups
		ForumRepository.addForum(forum);
		
		// assigning security rights related to the forum just created
		GroupSecurityDAO gmodel = DataAccessDriver.getInstance().newGroupSecurityDAO();
		// Role rows are written through the group security DAO set as this control's model;
		// addRole adds one row per group.
		PermissionControl pc = new PermissionControl();
		pc.setSecurityModel(gmodel);
		
		// creating SynAT groups - members, creators and moderators of group-forum
		GroupDAO groupDao = DataAccessDriver.getInstance().newGroupDAO();
		Group membersGroup = new Group();
		Group moderatorsGroup = new Group();
		Group creatorGroup = new Group();
		// A group named "Optics" gets "Optics_members", "Optics_moderators" and "Optics_creator".
		// Other methods find these with selectByName and take element 0, so the names must stay in
		// step with the forum name; updateGroup renames them together.
		membersGroup.setName(groupData.getName() + "_members");
		membersGroup.setDescription("Members of discussion group [" + groupData.getName() + "]");
		moderatorsGroup.setName(groupData.getName() + "_moderators");
		moderatorsGroup.setDescription("Moderators of discussion group [" + groupData.getName() + "]");
		creatorGroup.setName(groupData.getName() + "_creator");
		creatorGroup.setDescription("Creator of discussion group [" + groupData.getName() + "]");
		int membersGroupId = groupDao.addNew(membersGroup);
		int moderatorsGroupId = groupDao.addNew(moderatorsGroup);
		int creatorGroupId = groupDao.addNew(creatorGroup);
		
		// creating SynAT group for pending membership requests if needed
		if (groupData.getVisibility() == DiscussionGroupVisibility.PRIVATE) {
			// Only private groups get the _membershipRequests group. Its id is not kept;
			// updateGroup and removeGroup find it by name.
			Group membershipRequestsGroup = new Group();
			membershipRequestsGroup.setName(groupData.getName() + "_membershipRequests");
			membershipRequestsGroup.setDescription("Users who wants to join to group [" + groupData.getName() + "]");
			groupDao.addNew(membershipRequestsGroup);
		}
		
		// creating role for assigning Forum [this] rights to all the SynAT groups corresponding with SynAT discussion group
		int[] allGroups = {membersGroupId, moderatorsGroupId, creatorGroupId,
			SystemGlobals.getIntValue("defaultUserGroup"), ADMINISTRATOR_GROUP_ID};
		// allGroups is membersGroups plus the configured default user group. A public group grants
		// the read-level roles to allGroups, so any user in the default group can open it; a
		// private group grants them to membersGroups only.
		int[] membersGroups = {membersGroupId, moderatorsGroupId, creatorGroupId, ADMINISTRATOR_GROUP_ID};
		int[] moderatorsGroups = {moderatorsGroupId, creatorGroupId};
		boolean isPublic = groupData.getVisibility() == DiscussionGroupVisibility.PUBLIC;
		// The five roles from perm_forum to perm_html_disabled follow visibility.
		// perm_create_topics and perm_create_posts always go to membersGroups, the moderation
		// roles to moderators and creator, and perm_administration to the creator group alone.
		addRole(pc, "perm_forum", forum.getId(), isPublic ? allGroups : membersGroups);
		addRole(pc, "perm_anonymous_post", forum.getId(), isPublic ? allGroups : membersGroups);
		addRole(pc, "perm_read_only_forums", forum.getId(), isPublic ? allGroups : membersGroups);
		addRole(pc, "perm_reply_only", forum.getId(), isPublic ? allGroups : membersGroups);
		addRole(pc, "perm_html_disabled", forum.getId(), isPublic ? allGroups : membersGroups);
		addRole(pc, "perm_create_topics", forum.getId(), membersGroups);
		addRole(pc, "perm_create_posts", forum.getId(), membersGroups);
		addRole(pc, "perm_moderation", forum.getId(), moderatorsGroups);
		addRole(pc, "perm_moderation_forums", forum.getId(), moderatorsGroups);
		addRole(pc, "perm_moderation_post_edit", forum.getId(), moderatorsGroups);
		addRole(pc, "perm_administration", forumId, new int[] {creatorGroupId});
		// clearing all permission caches
		SecurityRepository.clean();
		RolesRepository.clear();
		
		// assigning creator to his group
		UserDAO userDao = DataAccessDriver.getInstance().newUserDAO();
		userDao.addToGroup(jUserId, new int[] {creatorGroupId});
		// Drops the user's cached PermissionControl so the next check sees the new group
		// membership; every later addToGroup or removeFromGroup here is followed by the same call.
		SecurityRepository.remove(jUserId);
		
		// creating and assigning users that doesn't yet exist in JForum database to appropriate SynAT groups
		for (UserId moderatorId : retrieveJForumUserIds(groupData.getModerators())) {
			// Listed moderators and members may not have JForum accounts yet. The account is
			// created before addToGroup so that the membership row refers to an existing user.
			JForumUserUtils.createUnexistingUser(moderatorId);
			userDao.addToGroup(moderatorId, new int[] {moderatorsGroupId});
			SecurityRepository.remove(moderatorId);
		}
		for (UserId memberId : retrieveJForumUserIds(groupData.getMembers())) {
			JForumUserUtils.createUnexistingUser(memberId);
			userDao.addToGroup(memberId, new int[] {membersGroupId});
			SecurityRepository.remove(memberId);
		}
		
		// The event carries the same converted id that the method returns.
		String groupId = JForumConverterUtils.convertJForumIdToId(forumId);
		reportGroupEvent(groupId, false);
		return JForumConverterUtils.convertJForumIdToId(forumId);
	}
	
	/**
	 * Converts each person's id with UserUtils.convertToJForumId into an array of the same size,
	 * in iteration order. An empty collection yields an empty array.
	 */
	private UserId[] retrieveJForumUserIds(Collection<PersonData> persons) {
		UserId[] usersIds = new UserId[persons.size()];
		int i = 0;
		for (PersonData person: persons) {
			usersIds[i] = UserUtils.convertToJForumId(person.getId());
			i++;
		}
		return usersIds;
	}
	
	/**
	 * For each group id, adds one role value holding the forum id as a string under roleName. For
	 * example, groups {5, 6, 7} and forum 12 give three rows, each with value "12"; an empty array
	 * adds nothing.
	 */
	private void addRole(PermissionControl permissionControl, String roleName, int  forumId, int[] groups) {	
		Role role = new Role();
		role.setName(roleName);
		for (int i = 0; i < groups.length; i++) {
			int groupId = groups[i];
			RoleValueCollection roleValues = new RoleValueCollection();
			RoleValue roleValue = new RoleValue();			
			roleValue.setValue(Integer.toString(forumId));
			roleValues.add(roleValue);			
			permissionControl.addRoleValue(groupId, role, roleValues);
		}	
	}
	
	/**
	 * Builds a DiscussionGroup from the cached forum using the session context the caller already
	 * filled; the category check in checkGroupExistence depends on it. Basic fields are always
	 * filled, and each attach call decides from additionalInfo whether to add its part.
	 */
	private DiscussionGroup getGroupBase(String id, DiscussionGroupAdditionalInfo... additionalInfo) {
		
		// preparing result object and retrieving forum structure from the database
		DiscussionGroup groupData = new DiscussionGroup();
		int forumId = JForumConverterUtils.convertIdToJForumId(id);
		// Reads from the forum cache, not the database; a null result means the id is unknown and
		// becomes NotFoundException.
		Forum forum = ForumRepository.getForum(forumId);
	
		// assuring user possess appropriate rights and filling result object with data basing on retrieved forum
		checkGroupExistence(forum, forumId);
		JForumConverterUtils.fillDiscussionGroupBasic(groupData, forum, JForumUtils.retrieveGroupVisibility(forum));
		JForumUtils.attachGroupDetailedInfo(groupData, forum, additionalInfo);
		JForumUtils.attachGroupMembers(groupData, forum, additionalInfo);
		JForumUtils.attachGroupModerators(groupData, forum, additionalInfo);
		JForumUtils.attachGroupPagableMembers(groupData, forum, additionalInfo);
		JForumUtils.attachGroupThreads(groupData, forum, additionalInfo);
		JForumUtils.attachGroupMembershipRequests(groupData, forumId, additionalInfo);
		
		return groupData;
	}

	public DiscussionGroup getGroup(String id, DiscussionGroupAdditionalInfo... additionalInfo) {	
		// Fills the session as ADMINISTRATOR_ID, so category checks and attached data are
		// evaluated for that user rather than for any caller.
		JForumUserUtils.fillSessionContext(ADMINISTRATOR_ID);
		return getGroupBase(id, additionalInfo);
	}

	public DiscussionGroup getGroup(String id, String userId, DiscussionGroupAdditionalInfo... additionalInfo) {	
		// initializeUser fills the session for userId; the JForum id it returns is not needed
		// here.
		JForumUserUtils.initializeUser(userId);
		return getGroupBase(id, additionalInfo);
	}
	
	/**
	 * Creates a topic and its first post in the group's forum and returns the converted topic id.
	 * The checks run in order: anonymous posting when not logged in, topic accessibility,
	 * perm_read_only_forums, perm_reply_only, perm_create_topics and a non-blank text. Each
	 * failure throws before anything is written.
	 */
	public String addThread(DiscussionThread threadData, String groupId, String userId, String firstPostText) {
		
		// initializing user (filling session context) and retrieving needed forum structures
		JForumUserUtils.initializeUser(userId);
		int forumId = JForumConverterUtils.convertIdToJForumId(groupId);
		// Every thread created here gets topic type 0.
		int topicType = 0;
		
		// checking if user possess appropriate rights
		if (!SessionFacade.isLogged() && !SecurityRepository.canAccess("perm_anonymous_post", Integer.toString(forumId))) {
			throw new DiscussionServiceException("Anonymous users can't add topics for forum with id {}", forumId);
		}
		
		boolean firstPost = true;
		
		// checking if topic can be posted in chosen forum
		Topic topic = new Topic(-1);
		topic.setForumId(forumId);
		// isTopicAccessible is evaluated for the session user on the target forum id; a denial
		// becomes AccessViolationException carrying the group id.
		if (!TopicsCommon.isTopicAccessible(topic.getForumId())) {
			throw new AccessViolationException(groupId);
		}
		if (!SecurityRepository.canAccess("perm_read_only_forums", Integer.toString(forumId))) {
			throw new DiscussionServiceException("Forum with id {} is readonly", forumId);
		}
		
		// retrieving necessary DAO's
		TopicDAO topicDao = DataAccessDriver.getInstance().newTopicDAO();
		PostDAO postDao = DataAccessDriver.getInstance().newPostDAO();
		ForumDAO forumDao = DataAccessDriver.getInstance().newForumDAO();
		
		// adding thread to database
		if (!SecurityRepository.canAccess("perm_reply_only", Integer.toString(forumId))) {
			throw new DiscussionServiceException("Forum with id {} is reply only", forumId);
		}
		if (!SecurityRepository.canAccess("perm_create_topics", Integer.toString(forumId))) {
			throw new AccessViolationException(String.valueOf(forumId));
		}
		topic.setType(topicType);
		if (topic.getType() != 0
		&& !SecurityRepository.canAccess("perm_create_sticky_announcement_topics")) {
			topic.setType(0);
		}
		// The author and IP stored on the post come from the session filled by initializeUser, not
		// from the method arguments.
		UserSession us = SessionFacade.getUserSession();
		User user = DataAccessDriver.getInstance().newUserDAO().selectById(us.getUserId());
		Post post = new Post();
		post.setTime(new Date());
		post.setSubject(threadData.getName());
		post.setBbCodeEnabled(true);
		post.setSmiliesEnabled(true);
		post.setSignatureEnabled(true);
		post.setUserIp(us.getIp());
		post.setUserId(us.getUserId());
		// Holding perm_html_disabled for this forum decides whether HTML is kept. When it is kept,
		// the text first goes through SafeHtml.makeSafe.
		boolean htmlEnabled = SecurityRepository.canAccess("perm_html_disabled", Integer.toString(forumId));
		post.setHtmlEnabled(htmlEnabled);
		post.setText(htmlEnabled ? (new SafeHtml()).makeSafe(firstPostText) : firstPostText);	
		// The blank check runs after sanitizing, so text that sanitizes to whitespace is also
		// rejected. It runs before any insert.
		if (post.getText() == null || post.getText().trim().equals("")) {
			throw new DiscussionServiceException("Trying to add empty post");
		}
		post.setForumId(forumId);
		Forum forum = ForumRepository.getForum(forumId);		
		// Checks if the post should be moderated or not
		PermissionControl pc = SecurityRepository.get(us.getUserId());
		// Moderation applies only in a moderated forum and only to users without perm_moderation
		// and perm_administration. Groups created by addGroup set moderated to false.
		boolean moderate = (forum.isModerated() && (!pc.canAccess("perm_moderation") && !pc.canAccess("perm_administration")));
		topic.setTime(new Date());
		topic.setTitle(threadData.getName());
		topic.setDescription(threadData.getDescription());
		topic.setKeywords(StringUtils.join(threadData.getKeywords(), SEPARATOR));
		topic.setModerated(moderate);
		topic.setPostedBy(user);
		topic.setFirstPostTime(ViewCommon.formatDate(topic.getTime()));
		// addNew returns the database id, which the post needs as its topic id. The topic row is
		// written again by topicDao.update once the post id is known.
		int topicId = topicDao.addNew(topic);
		topic.setId(topicId);	
		firstPost = true;
		if (!firstPost && pc.canAccess("perm_reply_without_moderation", Integer.toString(topic.getForumId()))) {
			moderate = false;
		}		
		post.setTopicId(topic.getId());
		post.setModerate(moderate);
		post.setKarma(new KarmaStatus()); // Initializes karma		
		int postId = postDao.addNew(post);
		topic.setFirstPostId(postId);
		// Last-post fields are filled only for a post that is visible at once; a moderated post
		// leaves them unset.
		if (!moderate) {
			topic.setLastPostId(postId);
			topic.setLastPostBy(user);
			topic.setLastPostDate(post.getTime());
			topic.setLastPostTime(post.getFormattedTime());
		}	
		topicDao.update(topic);
		// Post counts, board status, forum statistics and the cached forum change only for
		// unmoderated posts, so a post waiting for moderation is not counted.
		if (!moderate) {	
			DataAccessDriver.getInstance().newUserDAO().incrementPosts(post.getUserId());
			TopicsCommon.updateBoardStatus(topic, postId, firstPost, topicDao, forumDao);
			ForumRepository.updateForumStats(topic, user, post);
			ForumRepository.reloadForum(post.getForumId());
			// When the post cache is on, the formatted time is set with the configured pattern and
			// the default locale before the post is prepared for display and appended to the
			// topic's cached posts.
			if (SystemGlobals.getBoolValue("posts.cache.enabled")) {
				SimpleDateFormat df = new SimpleDateFormat(SystemGlobals.getValue("dateTime.format"), Locale.getDefault());
				post.setFormattedTime(df.format(post.getTime()));

				PostRepository.append(post.getTopicId(), PostCommon.preparePostForDisplay(post));
			}
		}
		
		String threadId = JForumConverterUtils.convertJForumIdToId(topic.getId());
		reportDiscussionEvent(groupId, threadId, false);
		return threadId;
	}
	
	/**
	 * Loads the topic, throwing NotFoundException when absent, and its forum. It checks existence,
	 * category and forum access for the session user, then attaches posts for jUserId, marking
	 * them read only when updateReadStatus is true. Group data and detailed info are filled only
	 * when additionalInfo asks for them.
	 */
	private DiscussionThread getThreadBase(String id, UserId jUserId, boolean updateReadStatus, DiscussionThreadAdditionalInfo... additionalInfo) {
		
		// retrieving needed forum structures
		DiscussionThread threadData = new DiscussionThread();
		int topicId = JForumConverterUtils.convertIdToJForumId(id);
		Topic topic = TopicHelper.selectById(topicId);
		if (topic == null) {
			throw new NotFoundException(String.valueOf(topicId));
		}
		Forum forum = ForumRepository.getForum(topic.getForumId());
		
		// assuring user possess appropriate rights and filling result object with data basing on retrieved forum
		checkGroupExistence(forum, topic.getForumId());
		checkGroupPermission(forum);
		JForumUtils.attachPosts(jUserId, updateReadStatus, threadData, topic, additionalInfo);
		JForumConverterUtils.fillDiscussionThreadBasic(threadData, topic, JForumUtils.retrieveGroupVisibility(forum));
		if (DiscussionThreadAdditionalInfoUtils.attachDiscussionGroup(additionalInfo)) {
			JForumConverterUtils.fillDiscussionThreadWithForumData(threadData, forum);
		}
		if (DiscussionThreadAdditionalInfoUtils.attachDetailedInfo(additionalInfo)) {
			JForumConverterUtils.fillDiscussionThreadDetailed(threadData, topic);
		}
		
		return threadData;
	}
	
	public DiscussionThread getThread(String id, DiscussionThreadAdditionalInfo...additionalInfo) {	
		JForumUserUtils.fillSessionContext(ADMINISTRATOR_ID);
		// Reads as ADMINISTRATOR_ID and never updates read status.
		return getThreadBase(id, ADMINISTRATOR_ID, false, additionalInfo);
	}

	public DiscussionThread getThread(String id, String userId, DiscussionThreadAdditionalInfo...additionalInfo) {
		UserId jUserId = JForumUserUtils.initializeUser(userId);		
		// Read status is updated only when UserUtils.isLogged(userId) is true.
		return getThreadBase(id, jUserId, UserUtils.isLogged(userId), additionalInfo);
	}

	/**
	 * Adds a reply to an existing topic and returns the converted post id. A missing topic, topic
	 * status 1 (reported as locked), anonymous posting where it is not allowed, an inaccessible or
	 * read-only forum, a missing perm_create_posts or a blank text all throw before anything is
	 * written.
	 */
	public String addPost(String threadId, String userId, String postText) {
		
		// initializing user (filling session context) and retrieving needed forum structures
		JForumUserUtils.initializeUser(userId);
		// firstPost stays false, which lets perm_reply_without_moderation lift moderation and
		// tells updateBoardStatus this is a reply.
		boolean firstPost = false;
		int topicId = JForumConverterUtils.convertIdToJForumId(threadId);
		Topic topic = TopicHelper.selectById(topicId);
		if (topic == null) {
			throw new NotFoundException(String.valueOf(topicId));
		}
		if (topic.getStatus() == 1) {
			throw new DiscussionServiceException("thread with id {} is locked", threadId);
		}
		int forumId = topic.getForumId();
		
		// checking if user possess appropriate rights
		if (!SessionFacade.isLogged() && !SecurityRepository.canAccess("perm_anonymous_post", Integer.toString(forumId))) {
			throw new AccessViolationException(String.valueOf(forumId));
		} 
		if (!TopicsCommon.isTopicAccessible(topic.getForumId())
		|| !SecurityRepository.canAccess("perm_read_only_forums", Integer.toString(forumId))) {
			throw new AccessViolationException(String.valueOf(forumId));
		}

		// preparing post
		if (!SecurityRepository.canAccess("perm_create_posts", Integer.toString(forumId))) {
			throw new AccessViolationException(String.valueOf(forumId));
		}
		TopicDAO topicDao = DataAccessDriver.getInstance().newTopicDAO();
		PostDAO postDao = DataAccessDriver.getInstance().newPostDAO();
		ForumDAO forumDao = DataAccessDriver.getInstance().newForumDAO();
		UserSession us = SessionFacade.getUserSession();	
		User user = DataAccessDriver.getInstance().newUserDAO().selectById(us.getUserId());
		Post post = new Post();
		post.setTime(new Date());
		// The reply takes the topic title as its subject.
		post.setSubject(topic.getTitle());
		post.setBbCodeEnabled(true);
		post.setSmiliesEnabled(true);
		post.setSignatureEnabled(true);
		post.setUserIp(us.getIp());
		post.setUserId(us.getUserId());
		boolean htmlEnabled = SecurityRepository.canAccess("perm_html_disabled", Integer.toString(forumId));
		post.setHtmlEnabled(htmlEnabled);
		post.setText(htmlEnabled ? (new SafeHtml()).makeSafe(postText) : postText);
		if (post.getText() == null || post.getText().trim().equals("")) { 
			throw new DiscussionServiceException("Trying to add empty post");
		}
		
		// adding post to the database
		post.setForumId(forumId);
		if (StringUtils.isBlank(post.getSubject())) {
			post.setSubject(topic.getTitle());
		}
		Forum forum = ForumRepository.getForum(forumId);
		// Checks if the post should be moderated or not
		PermissionControl pc = SecurityRepository.get(us.getUserId());
		boolean moderate = (forum.isModerated() && (!pc.canAccess("perm_moderation") && !pc.canAccess("perm_administration")));		
		// A user holding perm_reply_without_moderation for this forum posts unmoderated even in a
		// moderated forum.
		if (!firstPost && pc.canAccess("perm_reply_without_moderation", Integer.toString(topic.getForumId()))) {
			moderate = false;
		}		
		post.setTopicId(topic.getId());
		post.setModerate(moderate);
		post.setKarma(new KarmaStatus()); // Initializes karma
		int postId = postDao.addNew(post);		
		if (!moderate) {
			topic.setLastPostId(postId);
			topic.setLastPostBy(user);
			topic.setLastPostDate(post.getTime());
			topic.setLastPostTime(post.getFormattedTime());
		}	
		// The topic row is saved whether or not the post is moderated; only the last-post fields
		// differ.
		topicDao.update(topic);		
		if (!moderate) {
			// The reply count is raised on the in-memory topic after it was saved;
			// updateBoardStatus and updateForumStats receive this object.
			topic.setTotalReplies(topic.getTotalReplies() + 1);
			DataAccessDriver.getInstance().newUserDAO().incrementPosts(post.getUserId());
			TopicsCommon.updateBoardStatus(topic, postId, firstPost, topicDao, forumDao);
			ForumRepository.updateForumStats(topic, user, post);
			ForumRepository.reloadForum(post.getForumId());
			if (SystemGlobals.getBoolValue("posts.cache.enabled")) {
				SimpleDateFormat df = new SimpleDateFormat(SystemGlobals.getValue("dateTime.format"), Locale.getDefault());
				post.setFormattedTime(df.format(post.getTime()));

				PostRepository.append(post.getTopicId(), PostCommon.preparePostForDisplay(post));
			}
		}
		
		// returning id of the post
		reportDiscussionEvent(JForumConverterUtils.convertJForumIdToId(forumId), threadId, false);
		// The event uses the converted forum id as group id and the thread id as passed in.
		return JForumConverterUtils.convertJForumIdToId(post.getId());
	}
	
	/**
	 * Records a join request for the calling user. It rejects a group the caller can already
	 * access, such as a public group or one they belong to, a caller banned from joining, and a
	 * second request for the same forum and user. No event is published.
	 */
	public void requestMembership(String groupId, String userId, String message) {
		
		// initializing user (filling session context) and retrieving needed forum structures
		UserId jUserId = JForumUserUtils.initializeUser(userId);
		int forumId = JForumConverterUtils.convertIdToJForumId(groupId);
		Forum forum = ForumRepository.getForum(forumId);
		
		// assuring user possess appropriate rights (exists, doesn't have access to group, user isn't on ban list)
		checkGroupExistence(forum, forumId);
		// isForumAccessible is evaluated for the session user filled above, which here is the
		// requester.
		if (ForumRepository.isForumAccessible(forum.getId())) {
			throw new DiscussionServiceException("user already have access to forum (addMember should be used)");
		}
		checkGroupJoinBanlist(forum, jUserId);
		
		// requesting membership
		ForumJoinRequestsDAO joinRequestsDao = DataAccessDriver.getInstance().newForumJoinRequestsDAO();
		if (joinRequestsDao.requestExists(forumId, jUserId)) {
			throw new MembershipRequestAlreadyExistsException();
		}
		ForumJoinRequest joinRequest = new ForumJoinRequest();
		joinRequest.setForumId(forumId);
		joinRequest.setUserId(jUserId);
		joinRequest.setMessage(message);
		joinRequestsDao.addNew(joinRequest);
	}

	/**
	 * The session is filled for the executor, while the target userId is only converted, so every
	 * check applies to the executor, who must be able to access the forum and moderate it. The
	 * request is deleted and the user added to _members whether or not a matching request was
	 * found.
	 */
	public void acceptMembership(String groupId, String userId, String executorId) {
		
		// initializing user (filling session context) and retrieving needed forum structures
		UserId jUserId = UserUtils.convertToJForumId(userId);
		JForumUserUtils.initializeUser(executorId);
		int forumId = JForumConverterUtils.convertIdToJForumId(groupId);
		Forum forum = ForumRepository.getForum(forumId);
		
		// assuring user possess appropriate rights (exists, have access, is moderator)
		checkGroupExistence(forum, forumId);
		checkGroupPermission(forum);
		checkGroupModerationPermission(forum);
		
		// retrieving necessary data access objects and members group
		GroupDAO groupDao = DataAccessDriver.getInstance().newGroupDAO();
		UserDAO userDao = DataAccessDriver.getInstance().newUserDAO();
		ForumJoinRequestsDAO joinRequestsDao = DataAccessDriver.getInstance().newForumJoinRequestsDAO();
		// selectByName returns a list; get(0) throws when no group carries the forum's current
		// name with this suffix.
		Group membersGroup = groupDao.selectByName(forum.getName() + "_members").get(0);
		
		// accepting join request, removing it from database and adding user to forum (by adding to members SynAT group)
		joinRequestsDao.removeByForumByUser(forumId, jUserId);
		userDao.addToGroup(jUserId, new int[] {membersGroup.getId()});
		SecurityRepository.remove(jUserId);
		reportGroupEvent(groupId, false);
	}

	/**
	 * Runs the same checks as acceptMembership but only deletes the request. Group membership is
	 * unchanged and no event is published.
	 */
	public void declineMembership(String groupId, String userId, String executorId) {
		
		// initializing user (filling session context) and retrieving needed forum structures
		UserId jUserId = UserUtils.convertToJForumId(userId);
		JForumUserUtils.initializeUser(executorId);
		int forumId = JForumConverterUtils.convertIdToJForumId(groupId);
		Forum forum = ForumRepository.getForum(forumId);
		
		// assuring user possess appropriate rights (exists, have access, is moderator)
		checkGroupExistence(forum, forumId);
		checkGroupPermission(forum);
		checkGroupModerationPermission(forum);
		
		// retrieving necessary data access objects
		ForumJoinRequestsDAO joinRequestsDao = DataAccessDriver.getInstance().newForumJoinRequestsDAO();
		
		// removing join request from database
		joinRequestsDao.removeByForumByUser(forumId, jUserId);
	}

	/**
	 * Adds the caller to a group they can already access, which with the roles from addGroup means
	 * a public group; otherwise requestMembership must be used. It rejects join-banned users and
	 * anyone already in the creator, moderators or members group.
	 */
	public void addMember(String groupId, String userId) {
		
		// initializing user (filling session context) and retrieving needed forum structures
		UserId jUserId = JForumUserUtils.initializeUser(userId);
		int forumId = JForumConverterUtils.convertIdToJForumId(groupId);
		Forum forum = ForumRepository.getForum(forumId);
		
		// assuring user possess appropriate rights (exists, have access, isn't on ban list)
		checkGroupExistence(forum, forumId);
		if (!ForumRepository.isForumAccessible(forum.getId())) {
			throw new DiscussionServiceException("Can't add member (use requestMembership instead)");
		}
		checkGroupJoinBanlist(forum, jUserId);
		
		// retrieving necessary data access objects and SynAT groups
		GroupDAO groupDao = DataAccessDriver.getInstance().newGroupDAO();
		UserDAO userDao = DataAccessDriver.getInstance().newUserDAO();
		Group creatorGroup = groupDao.selectByName(forum.getName() + "_creator").get(0);
		Group moderatorsGroup = groupDao.selectByName(forum.getName() + "_moderators").get(0);
		Group membersGroup = groupDao.selectByName(forum.getName() + "_members").get(0);
		
		// checking if user doesn't belong already to the group
		List<User> allMembersList = new LinkedList<User>();
		allMembersList.addAll(userDao.selectAllByGroup(creatorGroup.getId()));
		allMembersList.addAll(userDao.selectAllByGroup(moderatorsGroup.getId()));
		allMembersList.addAll(userDao.selectAllByGroup(membersGroup.getId()));
		for (User user : allMembersList) {
			if (user.getId().equals(jUserId)) {
				throw new MemberAlreadyException();
			}
		}
		
		// adding user to group and assigning him to members SynAT group
		userDao.addToGroup(jUserId, new int[] {membersGroup.getId()});
		SecurityRepository.remove(jUserId);
		reportGroupEvent(groupId, false);
	}

	/**
	 * Derives the caller's role after existence and category checks. A pending join request comes
	 * first and returns MEMBERSHIP_REQUESTED. Otherwise the user's groups are scanned in list
	 * order and the first that matches the creator, moderators or members group decides; with no
	 * match the result is NOT_MEMBER. For example, a user in both _moderators and _members gets
	 * whichever comes first in getGroupsList.
	 */
	public DiscussionGroupUserRole getGroupUserRole(String id, String userId) {
		
		// retrieving appropriate forum
		int forumId = JForumConverterUtils.convertIdToJForumId(id);
		UserId jUserId = JForumUserUtils.initializeUser(userId);
		Forum forum = ForumRepository.getForum(forumId);
		checkGroupExistence(forum, forumId);
		
		// retrieving necessary DAO's and users group
		GroupDAO groupDao = DataAccessDriver.getInstance().newGroupDAO();
		UserDAO userDao = DataAccessDriver.getInstance().newUserDAO();
		ForumJoinRequestsDAO joinRequestsDao = DataAccessDriver.getInstance().newForumJoinRequestsDAO();
		User user = userDao.selectById(jUserId);
		List<Group> userGroups = user.getGroupsList();
		
		// retrieving SynAT groups that corresponds to discussion group
		Group creatorGroup = groupDao.selectByName(forum.getName() + "_creator").get(0);
		Group moderatorGroup = groupDao.selectByName(forum.getName() + "_moderators").get(0);
		Group membersGroup = groupDao.selectByName(forum.getName() + "_members").get(0);
		
		// checking if user isn't waiting for acceptance to the group
		boolean joinRequestExists = joinRequestsDao.requestExists(forumId, jUserId);
		if (joinRequestExists) {
			return DiscussionGroupUserRole.MEMBERSHIP_REQUESTED;
		}
		
		// checking if user belongs to any of SynAT groups that corresponds to the crucial one
		for (Group userGroup : userGroups) {
			if (userGroup.getId() == creatorGroup.getId()) {
				return DiscussionGroupUserRole.ADMINISTRATOR;
			} else if (userGroup.getId() == moderatorGroup.getId()) {
				return DiscussionGroupUserRole.MODERATOR;
			} else if (userGroup.getId() == membersGroup.getId()) {
				return DiscussionGroupUserRole.MEMBER;
			}
		}
		
		return DiscussionGroupUserRole.NOT_MEMBER;
	}

	/**
	 * Updates name, description, keywords and disciplines, and rebuilds groups and roles when
	 * visibility changes. It renames the backing groups on a name change and replaces the
	 * moderator and member lists with those in groupData. It requires existence, forum access,
	 * moderator and administrator rights; the creator group's members are left as they are.
	 */
	public void updateGroup(DiscussionGroup groupData, String userId) {
		
		// initializing user (filling session context)
		JForumUserUtils.initializeUser(userId);
		int forumId = JForumConverterUtils.convertIdToJForumId(groupData.getId());
		
		// retrieving necessary data access objects and forum
		ForumDAO forumDao = DataAccessDriver.getInstance().newForumDAO();
		GroupDAO groupDao = DataAccessDriver.getInstance().newGroupDAO();
		UserDAO userDao = DataAccessDriver.getInstance().newUserDAO();
		ForumJoinRequestsDAO forumJoinRequestsDAO = DataAccessDriver.getInstance().newForumJoinRequestsDAO();
		Forum forum = ForumRepository.getForum(forumId);
		
		// assuring user possess appropriate rights (appropriate role in the forum, exists, have access, is moderator of admin)
		checkGroupExistence(forum, forumId);
		checkGroupPermission(forum);
		checkGroupModerationPermission(forum);
		checkGroupAdministrationPermission(forum);
		
		// checking is name changed - needed for corresponding SynAT group modification
		boolean groupsModificationNeeded = !groupData.getName().equals(forum.getName());
		if (groupsModificationNeeded && forumDao.selectByName(groupData.getName()).size() > 0) {
			throw new GroupWithNameAlreadyExistsException();
		}
		
		// grabbing groups
		DiscussionGroupVisibility oldVisibility = JForumUtils.retrieveGroupVisibility(forum);
		DiscussionGroupVisibility newVisibility = groupData.getVisibility();
		String groupOldName = forum.getName();
		// Group ids are resolved with the old name now, because the groups are renamed further
		// down and are addressed only by id from here on.
		int membersGroupId = groupDao.selectByName(groupOldName + "_members").get(0).getId();
		int moderatorsGroupId = groupDao.selectByName(groupOldName + "_moderators").get(0).getId();
		int administratorGroupId = groupDao.selectByName(groupOldName + "_creator").get(0).getId();
		// _membershipRequests exists only for a private group, so its id is looked up only then
		// and otherwise stays null.
		Integer membershipRequestsGroupId = null;
		if (oldVisibility == DiscussionGroupVisibility.PRIVATE) {
			membershipRequestsGroupId = groupDao.selectByName(groupOldName + "_membershipRequests").get(0).getId();
		}
		
		// updating and persisting forum
		forum.setName(groupData.getName());
		forum.setDescription(groupData.getDescription());
		forum.setKeywords(StringUtils.join(groupData.getKeywords(), SEPARATOR));
		forum.setDisciplines(StringUtils.join(groupData.getDisciplines(), SEPARATOR));
		forum.setIdCategories(GROUPS_CATEGORY);
		forumDao.update(forum);
		
		// reloading cached forum
		ForumRepository.reloadForum(forum.getId());
		
		// aggregating users for moving from join requests to memebrs if needed (necessary for shift from private to public)
		List<UserId> usersToTransferFromJoinRequestsToMembers = new ArrayList<UserId>();
		
		// dealing with visibility shift - modification of appropriate SynAT groups according to new group visibility
		if (oldVisibility != newVisibility) {
			
			// accepting join requests if needed or adding required SynAT group if needed
			if (oldVisibility == DiscussionGroupVisibility.PRIVATE) {
				// Private to public: each pending request's user is remembered and the request
				// deleted, then the _membershipRequests group is removed. Public to private: that
				// group is created directly under the new name.
				List<ForumJoinRequest> joinRequests = forumJoinRequestsDAO.selectAllByForum(forumId);
				for (ForumJoinRequest joinRequest : joinRequests) {
					usersToTransferFromJoinRequestsToMembers.add(joinRequest.getUserId());
					forumJoinRequestsDAO.remove(joinRequest.getId());
				}
				groupDao.delete(membershipRequestsGroupId);
			} else {
				Group membershipRequestsGroup = new Group();
				membershipRequestsGroup.setName(groupData.getName() + "_membershipRequests");
				membershipRequestsGroup.setDescription("Users who wants to join to group [" + groupData.getName() + "]");
				groupDao.addNew(membershipRequestsGroup);
			}
			
			// reseting forum permission rights
			GroupSecurityDAO gmodel = DataAccessDriver.getInstance().newGroupSecurityDAO();
			// All role rows of this forum are deleted and the caches cleared. Then the same role
			// set as in addGroup is written for the new visibility, reusing the existing group
			// ids.
			gmodel.deleteForumRoles(forumId);
			SecurityRepository.clean();
			RolesRepository.clear();
			PermissionControl pc = new PermissionControl();
			pc.setSecurityModel(gmodel);
			
			// restoring forum permission rights basing on current newVisibility
			int[] allGroups = {membersGroupId, moderatorsGroupId, administratorGroupId,
				SystemGlobals.getIntValue("defaultUserGroup"), ADMINISTRATOR_GROUP_ID};
			int[] membersGroups = {membersGroupId, moderatorsGroupId, administratorGroupId, ADMINISTRATOR_GROUP_ID};
			int[] moderatorsGroups = {moderatorsGroupId, administratorGroupId};
			boolean isPublic = newVisibility == DiscussionGroupVisibility.PUBLIC;
			addRole(pc, "perm_forum", forum.getId(), isPublic ? allGroups : membersGroups);
			addRole(pc, "perm_anonymous_post", forum.getId(), isPublic ? allGroups : membersGroups);
			addRole(pc, "perm_read_only_forums", forum.getId(), isPublic ? allGroups : membersGroups);
			addRole(pc, "perm_reply_only", forum.getId(), isPublic ? allGroups : membersGroups);
			addRole(pc, "perm_html_disabled", forum.getId(), isPublic ? allGroups : membersGroups);
			addRole(pc, "perm_create_topics", forum.getId(), membersGroups);
			addRole(pc, "perm_create_posts", forum.getId(), membersGroups);
			addRole(pc, "perm_moderation", forum.getId(), moderatorsGroups);
			addRole(pc, "perm_moderation_forums", forum.getId(), moderatorsGroups);
			addRole(pc, "perm_moderation_post_edit", forum.getId(), moderatorsGroups);
			addRole(pc, "perm_administration", forumId, new int[] {administratorGroupId});
			
			// clearing caches connected with permission control
			SecurityRepository.clean();
			RolesRepository.clear();
		}
		
		// modifying name of associated group-representing discussion group forum if needed
		if (groupsModificationNeeded) {
			// The _membershipRequests group is renamed only when it existed before and still
			// exists. In the other cases it was just deleted, or just created with the new name.
			if (oldVisibility == DiscussionGroupVisibility.PRIVATE && newVisibility == DiscussionGroupVisibility.PRIVATE) {
				Group membershipRequestsGroup = groupDao.selectById(membershipRequestsGroupId);
				membershipRequestsGroup.setName(groupData.getName() + "_membershipRequests");
				membershipRequestsGroup.setDescription("Users who wants to join to group [" + groupData.getName() + "]");
				groupDao.update(membershipRequestsGroup);
			}
			Group membersGroup = groupDao.selectById(membersGroupId);
			membersGroup.setName(groupData.getName() + "_members");
			membersGroup.setDescription("Members of discussion group [" + groupData.getName() + "]");
			groupDao.update(membersGroup);
			Group moderatorsGroup = groupDao.selectById(moderatorsGroupId);
			moderatorsGroup.setName(groupData.getName() + "_moderators");
			moderatorsGroup.setDescription("Moderators of discussion group [" + groupData.getName() + "]");
			groupDao.update(moderatorsGroup);
			Group creatorGroup = groupDao.selectById(administratorGroupId);
			creatorGroup.setName(groupData.getName() + "_creator");
			creatorGroup.setDescription("Creator of discussion group [" + groupData.getName() + "]");
			groupDao.update(creatorGroup);
		}
		
		// deleting old members and moderators from modified group
		List<UserId> oldMembersIds = groupDao.selectUsersIds(membersGroupId);
		for (UserId olMemberId : oldMembersIds) {
			userDao.removeFromGroup(olMemberId, new int[] {membersGroupId});
			SecurityRepository.remove(olMemberId);
		}
		List<UserId> oldModeratorsIds = groupDao.selectUsersIds(moderatorsGroupId);
		for (UserId olModeratorId : oldModeratorsIds) {
			userDao.removeFromGroup(olModeratorId, new int[] {moderatorsGroupId});
			SecurityRepository.remove(olModeratorId);
		}
		
		// creating and assigning new users to appropriate SynAT groups
		for (UserId moderatorId : retrieveJForumUserIds(groupData.getModerators())) {
			JForumUserUtils.createUnexistingUser(moderatorId);
			userDao.addToGroup(moderatorId, new int[] {moderatorsGroupId});
			SecurityRepository.remove(moderatorId);
			// List.remove(Object) drops the first equal UserId, so a requester also listed
			// explicitly is not added twice. With requests from A and B and members [B], B joins
			// through the members loop and A through the loop below.
			usersToTransferFromJoinRequestsToMembers.remove(moderatorId);
		}
		for (UserId memberId : retrieveJForumUserIds(groupData.getMembers())) {
			JForumUserUtils.createUnexistingUser(memberId);
			userDao.addToGroup(memberId, new int[] {membersGroupId});
			SecurityRepository.remove(memberId);
			usersToTransferFromJoinRequestsToMembers.remove(memberId);
		}
		// Former requesters not named in either list join the members group.
		for (UserId memberId: usersToTransferFromJoinRequestsToMembers) {
			userDao.addToGroup(memberId, new int[] {membersGroupId});
			SecurityRepository.remove(memberId);
		}
		reportGroupEvent(groupData.getId(), false);
	}
	
	/**
	 * After existence, access, moderator and administrator checks, deletes the backing groups,
	 * every topic and then the forum. A removal event is published per topic and finally one for
	 * the group.
	 */
	public void removeGroup(String id, String userId) {
		
		// retrieving necessary data access objects and forum needed for removal of SynAT groups that represents discussion group
		JForumUserUtils.initializeUser(userId);
		int forumId = JForumConverterUtils.convertIdToJForumId(id);
		ForumDAO forumDao = DataAccessDriver.getInstance().newForumDAO();
		TopicDAO topicDao = DataAccessDriver.getInstance().newTopicDAO();
		GroupDAO groupDao = DataAccessDriver.getInstance().newGroupDAO();
		UserDAO userDao = DataAccessDriver.getInstance().newUserDAO();
		Forum forum = ForumRepository.getForum(forumId);
		
		// assuring user possess appropriate rights (appropriate role in the forum, exists, have access, is moderator or admin)
		checkGroupExistence(forum, forumId);
		checkGroupPermission(forum);
		checkGroupModerationPermission(forum);
		checkGroupAdministrationPermission(forum);
		
		// removing SynAT group that corresponds to deleted discussion group
		List<Group> groupsToDelete = new ArrayList<Group>();
		// selectByName returns a possibly empty list, so a public group without
		// _membershipRequests simply contributes nothing here.
		groupsToDelete.addAll(groupDao.selectByName(forum.getName() + "_membershipRequests"));
		groupsToDelete.addAll(groupDao.selectByName(forum.getName() + "_members"));
		groupsToDelete.addAll(groupDao.selectByName(forum.getName() + "_moderators"));
		groupsToDelete.addAll(groupDao.selectByName(forum.getName() + "_creator"));
		for (Group groupToDelete : groupsToDelete) {
			// When canDelete reports false, the group's users are removed from it first; delete
			// then runs in both cases.
			if (!groupDao.canDelete(groupToDelete.getId())) {
				List<UserId> usersFromGroup = groupDao.selectUsersIds(groupToDelete.getId());
				for (UserId userFromGroup : usersFromGroup) {
					userDao.removeFromGroup(userFromGroup, new int[] {groupToDelete.getId()});
				}
			}
			groupDao.delete(groupToDelete.getId());
		}
		
		// removing forum and all it's resources
		List<Topic> topics = topicDao.selectAllByForum(forumId);
		topicDao.deleteByForum(forumId);
		for (Topic topic : topics) {
			reportDiscussionEvent(id, JForumConverterUtils.convertJForumIdToId(topic.getId()), true);
		}
		forumDao.delete(forumId);
		// The cached forum is looked up by id after the database delete and then removed from the
		// cache.
		ForumRepository.removeForum(ForumRepository.getForum(forumId));
		
		// resetting cache
		SecurityRepository.clean();
		// Permission caches are cleared after the forum and its groups are gone.
		RolesRepository.clear();
		
		reportGroupEvent(id, true);
	}

	/**
	 * Allowed for forum moderators and for the topic's author. Title, description and keywords are
	 * written to the database and to the topic cache. The forum is taken from the stored topic.
	 */
	public void updateThread(DiscussionThread threadData, String groupId, String userId) {
		
		// initializing user (filling session context) and retrieving necessary data access objects and topic
		UserId jUserId = JForumUserUtils.initializeUser(userId);		
		int topicId = JForumConverterUtils.convertIdToJForumId(threadData.getId());
		TopicDAO tm = DataAccessDriver.getInstance().newTopicDAO();
		Topic topic = tm.selectById(topicId);
		int forumId = topic.getForumId();
		Forum forum = ForumRepository.getForum(forumId);
		
		// assuring given user is moderator or creator of specified thread
		checkGroupExistence(forum, forumId);
		checkGroupPermission(forum);
		checkGroupModerationOrThreadCreatorPermission(forum, topic, jUserId);
		
		// updating and persisting thread'a data
		topic.setTitle(threadData.getName());
		topic.setDescription(threadData.getDescription());
		topic.setKeywords(StringUtils.join(threadData.getKeywords(), SEPARATOR));
		tm.update(topic);
		TopicRepository.updateTopic(topic);
		
		reportDiscussionEvent(JForumConverterUtils.convertJForumIdToId(forumId), threadData.getId(), false);
	}

	/**
	 * Runs the same checks as updateThread. It clears the topic's cached posts, deletes the topic,
	 * refreshes the recent-topic and forum caches and moves the forum's last post to the highest
	 * remaining post id.
	 */
	public void removeThread(String id, String userId) {
		
		// initializing user (filling session context) and retrieving necessary data access objects and topic
		UserId jUserId = JForumUserUtils.initializeUser(userId);	
		int topicId = JForumConverterUtils.convertIdToJForumId(id);
		TopicDAO tm = DataAccessDriver.getInstance().newTopicDAO();
		ForumDAO fm = DataAccessDriver.getInstance().newForumDAO();
		Topic topic = tm.selectById(topicId);
		int forumId = topic.getForumId();
		Forum forum = ForumRepository.getForum(forumId);
		
		// assuring given user is moderator or creator of specified thread
		checkGroupExistence(forum, forumId);
		checkGroupPermission(forum);
		checkGroupModerationOrThreadCreatorPermission(forum, topic, jUserId);
		
		// deleting topic and all it's resources from database and cache
		PostRepository.clearCache(topic.getId());
		tm.delete(topic, false);	
		TopicRepository.loadMostRecentTopics();
		TopicRepository.clearCache(forumId);
		// A value of -1 means no post id was found; the stored last post is then left as it was
		// and only a warning is logged.
		int postId = fm.getMaxPostId(forumId);
		if (postId > -1) {
			fm.setLastPost(forumId, postId);
		} else {
			LOGGER.warn("Could not find last post id for forum with id {}", forumId);
		}		
		ForumRepository.reloadForum(forumId);
		
		reportDiscussionEvent(JForumConverterUtils.convertJForumIdToId(forumId), id, true);
	}

	/**
	 * Returns without changing anything or raising an error, for every input.
	 */
	public void moveThread(String id, String fromGroupId, String toGroupId) {
		// moving threads between groups is not supported
	}

	/**
	 * The executor must be the group administrator, and the new administrator must already be in
	 * _moderators, otherwise DiscussionServiceException is thrown. The two users then swap roles:
	 * the new administrator moves from moderators to the creator group and the executor from the
	 * creator group to moderators. Both users' cached permissions are dropped afterwards.
	 */
	public void changeAdministrator(String groupId, String newAdminId, String executorId) {
		
		// initializing user (filling session context) and retrieving necessary data access objects and forum
		UserId jExecutorId = JForumUserUtils.initializeUser(executorId);
		UserId jNewAdminId = UserUtils.convertToJForumId(newAdminId);
		int forumId = JForumConverterUtils.convertIdToJForumId(groupId);
		Forum forum = ForumRepository.getForum(forumId);
		
		// assuring given user is administrator of specified group and new administrator is just it's moderator
		checkGroupExistence(forum, forumId);
		checkGroupPermission(forum);
		checkGroupModerationPermission(forum);
		checkGroupAdministrationPermission(forum);
		GroupDAO groupDao = DataAccessDriver.getInstance().newGroupDAO();
		UserDAO userDao = DataAccessDriver.getInstance().newUserDAO();
		Group creatorGroup = groupDao.selectByName(forum.getName() + "_creator").get(0);
		Group moderatorsGroup = groupDao.selectByName(forum.getName() + "_moderators").get(0);
		// Only membership in _moderators is accepted; a plain member or an outsider cannot be made
		// administrator directly.
		List<User> moderators = userDao.selectAllByGroup(moderatorsGroup.getId());
		boolean newAdminIsModerator = false;
		for (User moderator : moderators) {
			if (moderator.getId().equals(jNewAdminId)) {
				newAdminIsModerator = true;
				break;
			}
		}
		if (!newAdminIsModerator) {
			throw new DiscussionServiceException("New administrator of group must be a moderator first");
		}
		
		// swapping administrator and his moderator role
		userDao.removeFromGroup(jNewAdminId, new int[] {moderatorsGroup.getId()});
		userDao.removeFromGroup(jExecutorId, new int[] {creatorGroup.getId()});
		userDao.addToGroup(jNewAdminId, new int[] {creatorGroup.getId()});
		userDao.addToGroup(jExecutorId, new int[] {moderatorsGroup.getId()});
		SecurityRepository.remove(jNewAdminId);
		SecurityRepository.remove(jExecutorId);
		reportGroupEvent(groupId, false);
	}

	/**
	 * The executor may remove any user when getGroupUserRole reports them as ADMINISTRATOR, and
	 * otherwise only themselves. The moderators group is checked before the members group, and the
	 * first match is removed before the method returns. A user found in neither raises
	 * UserIsAdministratorException when they are the creator, and UserNotAMemberException
	 * otherwise.
	 */
	public void removeMember(String groupId, String userId, String executorId) {
		
		// initializing user (filling session context) and retrieving necessary data access objects and forum
		UserId jUserId = UserUtils.convertToJForumId(userId);
		JForumUserUtils.initializeUser(executorId);
		int forumId = JForumConverterUtils.convertIdToJForumId(groupId);
		Forum forum = ForumRepository.getForum(forumId);
		
		// assuring given user belongs to group or it's executor is an administrator
		checkGroupExistence(forum, forumId);
		checkGroupPermission(forum);
		// getGroupUserRole initializes the executor's session again, so the session context still
		// belongs to the executor afterwards.
		DiscussionGroupUserRole executorRole = this.getGroupUserRole(groupId, executorId);
		// A plain member removing themselves passes because the ids are equal; a moderator
		// removing someone else throws AccessViolationException.
		if (executorRole != DiscussionGroupUserRole.ADMINISTRATOR && !executorId.equals(userId)) {
			throw new AccessViolationException(String.valueOf(forumId));
		}
		GroupDAO groupDao = DataAccessDriver.getInstance().newGroupDAO();
		UserDAO userDao = DataAccessDriver.getInstance().newUserDAO();
		Group moderatorsGroup = groupDao.selectByName(forum.getName() + "_moderators").get(0);
		Group membersGroup = groupDao.selectByName(forum.getName() + "_members").get(0);
		List<User> moderators = userDao.selectAllByGroup(moderatorsGroup.getId());
		List<User> members = userDao.selectAllByGroup(membersGroup.getId());
		
		// removing user from his group
		for (User moderator : moderators) {
			if (moderator.getId().equals(jUserId)) {
				userDao.removeFromGroup(jUserId, new int[] {moderatorsGroup.getId()});
				SecurityRepository.remove(jUserId);
				reportGroupEvent(groupId, false);
				return;
			}
		}
		for (User member : members) {
			if (member.getId().equals(jUserId)) {
				userDao.removeFromGroup(jUserId, new int[] {membersGroup.getId()});
				SecurityRepository.remove(jUserId);
				reportGroupEvent(groupId, false);
				return;
			}
		}
		
		// checking if administrator tries to delete itself
		Group administratorGroup = groupDao.selectByName(forum.getName() + "_creator").get(0);
		// The first user of the creator group is taken as administrator. The creator cannot be
		// removed here; changeAdministrator must hand the role over first.
		User administrator = userDao.selectAllByGroup(administratorGroup.getId()).get(0);
		if (administrator.getId().equals(jUserId)) {
			throw new UserIsAdministratorException();
		} else {
			throw new UserNotAMemberException();
		}
	}

	/**
	 * Returns the number of pending join requests for the forum; only the group's moderators may
	 * ask.
	 */
	public int countMembershipRequests(String groupId, String userId) {
		
		// initializing user (filling session context) and retrieving necessary data access objects
		JForumUserUtils.initializeUser(userId);
		int forumId = JForumConverterUtils.convertIdToJForumId(groupId);
		Forum forum = ForumRepository.getForum(forumId);
		ForumJoinRequestsDAO joinRequestsDao;
		
		// assuring given user is moderator of group
		checkGroupExistence(forum, forumId);
		checkGroupPermission(forum);
		checkGroupModerationPermission(forum);
		
		joinRequestsDao = DataAccessDriver.getInstance().newForumJoinRequestsDAO();		
		return joinRequestsDao.countTotalByForum(forumId);
	}

	/**
	 * Lets a group moderator ban userId from joining and stores the executor with the ban. A
	 * permanent timestamp inserts a permanent ban, any other inserts a ban ending at
	 * timestamp.getTimestamp(). While it lasts, requestMembership and addMember reject the user
	 * through checkGroupJoinBanlist.
	 */
	public void lockMembershipRequests(String groupId,	String userId, BanTimestamp timestamp, String executorId) {
		
		// initializing user (filling session context) and retrieving necessary data access objects and forum
		UserId jExecutorId = JForumUserUtils.initializeUser(executorId);
		int forumId = JForumConverterUtils.convertIdToJForumId(groupId);
		UserId jUserId = UserUtils.convertToJForumId(userId);
		Forum forum = ForumRepository.getForum(forumId);
		ForumBanlistDAO banlistDao;
		
		// assuring given user is moderator of group
		checkGroupExistence(forum, forumId);
		checkGroupPermission(forum);
		checkGroupModerationPermission(forum);
		
		// banning user
		banlistDao = DataAccessDriver.getInstance().newForumBanlistDAO();
		if (timestamp.isPermanent()) {
			banlistDao.insertPermamentBanForForumJoin(forumId, jUserId, jExecutorId);
		} else {
			banlistDao.insertBanForForumJoin(forumId, jUserId, timestamp.getTimestamp(), jExecutorId);
		}
	}

	/**
	 * Removes the join ban for userId; only the group's moderators may call it.
	 */
	public void unlockMembershipRequests(String groupId, String userId, String executorId) {
		
		// initializing user (filling session context) and retrieving necessary data access objects and forum
		JForumUserUtils.initializeUser(executorId);
		int forumId = JForumConverterUtils.convertIdToJForumId(groupId);
		UserId jUserId = UserUtils.convertToJForumId(userId);
		Forum forum = ForumRepository.getForum(forumId);
		ForumBanlistDAO banlistDao;
		
		// assuring given user is moderator of group
		checkGroupExistence(forum, forumId);
		checkGroupPermission(forum);
		checkGroupModerationPermission(forum);
		
		// unbanning user
		banlistDao = DataAccessDriver.getInstance().newForumBanlistDAO();
		banlistDao.removeBanForForumJoin(forumId, jUserId);
	}

	/**
	 * Checks only existence and category access, then reports whether the calling user holds a
	 * join ban for this forum.
	 */
	public boolean isMembershipRequestsLocked(String groupId, String userId) {
		
		// initializing user (filling session context) and retrieving necessary data access objects and forum
		UserId jUserId = JForumUserUtils.initializeUser(userId);
		int forumId = JForumConverterUtils.convertIdToJForumId(groupId);
		Forum forum = ForumRepository.getForum(forumId);
		ForumBanlistDAO banlistDao;
		
		// assuring given group exists
		checkGroupExistence(forum, forumId);
		
		// checking is user banned in forum
		banlistDao = DataAccessDriver.getInstance().newForumBanlistDAO();
		return banlistDao.isUserOnBanlistForForumJoin(forumId, jUserId);
	}
	
	
	/**
	 * Stores a join-request reminder ban for the calling user in this forum, passing the same id
	 * as both the banned user and the executor. The caller must moderate the group.
	 */
	public void lockJoinRequestNotification(String groupId, String userId) {
		
		// initializing user (filling session context) and retrieving necessary data access objects and forum
		UserId jUserId = JForumUserUtils.initializeUser(userId);
		int forumId = JForumConverterUtils.convertIdToJForumId(groupId);
		Forum forum = ForumRepository.getForum(forumId);
		ForumBanlistDAO banlistDao;
		
		// assuring given user is moderator of group
		checkGroupExistence(forum, forumId);
		checkGroupPermission(forum);
		checkGroupModerationPermission(forum);
		
		// banning user
		banlistDao = DataAccessDriver.getInstance().newForumBanlistDAO();		
		banlistDao.insertBanForJoinRequestReminder(forumId, jUserId, jUserId);
	}

	/**
	 * Removes the calling moderator's join-request reminder ban for this forum.
	 */
	public void unlockJoinRequestNotification(String groupId, String userId) {
		
		// initializing user (filling session context) and retrieving necessary data access objects and forum
		UserId jUserId = JForumUserUtils.initializeUser(userId);
		int forumId = JForumConverterUtils.convertIdToJForumId(groupId);
		Forum forum = ForumRepository.getForum(forumId);
		ForumBanlistDAO banlistDao;
		
		// assuring given user is moderator of group
		checkGroupExistence(forum, forumId);
		checkGroupPermission(forum);
		checkGroupModerationPermission(forum);
		
		// unbanning user
		banlistDao = DataAccessDriver.getInstance().newForumBanlistDAO();		
		banlistDao.removeBanForJoinRequestReminder(forumId, jUserId);
	}

	/**
	 * Checks only existence and category access, then reports whether the calling user has a
	 * reminder ban in this forum.
	 */
	public boolean isJoinRequestNotificationLocked(String groupId, String userId) {
		
		// initializing user (filling session context) and retrieving necessary data access objects and forum
		UserId jUserId = JForumUserUtils.initializeUser(userId);
		int forumId = JForumConverterUtils.convertIdToJForumId(groupId);
		Forum forum = ForumRepository.getForum(forumId);
		ForumBanlistDAO banlistDao;
		
		// assuring given group exists
		checkGroupExistence(forum, forumId);
				
		// checking is user banned in forum
		banlistDao = DataAccessDriver.getInstance().newForumBanlistDAO();
		return banlistDao.isUserOnBanlistForJoinRequestReminder(forumId, jUserId);
	}

	/**
	 * Runs with no session setup and no checks, and deletes the join bans whose time has passed.
	 */
	public void releaseExpiredBans() {
		
		// removing expired bans from forum by releasing enslaved users
		ForumBanlistDAO banlistDao = DataAccessDriver.getInstance().newForumBanlistDAO();
		
		banlistDao.removeExpiredBansForForumJoin();
	}

	/**
	 * A post id of 0 from selectById is treated as not found. Posts awaiting moderation are
	 * refused, the post's topic must exist, and the caller needs access to the post's forum; the
	 * post is then converted for return.
	 */
	public DiscussionPost getPost(String postId, String userId) {
		
		// initializing user (filling session context) and retrieving necessary data access objects and needed entities
		JForumUserUtils.initializeUser(userId);
		int jPostId = JForumConverterUtils.convertIdToJForumId(postId);
		PostDAO pm = DataAccessDriver.getInstance().newPostDAO();	
		Post post = pm.selectById(jPostId);
		if (post.getId() == 0) {
			throw new NotFoundException(postId);
		}
		
		// assuring post can be shown (not moderated yet, exist, having the access to it's forum)
		if (post.isModerationNeeded()) {
			throw new DiscussionServiceException("not moderated yet?");
		} 
		Topic topic = TopicHelper.selectById(post.getTopicId());
		if (topic == null) {
			throw new DiscussionServiceException("no topic found for post with id {}. Possibly inconsistent data in database", postId);
		}
		Forum forum = ForumRepository.getForum(post.getForumId());
		checkGroupExistence(forum, post.getForumId());
		checkGroupPermission(forum);
		
		// returning post
		return JForumConverterUtils.convertDiscussionPost(post);
	}

	/**
	 * Allowed for forum moderators and the post's author. After the delete, totalPosts counts the
	 * posts left in the topic. With some left, the reply count drops by one and the first, last
	 * and forum-last post ids are recomputed. With none left, the topic itself is deleted and a
	 * thread removal event is published. Deleting one of three posts leaves 2, so only the
	 * pointers change.
	 */
	public void removePost(String postId, String userId) {
		
		// initializing user (filling session context) and retrieving necessary data access objects and needed entities
		UserId jUserId = JForumUserUtils.initializeUser(userId);
		int jPostId = JForumConverterUtils.convertIdToJForumId(postId);
		PostDAO pm = DataAccessDriver.getInstance().newPostDAO();
		TopicDAO topicDao = DataAccessDriver.getInstance().newTopicDAO();
		Post post = pm.selectById(jPostId);
		if (post.getId() == 0) {
			throw new  NotFoundException(postId);
		}
		Topic topic = TopicHelper.selectById(post.getTopicId());
		if (topic == null) {
			throw new DiscussionServiceException("no topic found for post with id {}. Possibly inconsistent data in database", postId);
		}
		Forum forum = ForumRepository.getForum(post.getForumId());
		
		// assuring specified user is forum's or post's moderator
		checkGroupExistence(forum, post.getForumId());
		checkGroupPermission(forum);
		checkGroupModerationOrPostCreatorPermission(forum, post, jUserId);
		
		// removing post
		pm.delete(post);
		
		int totalPosts = topicDao.getTotalPosts(post.getTopicId());
		if (totalPosts > 0) {
			topicDao.decrementTotalReplies(post.getTopicId());	
			int maxPostId = topicDao.getMaxPostId(post.getTopicId());
			// -1 means no post id was found, so the stored pointer is left unchanged; the same
			// holds for the two checks below.
			if (maxPostId > -1) {
				topicDao.setLastPostId(post.getTopicId(), maxPostId);
			}	
			int minPostId = topicDao.getMinPostId(post.getTopicId());
			if (minPostId > -1) {
				topicDao.setFirstPostId(post.getTopicId(), minPostId);
			}	
			ForumDAO fm = DataAccessDriver.getInstance().newForumDAO();
			maxPostId = fm.getMaxPostId(post.getForumId());
			if (maxPostId > -1) {
				fm.setLastPost(post.getForumId(), maxPostId);
			}	
			// The cached topic is refreshed only if it is already cached, so an uncached topic is
			// not pulled into the cache.
			if (TopicRepository.isTopicCached(topic)) {
				topic = topicDao.selectById(topic.getId());
				TopicRepository.updateTopic(topic);
			}
		} else {
			TopicsCommon.deleteTopic(post.getTopicId(), post.getForumId(), false);
			PostRepository.remove(topic.getId(), post);
			TopicRepository.loadMostRecentTopics();
			TopicRepository.loadHottestTopics();
			ForumRepository.reloadForum(post.getForumId());
			reportDiscussionEvent(JForumConverterUtils.convertJForumIdToId(post.getForumId()), JForumConverterUtils.convertJForumIdToId(post.getTopicId()), true);
		}	
		// The post cache, recent and hottest topic lists and the cached forum are refreshed after
		// either branch.
		PostRepository.remove(topic.getId(), post);
		TopicRepository.loadMostRecentTopics();
		TopicRepository.loadHottestTopics();
		ForumRepository.reloadForum(post.getForumId());							
	}
	
	/**
	 * Throws NotFoundException for a null forum (unknown id), then DiscussionServiceException when
	 * the session user cannot access its category. It must run before the other checks, which
	 * dereference forum.
	 */
	private void checkGroupExistence(Forum forum, int forumId) {
		if (forum == null) {
			throw new NotFoundException(String.valueOf(forumId));
		}
		if (!ForumRepository.isCategoryAccessible(forum.getCategoryId())) {
			throw new DiscussionServiceException("category [id:{}] is not accessible", forum.getCategoryId());
		}
	}
	
	/**
	 * Tests forum access for whoever initializeUser or fillSessionContext last put in the session.
	 */
	private void checkGroupPermission(Forum forum) {
		if (!ForumRepository.isForumAccessible(forum.getId())) {
			throw new AccessViolationException(String.valueOf(forum.getId()));
		}
	}
	
	/**
	 * Unlike the other checks this tests the given user id, not the session, against the forum's
	 * join ban list.
	 */
	private void checkGroupJoinBanlist(Forum forum, UserId executorId) {
		ForumBanlistDAO banlistDao = DataAccessDriver.getInstance().newForumBanlistDAO();
		if (banlistDao.isUserOnBanlistForForumJoin(forum.getId(), executorId)) {
			throw new AccessViolationException(String.valueOf(forum.getId()));
		}
	}
	
	/**
	 * Uses the session user's moderator flag for this forum, so the session must already hold the
	 * acting user.
	 */
	private void checkGroupModerationPermission(Forum forum) {
		if (!SessionFacade.getUserSession().isModerator(forum.getId())) {
			throw new AccessViolationException(String.valueOf(forum.getId()));
		}
	}
	
	/**
	 * Passes when the session user moderates the forum or when userId equals the id of the topic's
	 * author.
	 */
	private void checkGroupModerationOrThreadCreatorPermission(Forum forum, Topic topic, UserId userId) {
		if (!SessionFacade.getUserSession().isModerator(forum.getId())
		&& !userId.equals(topic.getPostedBy().getId())) {
			throw new AccessViolationException(String.valueOf(forum.getId()));
		}
	}
	
	/**
	 * Passes when the session user moderates the forum or when userId equals the post's user id.
	 */
	private void checkGroupModerationOrPostCreatorPermission(Forum forum, Post post, UserId userId) {
		if (!SessionFacade.getUserSession().isModerator(forum.getId())
		&& !userId.equals(post.getUserId())) {
			throw new AccessViolationException(String.valueOf(forum.getId()));
		}
	}
	
	/**
	 * Uses the session's isAdmin for this forum; addGroup and updateGroup grant
	 * perm_administration for the forum to the creator group.
	 */
	private void checkGroupAdministrationPermission(Forum forum) {
		if (!SessionFacade.getUserSession().isAdmin(forum.getId())) {
			throw new AccessViolationException(String.valueOf(forum.getId()));
		}
	}

	/**
	 * Publishes a group event with a null discussion id, stamped now; deletions use
	 * GROUP_REMOVE_FLOW, everything else GROUP_FLOW.
	 */
	private void reportGroupEvent(String groupId, boolean wasDeleted) {
		
		String sourceService = getServiceId();
		Date date = new Date();
		DiscussionEvent event = new DiscussionEvent(date, sourceService, groupId, null, wasDeleted, wasDeleted ? GROUP_REMOVE_FLOW : GROUP_FLOW);
		eventBus.reportEvent(event);
	}
	
	/**
	 * Publishes a thread event carrying both ids; deletions use DISCUSSION_REMOVE_FLOW, everything
	 * else DISCUSSION_FLOW.
	 */
	private void reportDiscussionEvent(String groupId, String discussionId, boolean wasDeleted) {
		
		String sourceService = getServiceId();
		Date date = new Date();
		DiscussionEvent event = new DiscussionEvent(date, sourceService, groupId, discussionId, wasDeleted, wasDeleted ? DISCUSSION_REMOVE_FLOW : DISCUSSION_FLOW);
		eventBus.reportEvent(event);
	}
	
	/**
	 * Injection point for the bus used by both report methods; it must run before any method that
	 * reports events.
	 */
	@Override
	public void setEventBus(EventBus eventBus) {
		this.eventBus = eventBus;
	}
	
	/**
	 * There are no resources to create, so this does nothing; upgradeResources below likewise does
	 * nothing.
	 */
	@Override
	public void initializeResources() {}

	@Override
	public void upgradeResources() {}

	/**
	 * Always reports VALID with an empty message list.
	 */
	@Override
	public ResourcesValidationResult validateResources() {
		return new ResourcesValidationResult(ResourcesValidationResult.RESULT.VALID, new String[0]);
	}

	/**
	 * Stops the JForum cache engine through ConfigLoader when the service's resources are dropped.
	 */
	@Override
	public void dropResources() {
		ConfigLoader.stopCacheEngine();
	}

}
