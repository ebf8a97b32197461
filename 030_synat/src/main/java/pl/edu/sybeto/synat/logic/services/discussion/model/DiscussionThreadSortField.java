package pl.edu.sybeto.synat.logic.services.discussion.model;

/**
 * Field used for sorting when fetching discussion threads.
 */
public enum DiscussionThreadSortField {
    /**
     * Sort by thread's subject. 
     */
    SUBJECT, 
    /**
     * Sort by date of the last post in the thread. 
     */
    LAST_POST_DATE
}
