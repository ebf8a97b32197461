package pl.edu.sybeto.synat.logic.services.discussion.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.jforum.entities.Forum;
import net.jforum.entities.ForumJoinRequest;
import net.jforum.entities.Post;
import net.jforum.entities.Topic;
import net.jforum.entities.User;

import org.apache.axis.utils.StringUtils;

import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroup;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupJoinRequest;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupVisibility;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionPost;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThread;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

/**
 * Discussion converters
 */
public class JForumConverterUtils {

    /**
     * Keywords and disciplines are both joined and split on this exact two-character separator.
     * split() treats it as a regex, so "a, b" gives [a, b] but "a,b" stays one entry.
     */
    private static final String SEPARATOR = ", ";

    /**
     * This class is static helpers only.
     */
    private JForumConverterUtils() {
    }

    /**
     * Fills discussion group with basic data
     * @param groupData discussion group data
     * @param forum Forum bean
     * @param visibility group visibility
     */
    public static void fillDiscussionGroupBasic(DiscussionGroup groupData, Forum forum,
            DiscussionGroupVisibility visibility) {
        groupData.setId(convertJForumIdToId(forum.getId()));
        groupData.setName(forum.getName());
        groupData.setVisibility(visibility);
        groupData.setDescription(forum.getDescription());
    }

    /**
     * Fill discussion group with detailed data
     * @param groupData discussion group data
     * @param forum forum bean
     * @param creator user bean, the group creator
     */
    public static void fillDiscussionGroupDetailed(DiscussionGroup groupData, Forum forum, User creator) {
        groupData.setKeywords(performSplit(forum.getKeywords()));
        groupData.setAllThreadsCount(forum.getTotalTopics());
        // A null value leaves the disciplines unset. Duplicate entries collapse into one in the
        // set.
        if (forum.getDisciplines() != null) {
            groupData.setDisciplines(new HashSet<String>(Arrays.asList(forum.getDisciplines().split(SEPARATOR))));
        }
        groupData.setCreationDate(forum.getCreationDate());
        // creator must not be null.
        groupData.setCreator(new PersonData(UserUtils.convertFromJForumId(creator.getId()), creator.getUsername()));
    }

    /**
     * Fill discussion group with members data
     * @param groupData discussion group data
     * @param members members of the group
     * @param allMembersCount count of all members
     */
    public static void fillDiscussionGroupMembers(DiscussionGroup groupData, List<User> members, int allMembersCount) {
        // Members are appended to the existing collection, so calling this twice duplicates them.
        // allMembersCount is stored separately and may exceed the list size when only part of the
        // members is passed.
        for (User member : members) {
            groupData.getMembers().add(new PersonData(UserUtils.convertFromJForumId(member.getId()), member.getUsername()));
        }
        groupData.setMembersCount(allMembersCount);
    }

    /**
     * Fill discussion group with moderators data
     * @param groupData discussion group data
     * @param users users
     * @param allUsersCount count of all moderators
     */
    public static void fillDiscussionGroupModerators(DiscussionGroup groupData, List<User> users, int allUsersCount) {
        // Moderators are appended like members. allUsersCount is the overall total, not the size
        // of this list.
        for (User user : users) {
            groupData.getModerators().add(new PersonData(UserUtils.convertFromJForumId(user.getId()), user.getUsername()));
        }
        groupData.setModeratorsCount(allUsersCount);
    }

    /**
     * Fill membership requests for the group
     * @param groupData target group data
     * @param membershipRequests join requests
     */
    public static void fillDiscussionGroupMembershipRequests(DiscussionGroup groupData,
            List<ForumJoinRequest> membershipRequests) {
        for (ForumJoinRequest membershipRequest : membershipRequests) {
            DiscussionGroupJoinRequest joinRequest = new DiscussionGroupJoinRequest();
            joinRequest.setMessage(membershipRequest.getMessage());
            // Only the user id is taken from the request, so the person's name is left empty.
            joinRequest.setUser(new PersonData(UserUtils.convertFromJForumId(membershipRequest.getUserId()), ""));
            groupData.getMembershipRequests().add(joinRequest);
        }
    }
    /**
     * Fill discussion group with topics data
     * @param groupData discussion group data
     * @param topics topics of the group
     * @param topicsCount total count of topics
     */
    public static void fillDiscussionGroupTopics(DiscussionGroup groupData, List<Topic> topics, int topicsCount) {
        List<DiscussionThread> threadsData = new ArrayList<DiscussionThread>();
        // fill threads basic data
        for (Topic topic : topics) {
            DiscussionThread discussionThreadData = new DiscussionThread();
            // Both calls set the author. The statistics call also sets replies, views and
            // last-reply data.
            fillDiscussionThreadBasic(discussionThreadData, topic, groupData.getVisibility());
            fillDiscussionThreadWithStatisticsData(discussionThreadData, topic);
            threadsData.add(discussionThreadData);
        }
        // This overwrites the total topics value set by fillDiscussionGroupDetailed when that
        // method ran earlier.
        groupData.setAllThreadsCount(topicsCount);
        groupData.setThreads(threadsData);
    }

