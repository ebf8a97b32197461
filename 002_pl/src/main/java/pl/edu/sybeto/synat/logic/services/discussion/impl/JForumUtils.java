/*
 * Fills DiscussionGroup and DiscussionThread objects with data read through JForum DAOs. Each
 * attach method does work only when its DiscussionGroupAdditionalInfo or
 * DiscussionThreadAdditionalInfo varargs ask for that part. A forum's roles are stored as JForum
 * groups named after the forum plus a suffix (_creator, _moderators, _members,
 * _membershipRequests), so the group methods find the role group by name, read its users, and pass
 * them to JForumConverterUtils. The methods are static and keep no state of their own. Because
 * attachGroupPagableMembers clears the creator, moderators and members before filling them,
 * running it after the separate creator, moderator or member methods overwrites their results.
 */
package pl.edu.sybeto.synat.logic.services.discussion.impl;

import java.util.ArrayList;
import java.util.List;

import net.jforum.dao.DataAccessDriver;
import net.jforum.dao.ForumJoinRequestsDAO;
import net.jforum.dao.GroupDAO;
import net.jforum.dao.PostDAO;
import net.jforum.dao.TopicDAO;
import net.jforum.dao.UserDAO;
import net.jforum.entities.Forum;
import net.jforum.entities.ForumJoinRequest;
import net.jforum.entities.Group;
import net.jforum.entities.Post;
import net.jforum.entities.Topic;
import net.jforum.entities.User;
import net.jforum.entities.UserId;
import net.jforum.repository.ForumRepository;
import net.jforum.repository.SecurityRepository;
import net.jforum.security.PermissionControl;
import net.jforum.view.forum.common.PostCommon;
import net.jforum.view.forum.common.TopicsCommon;

import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.logic.services.discussion.exceptions.DiscussionServiceException;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroup;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupAdditionalInfo;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupVisibility;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThread;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThreadAdditionalInfo;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThreadSortField;
import pl.edu.sybeto.synat.logic.services.discussion.utils.DiscussionGroupAdditionalInfoUtils;
import pl.edu.sybeto.synat.logic.services.discussion.utils.DiscussionThreadAdditionalInfoUtils;

/**
 * The JForum utils class.
 * Contains various methods for attaching additional data to DB - returned data.
 * 
 *
 */
public class JForumUtils {

    
    /**
     * Protected constructor.
     */
    protected JForumUtils() {
    }
    
    /**
     * Attaches detailed info (creator) to group.
     * 
     * @param groupData
     * @param forum
     * @param additionalInfo
     */
    public static void attachGroupDetailedInfo(DiscussionGroup groupData, Forum forum, DiscussionGroupAdditionalInfo... additionalInfo) {
        // The creator is the first user of the forum's "_creator" group. If that group or its user
        // list is empty, get(0) throws IndexOutOfBoundsException.
        if (DiscussionGroupAdditionalInfoUtils.attachGroupDetailedInfo(additionalInfo)) {
            GroupDAO groupDao = DataAccessDriver.getInstance().newGroupDAO();
            UserDAO userDao = DataAccessDriver.getInstance().newUserDAO();
            
            Group creatorGroup = groupDao.selectByName(forum.getName() + "_creator").get(0);
            List<User> creatorList = userDao.selectAllByGroup(creatorGroup.getId());
            
            JForumConverterUtils.fillDiscussionGroupDetailed(groupData, forum, creatorList.get(0));
        }
    }
    
