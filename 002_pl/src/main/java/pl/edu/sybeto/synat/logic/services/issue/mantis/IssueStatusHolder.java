package pl.edu.sybeto.synat.logic.services.issue.mantis;

import java.math.BigInteger;

/**
 * Keeps status of issues handled via API - which replies
 * were read.
 * 
 * There are two implementations of this interface - one persistent 
 * and one memory only.
 * 
 */
public interface IssueStatusHolder {

	/**
	 * Returns null when no note has been marked yet; callers then start from the minimum id.
	 */
	BigInteger getLastReadNoteId(); 
	
	void markNoteAsRead(BigInteger noteId);
	
}
