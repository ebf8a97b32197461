package pl.edu.sybeto.synat.logic.services.messaging;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * The messaging of the portal as one service: messages, mailboxes and issue reports.
 */
public interface MailMessagingService extends MailMessageService, MailboxService, MailMessageReportingService, Service {
}
