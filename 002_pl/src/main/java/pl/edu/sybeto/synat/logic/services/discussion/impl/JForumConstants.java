package pl.edu.sybeto.synat.logic.services.discussion.impl;

/**
 * JForum service implementation constants
 *
 */
public interface JForumConstants {

    /**
     * Name of group member inside group nomenclature
     */
    String MEMBERS_GROUP_POSTFIX = "_members";

    /**
     * Name of group moderator inside group nomenclature
     */
    String MODERATORS_GROUP_POSTFIX = "_moderators";

    /**
     * Name of group author inside group nomenclature
     */
    String CREATOR_GROUP_POSTFIX = "_creator";

    /**
     * Name of group users who requested membership
     */
    String MEMBERSHIP_REQUESTS_GROUP_POSTFIX = "_membershipRequests";

}