    /**
     * Attaches members to group.
     * 
     * @param groupData
     * @param forum
     * @param additionalInfo
     */
    public static void attachGroupMembers(DiscussionGroup groupData, Forum forum, DiscussionGroupAdditionalInfo... additionalInfo) {
        // A start or count of -1 reads the whole members group. Otherwise selectAllByGroup returns
        // one page.
        if (DiscussionGroupAdditionalInfoUtils.attachMembers(additionalInfo)) {
            int membersStart = DiscussionGroupAdditionalInfoUtils.getMembersStart(additionalInfo);
            int membersCount = DiscussionGroupAdditionalInfoUtils.getMembersCount(additionalInfo);
            
            GroupDAO groupDao = DataAccessDriver.getInstance().newGroupDAO();
            UserDAO userDao = DataAccessDriver.getInstance().newUserDAO();
            
            Group membersGroup = groupDao.selectByName(forum.getName() + "_members").get(0);
            List<User> membersList;
            if (membersStart == -1 || membersCount == -1) {
                membersList = userDao.selectAllByGroup(membersGroup.getId());
            } else {
                membersList = userDao.selectAllByGroup(membersGroup.getId(), membersStart, membersCount);
            }
            // The total is counted separately from the page, so a caller can show "page of N" even
            // when only a slice was loaded.
            int allMembersCount = userDao.getTotalUsersByGroup(membersGroup.getId());
            
            JForumConverterUtils.fillDiscussionGroupMembers(groupData, membersList, allMembersCount);
        }
    }

    /**
     * Attaches moderators to group.
     * 
     * @param groupData
     * @param forum
     * @param additionalInfo
     */
    public static void attachGroupModerators(DiscussionGroup groupData, Forum forum, DiscussionGroupAdditionalInfo... additionalInfo) {
        // Uses the same -1 convention as the members method, against the forum's "_moderators"
        // group. The total is again counted over the whole group.
        if (DiscussionGroupAdditionalInfoUtils.attachModerators(additionalInfo)) {
            int start = DiscussionGroupAdditionalInfoUtils.getModeratorsStart(additionalInfo);
            int count = DiscussionGroupAdditionalInfoUtils.getModeratorsCount(additionalInfo);
            
            GroupDAO groupDao = DataAccessDriver.getInstance().newGroupDAO();
            UserDAO userDao = DataAccessDriver.getInstance().newUserDAO();
            
            Group membersGroup = groupDao.selectByName(forum.getName() + "_moderators").get(0);
            List<User> moderatorList;
            if (start == -1 || count == -1) {
                moderatorList = userDao.selectAllByGroup(membersGroup.getId());
            } else {
                moderatorList = userDao.selectAllByGroup(membersGroup.getId(), start, count);
            }
            int allModeratorsCount = userDao.getTotalUsersByGroup(membersGroup.getId());
            
            JForumConverterUtils.fillDiscussionGroupModerators(groupData, moderatorList, allModeratorsCount);
        }
    }

    /**
     * Attaches membership requests to group.
     * 
     * @param groupData
     * @param forumId
     * @param additionalInfo
     */
    public static void attachGroupMembershipRequests(DiscussionGroup groupData, int forumId, DiscussionGroupAdditionalInfo... additionalInfo) {
        // Join requests are read by forum id rather than through a named group. A start or count
        // of -1 returns every request, and otherwise selectAllByForumByLimit returns one page.
        if (DiscussionGroupAdditionalInfoUtils.attachMembershipRequests(additionalInfo)) {
            int start = DiscussionGroupAdditionalInfoUtils.getMembershipRequestsStart(additionalInfo);
            int count = DiscussionGroupAdditionalInfoUtils.getMembershipRequestsCount(additionalInfo);
            
            ForumJoinRequestsDAO joinRequestsDao = DataAccessDriver.getInstance().newForumJoinRequestsDAO();
            List<ForumJoinRequest> joinRequests;
            if (start == -1 || count == -1) {
                joinRequests = joinRequestsDao.selectAllByForum(forumId);
            } else {
                joinRequests = joinRequestsDao.selectAllByForumByLimit(forumId, start, count);
            }
            
            JForumConverterUtils.fillDiscussionGroupMembershipRequests(groupData, joinRequests);
        }
    }
    
