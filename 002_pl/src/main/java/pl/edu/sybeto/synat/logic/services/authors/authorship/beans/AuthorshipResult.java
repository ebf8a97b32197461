package pl.edu.sybeto.synat.logic.services.authors.authorship.beans;

import java.io.Serializable;

/**
 * The outcome of an authorship request or suggestion: the stored object and, when it was not
 * taken as asked, the reason.
 */
public class AuthorshipResult<T> implements Serializable {

    private static final long serialVersionUID = -1702264478393467045L;

    private final T result;

    private final AuthorshipConflictReason conflictReason;

    /**
     * Both may be set, meaning stored but not as asked. A null result with a reason means nothing
     * was stored.
     */
    public AuthorshipResult(T result, AuthorshipConflictReason conflictReason) {
        this.result = result;
        this.conflictReason = conflictReason;
    }

    public T getResult() {
        return result;
    }

    /**
     * @return null when there was no conflict
     */
    public AuthorshipConflictReason getConflictReason() {
        return conflictReason;
    }
}
