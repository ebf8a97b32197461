/*
 * Holds the type, original id and display name common to the interlocutor kinds and derives the
 * "type:originalId" id that drives equality, hashing and the string form.
 */
package pl.edu.sybeto.synat.logic.services.messaging.model;

import java.io.Serializable;

/**
 * Common part of the interlocutors: the type, the original id and the display name. Two
 * interlocutors are equal when their interlocutor ids are (the display name may change).
 */
public abstract class CommonInterlocutor implements Interlocutor, Serializable {

    private static final long serialVersionUID = -8630446532791860117L;

    private final InterlocutorType type;

    private final String originalId;

    private final String displayName;

    protected CommonInterlocutor(InterlocutorType type, String originalId, String displayName) {
        this.type = type;
        this.originalId = originalId;
        this.displayName = displayName;
    }

    @Override
    public String getInterlocutorId() {
        // The type prints as its lower-case name, e.g. "internaluser:42"; a null original id gives
        // "internaluser:", so two of one type with null ids are equal.
        return type + ":" + (originalId == null ? "" : originalId);
    }

    @Override
    public String getOriginalIdAsString() {
        return originalId;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public InterlocutorType getType() {
        return type;
    }

    @Override
    public boolean isIssueReporter() {
        // True for any subclass that also implements IssueReporter.
        return this instanceof IssueReporter;
    }

    @Override
    public int hashCode() {
        return getInterlocutorId().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Any Interlocutor with the same id is equal, whatever its class or display name; the
        // ownership checks of the mail service rely on this.
        return obj instanceof Interlocutor && getInterlocutorId().equals(((Interlocutor) obj).getInterlocutorId());
    }

    @Override
    public String toString() {
        return getInterlocutorId();
    }
}
