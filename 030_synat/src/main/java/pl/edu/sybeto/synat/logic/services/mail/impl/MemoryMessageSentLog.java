/*
 * Keeps sent-mail records in a single list in memory. log puts each new record at index 0, so
 * listings and queries come newest first. Every method is synchronized on the instance, so the
 * list is read and written under one lock. Records last only as long as this object.
 */
package pl.edu.sybeto.synat.logic.services.mail.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.services.mail.MessageSentLog;
import pl.edu.sybeto.synat.logic.services.mail.MessageSentLogDao;
import pl.edu.sybeto.synat.logic.services.mail.MessageSentLogFetcher;
import pl.edu.sybeto.synat.logic.services.mail.MessageSentLogQuery;

/**
 * Keeps the records of sent mails in memory, newest first; a record without an id gets one.
 */
public class MemoryMessageSentLog implements MessageSentLogDao, MessageSentLogFetcher {

	private final List<MessageSentLog> logs = new ArrayList<MessageSentLog>();

	@Override
	public synchronized void log(MessageSentLog log) {
		// Assigns an id before the record is stored, so every record that enters through log has
		// one.
		if (log.getId() == null) {
			log.setId(UUID.randomUUID().toString());
		}
		// Inserting at the front shifts the whole list, at a cost that grows with the number of
		// records.
		logs.add(0, log);
	}

	@Override
	public synchronized List<MessageSentLog> listLogs(int offset, int limit) {
		// Both ends are clamped to the list size. With 5 records, offset 3 and limit 10 give
		// subList(3, 5), which is two records; offset 7 gives subList(5, 5), which is empty. The
		// copy lets callers use the result after the lock is released.
		return new ArrayList<MessageSentLog>(logs.subList(Math.min(offset, logs.size()), Math.min(offset + limit, logs.size())));
	}

	@Override
	public synchronized MessageSentLog fetchMessageLog(String id) {
		// Linear scan from the newest record; returns null when no id matches.
		for (MessageSentLog log : logs) {
			if (log.getId().equals(id)) {
				return log;
			}
		}
		return null;
	}

	/** The records sent to any of the query's recipients (none when it names none). */
	@Override
	public synchronized Page<MessageSentLog> queryLogs(MessageSentLogQuery query, int first, int pageSize) {
		List<MessageSentLog> found = new ArrayList<MessageSentLog>();
		for (MessageSentLog log : logs) {
			// The recipient is matched with List.contains, i.e. equals, so the comparison is exact
			// and case-sensitive.
			if (query.getRecipients().contains(log.getRecipient())) {
				found.add(log);
			}
		}
		// The bounds are clamped as in listLogs. With 7 matches, first 4 and pageSize 3 give
		// subList(4, 7).
		List<MessageSentLog> page = found.subList(Math.min(first, found.size()), Math.min(first + pageSize, found.size()));
		// Rounds up: for 7 matches and pageSize 3, (7 + 2) / 3 = 3 pages. A pageSize of 0 gives 0
		// pages and an empty page instead of a division by zero.
		int totalPages = pageSize > 0 ? (found.size() + pageSize - 1) / pageSize : 0;
		// The page index is first / pageSize, counted from 0; for first 4 and pageSize 3 it is 1.
		// The sublist is copied so the Page does not depend on found.
		return new Page<MessageSentLog>(new ArrayList<MessageSentLog>(page), totalPages, pageSize > 0 ? first / pageSize : 0,
				pageSize, found.size());
	}
}
