package pl.edu.sybeto.synat.logic.services.messaging.model;

import org.springframework.context.MessageSource;

/**
 * An interlocutor that may report issues to the issue handler.
 */
public interface IssueReporter {

    /**
     * @param messages
     *            messages for the labels of the id
     * @param login
     *            login (e-mail) the report was sent with
     * @return how the reporter is shown in the issue tracker
     */
    String getIssueDisplayId(MessageSource messages, String login);
}
