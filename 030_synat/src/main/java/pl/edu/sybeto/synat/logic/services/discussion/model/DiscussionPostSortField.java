package pl.edu.sybeto.synat.logic.services.discussion.model;

/**
 * Field used for sorting when fetching discussion posts.
 */
public enum DiscussionPostSortField {

	/**
     * Sort by the date of posting a new post. 
     */
    POST_DATE;
}