    /**
     * Fill discussion thread with basic data
     *
     * @param threadData
     *            discussion thread data
     * @param topic
     */
    public static void fillDiscussionThreadBasic(DiscussionThread threadData, Topic topic,
            DiscussionGroupVisibility groupVisibility) {
        threadData.setId(convertJForumIdToId(topic.getId()));
        threadData.setName(topic.getTitle());
        threadData.setDescription(topic.getDescription());
        threadData.setAuthor(new PersonData(UserUtils.convertFromJForumId(topic.getPostedBy().getId()), topic.getPostedBy().getUsername()));
        threadData.setGroupVisibility(groupVisibility); // same as group

        // JForum counts only replies, while SYNAT counts posts in thread as well
        threadData.setTotalPostsCount(topic.getTotalReplies() + 1);
    }

    /**
     * Fill discussion thread with detailed data
     * @param threadData thread data
     * @param topic topic bean
     */
    public static void fillDiscussionThreadDetailed(DiscussionThread threadData, Topic topic) {
        threadData.setKeywords(performSplit(topic.getKeywords()));
        fillDiscussionThreadWithStatisticsData(threadData,topic);
    }

    /**
     * Fill discussion thread with posts data
     *
     * @param threadData
     *            discussion thread data
     * @param posts
     */
    public static void fillDiscussionThreadWithPosts(DiscussionThread threadData, List<Post> posts, int postsCount) {
        // fill posts basic data
        for (Post post : posts) {
            threadData.getPosts().add(convertDiscussionPost(post));
        }
        // This overwrites the replies + 1 total set by fillDiscussionThreadBasic, so the value
        // from whichever method runs last wins.
        threadData.setTotalPostsCount(postsCount);
    }

    /**
     * Fill discussion thread with statistics data
     * @param threadData topic data
     * @param topic topic bean
     */
    public static void fillDiscussionThreadWithStatisticsData(DiscussionThread threadData,Topic topic) {
        threadData.setAuthor(new PersonData(UserUtils.convertFromJForumId(topic.getPostedBy().getId()), topic.getPostedBy().getUsername()));
        threadData.setLastReplyAuthor(new PersonData(UserUtils.convertFromJForumId(topic.getLastPostBy().getId()), topic.getLastPostBy().getUsername()));
        threadData.setLastReplyDate(topic.getLastPostDate());
        threadData.setRepliesCount(topic.getTotalReplies());
        threadData.setViewsCount(topic.getTotalViews());
        threadData.setCreationDate(topic.getTime());
    }

    /**
     * Fill with data on forum
     * @param threadData thread data
     * @param forum forum data to insert
     */
    public static void fillDiscussionThreadWithForumData(DiscussionThread threadData,Forum forum) {
        // This is a new group holding only id, name and description. Visibility, members and
        // counts stay unset.
        DiscussionGroup groupData = new DiscussionGroup();
        groupData.setId(convertJForumIdToId(forum.getId()));
        groupData.setName(forum.getName());
        groupData.setDescription(forum.getDescription());
        threadData.setGroup(groupData);
    }


    /**
     * Converts JForum {@link Post} into {@link DiscussionPost}
     *
     * @param post
     * @return
     */
    public static DiscussionPost convertDiscussionPost(Post post) {
        DiscussionPost postData = new DiscussionPost();
        postData.setId(convertJForumIdToId(post.getId()));
        postData.setSubject(post.getSubject());
        postData.setBody(post.getText());
        // Only the user id is known from the post, so the author name is left empty.
        postData.setAuthor(new PersonData(UserUtils.convertFromJForumId(post.getUserId()), ""));
        postData.setSendDate(post.getTime());
        postData.setCanEdit(post.isCanEdit());
        return postData;
    }

    /**
     * Convert Synat's String representation of ID into ID of JForum element
     *
     * @param id
     * @return
     */
    public static int convertIdToJForumId(String id) {
        // A malformed id, such as "abc", " 12" or null, is reported as a missing element
        // (NotFoundException) rather than a NumberFormatException.
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            throw new NotFoundException(id);
        }
    }

    /**
     * Convert ID of JForum element into Synat's String representation
     * @param id
     * @return
     */
    public static String convertJForumIdToId(int id) {
        // This is the inverse of convertIdToJForumId, so 12 becomes "12" and back.
        return String.valueOf(id);
    }


    /**
     * A null or empty value gives an empty ArrayList that can be changed. Any other value gives
     * the fixed-size list from Arrays.asList, where add or remove throws
     * UnsupportedOperationException.
     */
    private static List<String> performSplit(String value) {
        if (StringUtils.isEmpty(value)) {
            return new ArrayList<String>(); //Empty list
        }
        return Arrays.asList(value.split(SEPARATOR));
    }

}
