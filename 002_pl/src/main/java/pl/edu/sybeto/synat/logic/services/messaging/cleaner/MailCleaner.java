package pl.edu.sybeto.synat.logic.services.messaging.cleaner;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * Removes the mail messages that were left in the users' trashes for too long.
 */
public interface MailCleaner extends Service {

    /** The version of the service (ServiceBase), which clients found through the registry expect. */
    String SERVICE_VERSION = "0.0.1";

    /**
     * Only trash mailboxes are emptied; inbox and outbox stay as they are.
     */
    void cleanTrashes();
}
