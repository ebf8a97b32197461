package pl.edu.sybeto.synat.logic.services.authors.authorship.beans;

/**
 * States of an authorship: SUGGESTED (in a suggestions package, waiting for the user's answer),
 * REQUESTED (waiting for confirmation), ASSIGNED, CONFLICTED (the author is assigned to another
 * user), REFUSED, CANCELLED (superseded before it was assigned) and REMOVED (was assigned).
 */
public enum AuthorshipStatus {
    SUGGESTED, REQUESTED, ASSIGNED, CONFLICTED, REFUSED, CANCELLED, REMOVED;

    /**
     * @return true for the states that still hold the author for their user
     */
    public boolean isActive() {
        // CONFLICTED still counts: the author stays held for this user though assigned to another.
        // A new constant is inactive unless listed here.
        return this == SUGGESTED || this == REQUESTED || this == ASSIGNED || this == CONFLICTED;
    }
}