    /**
     * Attaches threads to group.
     * 
     * @param groupData
     * @param forum
     * @param additionalInfo
     */
    public static void attachGroupThreads(DiscussionGroup groupData, Forum forum, DiscussionGroupAdditionalInfo... additionalInfo) {
        // Threads are attached only when the forum is accessible according to ForumRepository.
        // Otherwise the group's thread data is left untouched.
        if (DiscussionGroupAdditionalInfoUtils.attachThreads(additionalInfo) && ForumRepository.isForumAccessible(forum.getId())) {
            int start = DiscussionGroupAdditionalInfoUtils.getThreadsStart(additionalInfo);
            int count = DiscussionGroupAdditionalInfoUtils.getThreadsCount(additionalInfo);
            DiscussionThreadSortField sortField = DiscussionGroupAdditionalInfoUtils.getThreadsSortField(additionalInfo);
            SortOrder.Direction sortDirection = DiscussionGroupAdditionalInfoUtils.getThreadsSortDirection(additionalInfo);
            
            List<Topic> tmpTopics = null;
            // Any sort field other than SUBJECT falls back to last-post-date order. Only ASCENDING
            // gives an ascending query, so any other direction sorts descending.
            if ( sortField == DiscussionThreadSortField.SUBJECT) {
                tmpTopics = TopicsCommon.topicsByForumWithSortingBySubject(forum.getId(), start, count, sortDirection == SortOrder.Direction.ASCENDING);
            } else {
                tmpTopics = TopicsCommon.topicsByForumWithSortingByLastPostDate(forum.getId(), start, count, sortDirection == SortOrder.Direction.ASCENDING);
            }
            List<Topic> topics = TopicsCommon.prepareTopics(tmpTopics);
            // The total comes from the forum's own topic counter, not from the size of the loaded
            // page.
            JForumConverterUtils.fillDiscussionGroupTopics(groupData, topics, forum.getTotalTopics());
        }
    }
    
    /**
     * Attaches pagable members to group - creator, moderators, members.
     * 
     * @param groupData
     * @param forum
     * @param additionalInfo
     */
    public static void attachGroupPagableMembers(DiscussionGroup groupData, Forum forum, DiscussionGroupAdditionalInfo... additionalInfo) {
        
        // Treats creator, moderators and members as one list: index 0 is the creator, then every
        // moderator, then every member. The method returns the slice [start, start+count) of that
        // list.
        if (DiscussionGroupAdditionalInfoUtils.attachPagableMembers(additionalInfo)) {
            //creator, moderators, members
            int start = DiscussionGroupAdditionalInfoUtils.getPagableMembersStart(additionalInfo);
            int count = DiscussionGroupAdditionalInfoUtils.getPagableMembersCount(additionalInfo);
            
            //null all members info, they will be added by following method calls
            groupData.setCreator(null);
            // Cleared first so the group holds only the requested slice. Any role the slice does
            // not reach stays empty.
            groupData.setModerators(new ArrayList<>());
            groupData.setMembers(new ArrayList<>());
            
            GroupDAO groupDao = DataAccessDriver.getInstance().newGroupDAO();
            UserDAO userDao = DataAccessDriver.getInstance().newUserDAO();
            
            int size = 0;
            
            // The creator sits at index 0, so it is included only when the page begins there.
            if (start == 0) {
                Group creatorGroup = groupDao.selectByName(forum.getName() + "_creator").get(0);
                JForumConverterUtils.fillDiscussionGroupDetailed(groupData, forum, userDao.selectAllByGroup(creatorGroup.getId()).get(0));
                size++;
            }
            
            // allUsersCount tracks how many combined-list entries come before the group being
            // read. Here the count is 1, for the creator.
            int allUsersCount = 1;
            // The moderators group is looked up even when the page is already full, because its
            // size is still needed for the running offset and the final total.
            Group moderatorsGroup = groupDao.selectByName(forum.getName() + "_moderators").get(0);
            if (size < count) {
                // Shifts the combined offset into the moderators' own offset, clamped at 0. For
                // example, with start=2 moderators are read from offset 1, since combined index 1
                // is moderator 0. With start=0, the offset 0-1 is clamped to 0.
                int newStart = start - allUsersCount < 0 ? 0 : start - allUsersCount;
                List<User> moderatorList = userDao.selectAllByGroup(moderatorsGroup.getId(), newStart, count - size);
                // The count passed here is only the size of this page. The real overall total is
                // set at the end through setMembersCount.
                JForumConverterUtils.fillDiscussionGroupModerators(groupData, moderatorList, moderatorList.size());
                size += moderatorList.size();
            }
            allUsersCount += userDao.getTotalUsersByGroup(moderatorsGroup.getId());
            
            Group membersGroup = groupDao.selectByName(forum.getName() + "_members").get(0);
            if (size < count) {
                // For example, with 2 moderators, start=4 and count=5, the creator is skipped. The
                // moderator read at offset 3 returns nothing, so members are read from offset
                // 4-3=1, which covers combined indices 4 to 8.
                int newStart = start - allUsersCount < 0 ? 0 : start - allUsersCount;
                List<User> membersList = userDao.selectAllByGroup(membersGroup.getId(), newStart, count - size);
                JForumConverterUtils.fillDiscussionGroupMembers(groupData, membersList, 0);
            }
            allUsersCount += userDao.getTotalUsersByGroup(membersGroup.getId());
            
            // The total is 1 + all moderators + all members. For example, with 2 moderators and 10
            // members it is 13, whatever page was requested.
            groupData.setMembersCount(allUsersCount);
        }
    }
    
