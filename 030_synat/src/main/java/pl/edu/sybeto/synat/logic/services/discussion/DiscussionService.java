package pl.edu.sybeto.synat.logic.services.discussion;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.logic.services.discussion.model.BanTimestamp;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroup;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupAdditionalInfo;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupUserRole;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionPost;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThread;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThreadAdditionalInfo;

/**
 * Service which provides operations on discussion group.
 */
public interface DiscussionService extends Service {
    
    /**
     * Version string of this service contract; clients and registrations use it together with the
     * type below to identify the service.
     */
    String SERVICE_VERSION = "1.0.0";
    /**
     * Type identifier under which this service is registered and looked up.
     */
    String SERVICE_TYPE = "discussion-service";
    
    /**
     * Adds new discussion group.
     * @param group model of group
     * @param userId id of user which executes this operation (will be assigned as administrator)
     * @return id of new discussion group
     */
    public String addGroup(DiscussionGroup group, String userId); 
    
    /**
     * Updates content of discussion group.
     * @param group model of group
     * @param userId id of user which executes this operation (has to be administrator)
     */
    public void updateGroup(DiscussionGroup group, String userId);
    
    /**
     * Completely removes discussion group.
     * @param discussionGroupId id of discussion group
     * @param userId id of user which executes this operation (has to be administrator)
     */
    public void removeGroup(String discussionGroupId, String userId);
    
    /**
     * Returns discussion group identified by id.
     * @param groupId id of discussion group which will be returned
     * @param userId id of user which executes this operation (optional)
     * @param additionalInfoSet informations which should be included in resuls, it can be {@code null}
     * 
     * @return discussion group
     */
    public DiscussionGroup getGroup(String groupId, String userId, DiscussionGroupAdditionalInfo... additionalInfoSet);
    
    /**
     * Returns discussion group identified by id.
     * @param groupId id of discussion group which will be returned
     * @param additionalInfoSet informations which should be included in resuls, it can be {@code null}
     * 
     * @return discussion group
     */
    public DiscussionGroup getGroup(String groupId, DiscussionGroupAdditionalInfo... additionalInfoSet);
    
    /**
     * Returns user role in discussion group.
     * @param groupId id of group
     * @param userId id of user which executes this operation (if userId is null then returned role is
     *     DiscussionGroupUserRole.NOT_MEMBER)
     * @return role of user in group
     */
    public DiscussionGroupUserRole getGroupUserRole(String groupId, String userId);
    
    /**
     * Adds new discussion thread into group and return its id.
     * @param thread discussion thread model
     * @param parentGroupId parent discussion group id
     * @param userId id of user which executes this operation (has to has rights to add thread in this group)
     * @param postContent additional content
     * @return id of new thread
     */
    public String addThread(DiscussionThread thread, String parentGroupId, String userId, String postContent);
    
    /**
     * Update title of discussion thread.
     * @param thread discussion thread model
     * @param newDiscussionGroupId identifier of new parent
     * @param userId id of user which executes this operation (must has rights to edit in this group)
     */
    public void updateThread(DiscussionThread thread, String newDiscussionGroupId, String userId);
    
    /**
     * Removes discussion thread.
     * @param discussionThreadId id of discussion thread
     * @param userId id of user which executes this operation (must has rights to remove in this group)
     */
    public void removeThread(String discussionThreadId, String userId);
    
    /**
     * Moves thread.
     * @param discussionThreadId id of thread
     * @param sourceGroupId source discussion group id
     * @param targetGroupId target discussion group id
     */
    public void moveThread(String discussionThreadId, String sourceGroupId, String targetGroupId);
    
    /**
     * Returns discussion thread identified by id.
     * @param threadId id of discussion thread which will be returned
     * @param userId user identifier (optional)
     * @param additionalInfoSet informations which should be included in resuls, it can be {@code null}
     * 
     * @return discussion thread
     */
    public DiscussionThread getThread(String threadId, String userId, DiscussionThreadAdditionalInfo... additionalInfoSet);
    
    /**
     * Returns discussion thread identified by id.
     * @param threadId id of discussion thread which will be returned
     * @param additionalInfoSet informations which should be included in resuls, it can be {@code null}
     * 
     * @return discussion thread
     */
    public DiscussionThread getThread(String threadId, DiscussionThreadAdditionalInfo... additionalInfoSet);
    
