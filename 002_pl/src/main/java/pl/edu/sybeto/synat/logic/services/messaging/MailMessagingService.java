package pl.edu.sybeto.synat.logic.services.messaging;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * The messaging of the portal as one service: messages, mailboxes and issue reports.
 */
public interface MailMessagingService extends Service, MailMessageService, MailboxService, MailMessageReportingService {

    /** The version of the service (ServiceBase), which clients found through the registry expect. */
    String SERVICE_VERSION = "1.0.0";
}
