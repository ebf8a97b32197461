package pl.edu.sybeto.synat.issue.service.mantis;

import java.math.BigInteger;

/**
 * Store status about the last read issue and issue note.
 */
public interface IssueStatusHolder {

    /**
     * Get ID of the last read note.
     *
     * @return ID of the last read note
     */
    BigInteger getLastReadNoteId();

    /**
     * Mark note as read. It updates status only if given noteID is larger then already stored.
     *
     * @param noteId ID of stored note
     */
    void markNoteAsRead(BigInteger noteId);
}
