package pl.edu.sybeto.synat.messaging.model;

import org.springframework.context.MessageSource;

/**
 * An interlocutor that may report issues to the issue handler.
 */
public interface IssueReporter {

	/**
	 * @return how the reporter is shown in the issue tracker, given the login (e-mail) the
	 *         report was sent with
	 */
	String getIssueDisplayId(MessageSource messages, String login);
}
