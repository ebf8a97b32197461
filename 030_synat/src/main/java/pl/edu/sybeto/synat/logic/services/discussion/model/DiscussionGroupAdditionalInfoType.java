package pl.edu.sybeto.synat.logic.services.discussion.model;

/**
 * Type of additional informations which can be included into group results.
 *
 */
public enum DiscussionGroupAdditionalInfoType {
    /** Returns group detailed info instead overview info. */
    DETAILED_INFO,
    /** Returns threads belong to group. [int start, int count, sort field, direction]. */
    THREADS,
    /**
     * The entries below carry no documented argument layout; the utilities read argument 0 as
     * start and 1 as count.
     */
    MEMBERS,
    PAGABLE_MEMBERS,
    MODERATORS,
    MEMBERSHIP_REQUESTS
}
