/*
 * Implements mailbox operations on a single MailMessageStorage. It creates a user's INBOX, OUTBOX
 * and TRASH mailboxes, saves messages into a mailbox, moves them between mailboxes, lists them
 * page by page, counts them and empties a user's mailboxes. Several methods check existence in
 * storage first and turn a miss into NotFoundException, while others log and rethrow the
 * NotFoundException raised by storage. A move is allowed only between mailboxes with the same
 * owner. The storage is injected by setter and must be set before afterPropertiesSet runs.
 */
package pl.edu.sybeto.synat.logic.services.messaging.impl;

import java.util.List;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.services.messaging.MailboxService;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxAccessException;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.messaging.model.Mailbox;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;
import pl.edu.sybeto.synat.logic.services.messaging.model.sort.MailMessageOrder;
import pl.edu.sybeto.synat.logic.services.messaging.store.MailMessageStorage;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

/**
 * Class that implements mailbox service.
 * 
 */
public class PortalMailboxService implements MailboxService, InitializingBean {
    /**
     * Slf4j logger.
     */
    protected Logger logger = LoggerFactory.getLogger(PortalMailboxService.class);
    
    /**
     * Mail message storage object.
     */
    private MailMessageStorage mailMessageStorage;
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void moveMailMessage(String mailId, String targetMboxId) {
        // The access check runs before setMailboxId because it reads the message's current mailbox
        // id as the source; with the two steps swapped, the target would be compared with itself
        // and the check would always pass.
        try {
            MailMessage mail = mailMessageStorage.loadMailMessage(mailId);
            targetMailboxAccessCheck(targetMboxId, mail);
            // Records the move time as the ISO-style text from Joda DateTime.toString in the
            // default zone; the new mailbox id is set next, and both changes are written back in a
            // single update.
            mail.addHeader("messageMoveTime", new DateTime().toString());
            mail.setMailboxId(targetMboxId);
            mailMessageStorage.updateMailMessage(mail);
        } catch (NotFoundException mnfe) {
            // NotFoundException is unchecked here, so it is only logged and rethrown; it may come
            // from loading the message or either mailbox.
            logger.error("Target mailbox not found");
            throw mnfe;
        }
    }
    