    /**
     * Attaches posts to thread.
     * 
     * @param jUserId
     * @param updateReadStatus
     * @param threadData
     * @param topic
     * @param additionalInfo
     */
    public static void attachPosts(UserId jUserId, boolean updateReadStatus, DiscussionThread threadData, Topic topic, DiscussionThreadAdditionalInfo... additionalInfo) {
        // The user's permission to edit posts as a moderator is passed to PostCommon.topicPosts
        // together with the requested page and sort order.
        if (DiscussionThreadAdditionalInfoUtils.attachPosts(additionalInfo)) {
            PostDAO postDao = DataAccessDriver.getInstance().newPostDAO();
            TopicDAO topicDao = DataAccessDriver.getInstance().newTopicDAO();
            
            int count = DiscussionThreadAdditionalInfoUtils.getPostCount(additionalInfo);
            int start = DiscussionThreadAdditionalInfoUtils.getPostStart(additionalInfo);
            SortOrder.Direction sortDirection = DiscussionThreadAdditionalInfoUtils.getSortDirection(additionalInfo);
            
            PermissionControl pc = SecurityRepository.get(jUserId);
            boolean moderatorCanEdit = pc.canAccess("perm_moderation_post_edit");
            
            //TODO compare getTotalReplies() and getTotalPosts()
            List<Post> helperList = PostCommon.topicPosts(postDao, moderatorCanEdit, jUserId, topic.getId(), start, count, sortDirection == SortOrder.Direction.ASCENDING);
            // A moderated topic with no visible posts is reported as an error. The read status and
            // view counter below are not touched in that case.
            if (topic.isModerated() && helperList.isEmpty()) {
                throw new DiscussionServiceException("notModeratedYet?");
            }
            
            if (updateReadStatus) {
                topicDao.updateReadStatus(topic.getId(), jUserId, true);
            }
            // The view counter is raised in the database and on the in-memory Topic. This keeps
            // the returned object consistent without reloading it.
            topicDao.incrementTotalViews(topic.getId());
            topic.setTotalViews(topic.getTotalViews() + 1);
            
            // The post total is replies plus one, because the opening post is not counted as a
            // reply.
            JForumConverterUtils.fillDiscussionThreadWithPosts(threadData, helperList, topic.getTotalReplies() + 1);
        }
    }
    
    /**
     * Recognizes the visibility by membership requests group.
     * 
     * @param forum
     * @return
     */
    public static DiscussionGroupVisibility retrieveGroupVisibility(Forum forum) {
        GroupDAO groupDao = DataAccessDriver.getInstance().newGroupDAO();
        // Visibility depends on whether a "_membershipRequests" group exists for the forum.
        List<Group> membershipRequestsGroups = groupDao.selectByName(forum.getName() + "_membershipRequests");
        // With no such group, the forum is PUBLIC.
        if (membershipRequestsGroups.size() == 0) {
            return DiscussionGroupVisibility.PUBLIC;
        } else {
            // With such a group, the forum is PRIVATE when ForumRepository reports it accessible,
            // and PRIVATE_NO_ACCESS otherwise.
            return ForumRepository.isForumAccessible(forum.getId()) ? DiscussionGroupVisibility.PRIVATE : DiscussionGroupVisibility.PRIVATE_NO_ACCESS;
        }
    }
}
