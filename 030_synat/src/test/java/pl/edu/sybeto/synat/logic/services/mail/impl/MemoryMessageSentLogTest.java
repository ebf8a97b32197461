/*
 * Checks that the in-memory sent-message log filters by recipient, pages the matches and finds an
 * entry again by id.
 */
package pl.edu.sybeto.synat.logic.services.mail.impl;

import static org.testng.Assert.assertEquals;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.services.mail.MessageSentLog;
import pl.edu.sybeto.synat.logic.services.mail.MessageSentLogQuery;

public class MemoryMessageSentLogTest {

	@Test
	public void shouldPageTheLogsOfTheQueriedRecipientsNewestFirst() {
		MemoryMessageSentLog store = new MemoryMessageSentLog();
		for (String recipient : new String[] { "a@x.pl", "b@x.pl", "a@x.pl", "a@x.pl" }) {
			MessageSentLog log = new MessageSentLog();
			log.setRecipient(recipient);
			store.log(log);
		}

		Page<MessageSentLog> page = store.queryLogs(new MessageSentLogQuery().addRecipient("a@x.pl"), 2, 2);

		assertEquals(page.getTotalSize(), Long.valueOf(3));
		assertEquals(page.getResult().size(), 1);
		MessageSentLog oldest = page.getResult().get(0);
		assertEquals(store.fetchMessageLog(oldest.getId()), oldest);
		assertEquals(store.listLogs(3, 10).get(0), oldest);
	}
}
