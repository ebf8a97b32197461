package pl.edu.sybeto.synat.logic.services.messaging.cleaner;

/**
 * Removes the mail messages that were left in the users' trashes for too long.
 */
public interface MailCleaner {

    void cleanTrashes();
}
