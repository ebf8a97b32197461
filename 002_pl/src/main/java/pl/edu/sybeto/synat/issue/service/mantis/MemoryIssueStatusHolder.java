/*
 * Holds the highest note ID seen in a field of this instance only, so the position starts as null
 * and is lost with the object.
 */
package pl.edu.sybeto.synat.issue.service.mantis;

import java.math.BigInteger;

public class MemoryIssueStatusHolder implements IssueStatusHolder {

    private BigInteger lastReadNoteId = null;

    @Override
    public BigInteger getLastReadNoteId() {
        return lastReadNoteId;
    }

    @Override
    public void markNoteAsRead(BigInteger noteId) {
        //read the last read note ID
        BigInteger lastReadIssueId = getLastReadNoteId();
        if (lastReadIssueId == null || lastReadIssueId.compareTo(noteId) < 0) {
            lastReadNoteId = noteId;
        }

    }

}
