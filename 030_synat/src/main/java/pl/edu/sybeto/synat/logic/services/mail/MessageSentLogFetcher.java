package pl.edu.sybeto.synat.logic.services.mail;

import pl.edu.sybeto.synat.api.services.common.Page;

/** Reads the records of sent mails. */
public interface MessageSentLogFetcher {
	/**
	 * The in-memory implementation returns null for an unknown id.
	 */
	MessageSentLog fetchMessageLog(String id);

	/**
	 * first is an offset into the matches, not a page number.
	 */
	Page<MessageSentLog> queryLogs(MessageSentLogQuery query, int first, int pageSize);
}
