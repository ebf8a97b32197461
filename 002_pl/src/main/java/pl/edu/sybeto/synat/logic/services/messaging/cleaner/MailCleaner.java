package pl.edu.sybeto.synat.logic.services.messaging.cleaner;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * Removes the mail messages that were left in the users' trashes for too long.
 */
public interface MailCleaner extends Service {

    void cleanTrashes();
}
