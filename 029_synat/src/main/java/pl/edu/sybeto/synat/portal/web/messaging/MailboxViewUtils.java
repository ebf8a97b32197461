package pl.edu.sybeto.synat.portal.web.messaging;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.services.messaging.MailMessageService;
import pl.edu.sybeto.synat.logic.services.messaging.MailboxService;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;
import pl.edu.sybeto.synat.portal.model.messaging.MailboxData;

/**
 * Mailbox operations of the messaging screens, for the logged user: the mailboxes with their
 * unread counts, deleting (to the trash, or for good from the trash) and restoring from the trash.
 */
public class MailboxViewUtils {

    /** Header naming the mailbox (its url name) a message was delivered to. */
    public static final String PRIMARY_MAILBOX_HEADER = "messagePrimaryMailbox";

    /**
     * The mailboxes listed to the user, in display order. Other mailbox types are neither listed
     * nor counted.
     */
    private static final MailboxType[] USER_MAILBOXES = { MailboxType.INBOX, MailboxType.OUTBOX, MailboxType.TRASH };

    private MailboxService mailboxService;

    private MailMessageService mailMessageService;

    private UserBusinessService userBusinessService;

    private NotificationService notificationService;

    /**
     * @throws GeneralBusinessException for a name that is no mailbox type
     */
    public MailboxType parseMailboxType(String mailboxTypeUrl) {
        for (MailboxType type : MailboxType.values()) {
            if (type.getNameUrl().equals(mailboxTypeUrl)) {
                return type;
            }
        }
        throw new GeneralBusinessException("Unknown mailbox type {}", mailboxTypeUrl);
    }

    public InternalUserInterlocutor createInterlocutor() {
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        // Without a current profile there is no owner to query for, so every operation here fails
        // with UserProfileNotSetException.
        if (userProfile == null) {
            throw new UserProfileNotSetException();
        }
        return new InternalUserInterlocutor(userProfile.getId(), UserProfileUtils.createFullName(userProfile));
    }

    /**
     * Puts the current mailbox ("currentMbox") and all mailboxes of the user ("mailboxes") into the
     * model, each with its number of unread messages.
     */
    public void prepareMailboxesData(String mailboxTypeUrl, Map<String, Object> model) {
        // Parsed before anything is counted, so an unknown name fails before any service call.
        MailboxType current = parseMailboxType(mailboxTypeUrl);
        InternalUserInterlocutor owner = createInterlocutor();
        List<MailboxData> mailboxes = new ArrayList<MailboxData>();
        for (MailboxType type : USER_MAILBOXES) {
            MailboxData data = new MailboxData(type, type == current, mailboxService.countMboxMessages(owner, type, MailMessageFlag.UNREAD));
            // Marks the trash as the mailbox whose deletes remove messages for good, matching
            // deleteMails.
            data.setRemovesMsgFromStore(type == MailboxType.TRASH);
            mailboxes.add(data);
            // currentMbox is set only when the current type is one of USER_MAILBOXES; for other
            // types it stays absent from the model.
            if (type == current) {
                model.put("currentMbox", data);
            }
        }
        model.put("mailboxes", mailboxes);
        model.put("mailboxTypeUrl", mailboxTypeUrl);
    }

    /**
     * Messages outside the trash go to the trash; messages in the trash are removed.
     */
    public void deleteMails(String[] mailIds) {
        // The trash is looked up once for all ids. An empty array still needs a logged user.
        String trashId = mailboxService.getMailboxOfType(MailboxType.TRASH, createInterlocutor()).getId();
        for (String mailId : mailIds) {
            MailMessage message = mailMessageService.getMailMessageDetails(mailId);
            // StringUtils.equals is null-safe, so a message without a mailbox id goes to the
            // trash.
            if (StringUtils.equals(trashId, message.getMailboxId())) {
                mailMessageService.removeMailMessage(mailId);
            } else {
                mailboxService.moveMailMessage(mailId, trashId);
            }
        }
    }

    /**
     * Messages in the trash go back to the mailbox they were delivered to (the inbox when unknown).
     */
    public void restoreMails(String[] mailIds) {
        InternalUserInterlocutor owner = createInterlocutor();
        for (String mailId : mailIds) {
            MailMessage message = mailMessageService.getMailMessageDetails(mailId);
            String primary = message.getHeaderVal(PRIMARY_MAILBOX_HEADER);
            // A missing header means the inbox. An unknown value throws mid-loop, and the messages
            // handled before it stay moved.
            MailboxType target = primary == null ? MailboxType.INBOX : parseMailboxType(primary);
            // A message whose primary mailbox is the trash has nowhere to go back to. It gets a
            // warning and the rest are still restored.
            if (target == MailboxType.TRASH) {
                notificationService.publishLocalizedNotification(NotificationLevel.WARN, "portal.messaging.mailbox.restore.fail");
                continue;
            }
            mailboxService.moveMailMessage(mailId, mailboxService.getMailboxOfType(target, owner).getId());
        }
    }

    @Required
    public void setMailboxService(MailboxService mailboxService) {
        this.mailboxService = mailboxService;
    }

    @Required
    public void setMailMessageService(MailMessageService mailMessageService) {
        this.mailMessageService = mailMessageService;
    }

    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    @Required
    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }
}