    /**
     * Loads both mailboxes and compares their owners with equals. For example, moving from a
     * user's INBOX to the same user's TRASH passes, while a target owned by another interlocutor
     * raises MailboxAccessException carrying the source owner's id and the target id. Moving into
     * the message's current mailbox also passes.
     */
    private void targetMailboxAccessCheck(String targetMboxId, MailMessage mail) {
        Mailbox targetMbox = mailMessageStorage.loadMailbox(targetMboxId); 
        Mailbox sourceMbox = mailMessageStorage.loadMailbox(mail.getMailboxId());
        logger.debug("Target mbox owner {}", targetMbox.getOwner());
        logger.debug("Source mbox owner {}", sourceMbox.getOwner());                
        if(!targetMbox.getOwner().equals(sourceMbox.getOwner())){
            logger.error("Owner of source mailbox has no access to target mailbox");
            throw new MailboxAccessException(sourceMbox.getOwner().getInterlocutorId(), targetMboxId);
        }   
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<MailMessage> getMailboxMailMessages(String sourceMailboxId, int first, int count, MailMessageOrder mailOrder) {
        // Zero is accepted for both bounds and only negatives are rejected; for example, first=20
        // and count=10 asks storage for ten messages starting at offset 20.
        if (first >= 0 && count >= 0) {
            // Existence is checked first, so an unknown id gives NotFoundException rather than
            // whatever the paginated load would return.
            if (mailMessageStorage.mailboxExists(sourceMailboxId)) {
                return mailMessageStorage.loadMailMessagesSortPaginate(sourceMailboxId, first, count, mailOrder);
            } else {
                logger.error("Mailbox not found");
                throw new NotFoundException(sourceMailboxId);
            }
        } else {
            throw new GeneralBusinessException("Pagination bounds cannot be negative numbers.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initializeUsersMailboxes(InternalUserInterlocutor userInterlocutor) {
        // Each of the three types is checked separately, so a repeat call creates only the missing
        // mailboxes and just warns for the rest; a user with only an INBOX gets an OUTBOX and a
        // TRASH added.
        if (mailMessageStorage.mailboxExists(userInterlocutor.getInterlocutorId(), MailboxType.INBOX)) {
            logger.warn("Mailbox already exists!");
        } else {
            Mailbox inbox = new Mailbox(userInterlocutor, MailboxType.INBOX);
            mailMessageStorage.saveMailbox(inbox);
        }
        if (mailMessageStorage.mailboxExists(userInterlocutor.getInterlocutorId(), MailboxType.OUTBOX)) {
            logger.warn("Mailbox already exists!");
        } else {
            Mailbox outbox = new Mailbox(userInterlocutor, MailboxType.OUTBOX);
            mailMessageStorage.saveMailbox(outbox);
        }
        if (mailMessageStorage.mailboxExists(userInterlocutor.getInterlocutorId(), MailboxType.TRASH)) {
            logger.warn("Mailbox already exists!");
        } else {
            Mailbox trash = new Mailbox(userInterlocutor, MailboxType.TRASH);
            mailMessageStorage.saveMailbox(trash);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteUserMailMessages(InternalUserInterlocutor userInterlocutor) {
        // Only messages are removed and the mailboxes themselves stay; a mailbox type the user
        // lacks is skipped without error.
        if(mailMessageStorage.mailboxExists(userInterlocutor.getInterlocutorId(), MailboxType.INBOX)) {
            cleanMailbox(mailMessageStorage.loadMailbox(userInterlocutor.getInterlocutorId(), MailboxType.INBOX).getId());
        }
        if(mailMessageStorage.mailboxExists(userInterlocutor.getInterlocutorId(), MailboxType.OUTBOX)) {
            cleanMailbox(mailMessageStorage.loadMailbox(userInterlocutor.getInterlocutorId(), MailboxType.OUTBOX).getId());
        }
        if(mailMessageStorage.mailboxExists(userInterlocutor.getInterlocutorId(), MailboxType.TRASH)) {
            cleanMailbox(mailMessageStorage.loadMailbox(userInterlocutor.getInterlocutorId(), MailboxType.TRASH).getId());
        }
    }
    
    /**
     * Deletes in batches of 100 and always reloads from offset 0 because deleted messages drop out
     * of the listing; for example, 250 messages take loads of 100, 100 and 50 plus a final empty
     * one. The loop ends only when storage returns an empty list, so it depends on each delete
     * removing the message from this mailbox.
     */
    private void cleanMailbox(String mboxId){        
        // No sorting is requested, since every message is deleted regardless of order.
        List<MailMessage> messages = mailMessageStorage.loadMailMessagesSortPaginate(mboxId, 0, 100, new MailMessageOrder(MailMessageOrder.SortBy.NONE, SortOrder.Direction.NONE));
        while(!messages.isEmpty()){
            logger.debug("delete {}", mboxId);
            for (MailMessage message : messages) {
                mailMessageStorage.deleteMailMessage(message.getId());
            }
            messages = mailMessageStorage.loadMailMessagesSortPaginate(mboxId, 0, 100, new MailMessageOrder(MailMessageOrder.SortBy.NONE, SortOrder.Direction.NONE));
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Mailbox getMailboxOfType(MailboxType mboxType, Interlocutor interlocutor) {
        try {
            // Looks the mailbox up by owner id and type; a miss from storage is logged and
            // rethrown unchanged.
            return mailMessageStorage.loadMailbox(interlocutor.getInterlocutorId(), mboxType);
        } catch (NotFoundException mnfe) {
            logger.error("Mailbox not found");
            throw mnfe;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Mailbox getMailboxDetails(String mboxId) {
        try {
            return mailMessageStorage.loadMailbox(mboxId);
        } catch (NotFoundException mnfe) {
            logger.error("Mailbox not found");
            throw mnfe;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String saveMailMessage(String mailboxId, String subject, String body, Interlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags) {
        // The mailbox must exist first. The message gets its mailbox id before it is saved, and
        // its id is read back only after saveMailMessage.
        if (mailMessageStorage.mailboxExists(mailboxId)) {
            MailMessage newMail = new MailMessage(subject, body, sender, receivers, flags);
            newMail.setMailboxId(mailboxId);
            mailMessageStorage.saveMailMessage(newMail);
            return newMail.getId();
        } else {
            logger.error("MailMessage save failed.");
            throw new NotFoundException(mailboxId);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer countMboxMessages(String mboxId, MailMessageFlag messageFlag) {
        return mailMessageStorage.countMboxMessages(mboxId, messageFlag);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer countMboxMessages(Interlocutor owner, MailboxType type, MailMessageFlag flag) {
        // Resolves the owner's mailbox of the given type first, so a missing mailbox raises
        // NotFoundException, logged by getMailboxOfType, before any counting.
        Mailbox mbox = getMailboxOfType(type, owner);
        return countMboxMessages(mbox.getId(), flag);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Integer countMboxMessages(String sourceMailboxId) {
        return mailMessageStorage.countMboxMessages(sourceMailboxId);
    }

    /**
     * Gets mail message storage object.
     */
    public MailMessageStorage getMailMessageStorage() {
        return mailMessageStorage;
    }

    /**
     * Sets mail message storage object.
     */
    public void setMailMessageStorage(MailMessageStorage mailStorage) {
        this.mailMessageStorage = mailStorage;
    }
    
    /**
     * Overrides InitializingBean method to support required fields.
     */
    public void afterPropertiesSet() {
        // Spring calls this after injection, so a null storage fails at startup with
        // IllegalArgumentException rather than on the first storage call.
        Assert.notNull(mailMessageStorage, "mailMessageStorage required");
    }
}
