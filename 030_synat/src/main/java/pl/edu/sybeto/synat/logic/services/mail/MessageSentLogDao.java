/*
 * Contract for recording sent-message log entries and reading them back in offset/limit pages.
 */
package pl.edu.sybeto.synat.logic.services.mail;

import java.util.List;

public interface MessageSentLogDao {
	
	public void log(MessageSentLog log);
	
	public List<MessageSentLog> listLogs(int offset,int limit);

}
