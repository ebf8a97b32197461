package pl.edu.sybeto.synat.logic.services.issue.mantis;

import java.math.BigInteger;

/**
 * Utility implementation of the {@link IssueStatusHolder} interface.
 * It does not persist the state, so it will be lost after restart.
 * 
 */
public class MemoryIssueStatusHolder implements IssueStatusHolder {

	/**
	 * Stays null until the first note is marked.
	 */
	private BigInteger lastReadNoteId = null;
	
	@Override
	public BigInteger getLastReadNoteId() {
		return lastReadNoteId;
	}

	@Override
	public void markNoteAsRead(BigInteger noteId) {
		BigInteger lastReadIssueId = getLastReadNoteId();
		// The same forward-only rule as the persistent holder: only a larger id replaces the
		// stored one.
		if (lastReadIssueId == null || lastReadIssueId.compareTo(noteId) < 0) {
			lastReadNoteId = noteId;
		}
	}

}