    /**
     * Adds new discussion post and returns its id.
     * @param discussionThreadId parent discussion thread id
     * @param userId id of user which executes this operation  (has to has rights to add post in this thread)
     * @param content content of discussion post
     * @return id of new discussion post
     */
    public String addPost(String discussionThreadId, String userId, String content);
    
    /**
     * Return discussion post identified by its id.
     * @param postId id of post
     * @param userId id of user which executes this operation  (may be null)
     * 
     * @return discussion post (if is invisible or removed - then null)
     */
    public DiscussionPost getPost(String postId, String userId);
    
    /**
     * Removes discussion post.
     * @param discussionPostId id of post
     * @param userId id of user which executes this operation  (has to has rights to remove this post)
     */
    public void removePost(String discussionPostId, String userId);
    
    /**
     * Changes administrator of discussion group.
     * @param groupId id of discussion group
     * @param oldAdministratorId id of person which was an administrator
     * @param newAdministratorId id of person which becames an administrator
     */
    public void changeAdministrator(String groupId, String oldAdministratorId, String newAdministratorId);
    
    /**
     * Requests membership in discussion group.
     * @param groupId id of discussion group
     * @param userId id of user which executes this operation
     * @param message content of message
     */
    public void requestMembership(String groupId, String userId, String message);
    
    /**
     * Accepts membership request.
     * @param groupId id of discussion group
     * @param userId id of user which executes this operation  (has to has rights to accept membership request)
     * @param requesterId id of requester user
     */
    public void acceptMembership(String groupId, String userId, String requesterId);
    
    /**
     * Declines membership request.
     * @param groupId id of discussion group
     * @param userId id of user which executes this operation (has to has rights to decline membership request)
     * @param requesterId id of requester user
     */
    public void declineMembership(String groupId, String userId, String requesterId);
    
    /**
     * Lock membership requests
     * @param groupId id of discussion group
     * @param userId id of user which executes this operation (has to has rights to lock membership request)
     * @param reason reason
     * @param timestamp ban timestamp
     */
    public void lockMembershipRequests(String groupId, String userId, BanTimestamp timestamp, String reason);
    
    /**
     * Unlock membership requests
     * @param groupId id of discussion group
     * @param requesterId id of requester user
     * @param userId id of user which executes this operation (has to has rights to lock membership request)
     */
    public void unlockMembershipRequests(String groupId, String requesterId, String userId);
    
    /**
     * Checks if membership requests of the person to the group are locked.
     * @param groupId the group id
     * @param personId the person id
     * @return true if locked
     */
    public boolean isMembershipRequestsLocked(String groupId, String personId);
    
    /**
     * Locks the membership requests email notifications.
     *
     * @param groupId the group id
     * @param personId the person id
     */
    public void lockJoinRequestNotification(String groupId, String personId);
    
    /**
     * Unlocks the membership requests email notifications.
     *
     * @param groupId the group id
     * @param personId the person id
     */
    public void unlockJoinRequestNotification(String groupId, String personId);
    
    /**
     * Checks if the membership requests email notifications are locked.
     *
     * @param groupId the group id
     * @param administratorId the administrator id
     */
    public boolean isJoinRequestNotificationLocked(String groupId, String administratorId);
    
    /**
     * Adds new member to discussion group.
     * @param groupId id of discussion group
     * @param memberId id of user
     */
    public void addMember(String groupId, String memberId);
    
    /**
     * Removes member from group. 
     * <p><em>remove yourself:</em> If {@code loggedUserId} is equal to {@code memberId} then remove {@code memberId} 
     * user from discussion group and return to {@code prevRole} role.</p>
     * <p><em>remove other user:</em> If {@code loggedUserId} is different than {@code memberId} then remove member just
     * from discussion group.</p>
     * @param groupId id of group 
     * @param loggedUserId current user
     * @param memberId id of member
     */
    public void removeMember(String groupId, String loggedUserId, String memberId);
    
    /**
     * Method counts membership requests to given group, if {@code userId} and provided user are allowed to read current requests.
     */
    public int countMembershipRequests(String groupId, String userId);
    
    
}
