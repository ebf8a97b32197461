package pl.edu.sybeto.synat.logic.services.discussion.model;

/**
 * Type of additional informations which can be included into thread results.
 *
 */
public enum DiscussionThreadAdditionalInfoType {
    /** Returns detailed info instead overview info. */
    DETAILED_INFO,
    /** Returns parent group. */
    PARENT_DISCUSSION_GROUP,
    /** Returns post contained in thread. [int start, int count, sort field, direction]. */
    POSTS;
}
