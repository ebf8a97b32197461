/*
 * Deletes messages that have sat in users' trash mailboxes longer than a configurable number of
 * seconds. cleanTrashes walks every user id of one catalog domain, loads that user's whole trash
 * mailbox through the messaging service, and removes each message whose move time is past the
 * threshold. Age is taken from the "messageMoveTime" header, not the send date, so only messages
 * carrying that header can ever be removed. The messaging service and user catalog must be
 * injected before cleanTrashes runs.
 */
package pl.edu.sybeto.synat.logic.services.messaging.cleaner.impl;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Seconds;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.application.commons.pagination.CountingIterator;
import pl.edu.sybeto.synat.logic.services.messaging.MailMessagingService;
import pl.edu.sybeto.synat.logic.services.messaging.cleaner.MailCleaner;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.Mailbox;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;
import pl.edu.sybeto.synat.logic.services.messaging.model.sort.MailMessageOrder;

/**
 * Mail cleaner service for trash folder.
 * Cleaner will delete all messages that sits in trash folder longer than threshold (given in seconds).
 * 
 *
 */
public class TrashMailCleanerService extends ServiceBase implements MailCleaner {

    protected TrashMailCleanerService() {
        super("mail-messaging-cleaner", "0.0.1");
    }

    protected  Logger logger = LoggerFactory.getLogger(TrashMailCleanerService.class);

    private static final String USER_DOMAIN = "SYNAT";

    private MailMessagingService mailMessagingService;
    private UserCatalog userCatalog;
    
    /**
     * Default threshold is 2592000 seconds, which is 30 days (30 × 86400); setThresholdInSeconds
     * can replace it.
     */
    private int thresholdInSeconds = 2592000;
    
    // ----------------------- LOGIC --------------------
    
    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.logic.services.messaging.cleaner.MailCleaner#cleanTrashes()
     */
    public void cleanTrashes() {
        final CountingIterator<String> userIterator = userCatalog.iterateUsers(USER_DOMAIN);
        
        // The reference instant is captured once before the loop, so every user's messages are
        // measured against the same moment even if the run takes long.
        DateTime now = new DateTime();
        while (userIterator.hasNext()) {
            String userId = userIterator.next();
            List<MailMessage> mailboxMailMessages = getMailMessagesFromTrash(userId);
            removeMessages(now, mailboxMailMessages);
        }
    }

    protected void removeMessages(DateTime now, List<MailMessage> mailboxMailMessages) {
        for(MailMessage message : mailboxMailMessages) {
            // Each qualifying message is removed by id one at a time; a failure thrown here stops
            // the loop for the remaining messages and users.
            if (isOlderThanThreshold(message, now)) {
                logger.debug("removing message: " + message.getId());
                mailMessagingService.removeMailMessage(message.getId());
            }
        }
    }

    protected List<MailMessage> getMailMessagesFromTrash(String userId) {
        final Mailbox trash = mailMessagingService.getMailboxOfType(MailboxType.TRASH, createInterlocutor(userId));
        // The message count is used as the page size from offset 0, so the whole trash is fetched
        // in one call, ordered by ascending send date.
        final Integer messagesCount = mailMessagingService.countMboxMessages(trash.getId());
        return mailMessagingService.getMailboxMailMessages(trash.getId(), 0, messagesCount, new MailMessageOrder(MailMessageOrder.SortBy.SEND_DATE, SortOrder.Direction.ASCENDING));
    }

    protected boolean isOlderThanThreshold(MailMessage message, DateTime now) {
        // Messages without the move-time header are never treated as old, so they stay in the
        // trash.
        if (message.hasHeader("messageMoveTime")) {
            String moveTime = message.getHeaderVal("messageMoveTime");
            // The header value is parsed by Joda's DateTime string conversion, so it must be in a
            // format Joda accepts, such as ISO 8601.
            DateTime moveTimeAsDate = new DateTime(moveTime);
            Seconds seconds = Seconds.secondsBetween(moveTimeAsDate, now);
            // The comparison is strict: a message moved exactly 2592000 seconds ago is kept, and
            // one moved 2592001 seconds ago is removed.
            if (seconds.getSeconds() > getThresholdInSeconds()) {
                return true;
            }
        }
        return false;
    }

    private Interlocutor createInterlocutor(String userId) {
        return new InternalUserInterlocutor(userId, "");
    }

    
    // ------------------- GETTERS -------------------------------
    public int getThresholdInSeconds() {
        return thresholdInSeconds;
    }

    // ------------------- SETTERS -------------------------------
    public void setMailMessagingService(MailMessagingService mailMessagingService) {
        this.mailMessagingService = mailMessagingService;
    }

    public void setUserCatalog(UserCatalog userCatalog) {
        this.userCatalog = userCatalog;
    }
    
    public void setThresholdInSeconds(int thresholdInSeconds) {
        this.thresholdInSeconds = thresholdInSeconds;
    }

}
