package pl.edu.sybeto.synat.logic.services.messaging;

/**
 * The messaging of the portal as one service: messages, mailboxes and issue reports.
 */
public interface MailMessagingService extends MailMessageService, MailboxService, MailMessageReportingService {
}
