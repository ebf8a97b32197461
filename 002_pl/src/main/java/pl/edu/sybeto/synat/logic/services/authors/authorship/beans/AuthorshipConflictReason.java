package pl.edu.sybeto.synat.logic.services.authors.authorship.beans;

/**
 * Why an authorship request or suggestion was not taken as asked.
 */
public enum AuthorshipConflictReason {
    /** the user already holds or has asked for this author */
    ALREADY_REQUESTED,
    /** the author is assigned to another user */
    ASSIGNED_TO_OTHER_USER
}
