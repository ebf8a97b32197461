/*
 * Handles mailbox-level work: creating a user's default mailboxes, looking mailboxes up, listing
 * and counting their mails, storing a mail directly in a mailbox and moving mails between
 * mailboxes of the same owner. Everything is delegated to the injected MailMessageStorage, with
 * existence, ownership and paging checks done here first and lookup failures logged and rethrown.
 */
package pl.edu.sybeto.synat.messaging.impl;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.messaging.MailboxService;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxAccessException;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.messaging.model.Mailbox;
import pl.edu.sybeto.synat.messaging.model.MailboxType;
import pl.edu.sybeto.synat.messaging.model.sort.MailMessageOrder;
import pl.edu.sybeto.synat.messaging.store.MailMessageStorage;

public class PortalMailboxService implements MailboxService, InitializingBean {
    
    public static final String PAGINATION_EXCEPTION_MESSAGE = "Pagination bounds cannot be negative numbers.";

    protected Logger                        logger = LoggerFactory.getLogger(PortalMailboxService.class);
    /**
     * Storage for messages and mailboxes.
     */
    private MailMessageStorage              mailMessageStorage;
    
    @Override
    public void moveMailMessage(String mailId, String targetMboxId) {
        try {
            // NotFoundException can come from loading either the mail or one of the two mailboxes;
            // the log message names the target mailbox in every case.
            MailMessage mail = mailMessageStorage.loadMailMessage(mailId);
            // The ownership check runs before the mailbox id is changed, so a rejected move leaves
            // the stored mail untouched.
            targetMailboxAccessCheck(targetMboxId, mail);
            mail.setMailboxId(targetMboxId);
            mailMessageStorage.updateMailMessage(mail);
        } catch (NotFoundException mnfe) {
            logger.error("Target mailbox not found");
            throw mnfe;
        }
    }


    /**
     * A move is allowed only when the target mailbox has the same owner as the mailbox that
     * currently holds the mail, for example a user's INBOX to the same user's TRASH.
     */
    private void targetMailboxAccessCheck(String targetMboxId, MailMessage mail) {
        Mailbox targetMbox = mailMessageStorage.loadMailbox(targetMboxId);
        Mailbox sourceMbox = mailMessageStorage.loadMailbox(mail.getMailboxId());
        logger.debug("Target mbox owner {}", targetMbox.getOwner());
        logger.debug("Source mbox owner {}", sourceMbox.getOwner());
        if (!targetMbox.getOwner().equals(sourceMbox.getOwner())) {
            logger.error("Owner of source mailbox has no access to target mailbox");
            throw new MailboxAccessException(sourceMbox.getOwner().getInterlocutorId(), targetMboxId);
        }
    }
    

    @Override
    public List<MailMessage> getMailboxMailMessages(String sourceMailboxId, int first, int count, MailMessageOrder mailOrder){
        // Both bounds must be zero or more. For example first=20 and count=10 asks storage for up
        // to 10 mails starting at the 21st in the given order, while first=-1 throws
        // GeneralBusinessException before the mailbox is checked.
        if (first >= 0 && count >= 0) {
            if (mailMessageStorage.mailboxExists(sourceMailboxId)) {
                return mailMessageStorage.loadMailMessagesSortPaginate(sourceMailboxId, first, count, mailOrder);
            }
            else {
                logger.error("Mailbox not found");
                throw new NotFoundException(sourceMailboxId);
            }
        }else{
            throw new GeneralBusinessException(PAGINATION_EXCEPTION_MESSAGE);
        }
    }



    @Override
    public void initializeUsersMailboxes(Interlocutor userInterlocutor) {
        // Each of INBOX, OUTBOX and TRASH is checked and created separately, so calling this again
        // only adds the ones that are missing and logs a warning for each one that exists.
        if (mailMessageStorage.mailboxExists(userInterlocutor.getInterlocutorId(), MailboxType.INBOX))
            logger.warn("Mailbox already exists!");
        else {
            Mailbox inbox = new Mailbox(userInterlocutor, MailboxType.INBOX);
            mailMessageStorage.saveMailbox(inbox);
        }

        if (mailMessageStorage.mailboxExists(userInterlocutor.getInterlocutorId(), MailboxType.OUTBOX))
            logger.warn("Mailbox already exists!");
        else {
            Mailbox outbox = new Mailbox(userInterlocutor, MailboxType.OUTBOX);
            mailMessageStorage.saveMailbox(outbox);
        }

        if (mailMessageStorage.mailboxExists(userInterlocutor.getInterlocutorId(), MailboxType.TRASH))
            logger.warn("Mailbox already exists!");
        else {
            Mailbox trash = new Mailbox(userInterlocutor, MailboxType.TRASH);
            mailMessageStorage.saveMailbox(trash);
        }
    }

    @Override
    public Mailbox getMailboxOfType(MailboxType mboxType, Interlocutor interlocutor) {
        try {
            // Mailboxes are looked up by the owner's interlocutor id and the type;
            // findMailWithGlobalId in the messaging service depends on the NotFoundException
            // rethrown here.
            return mailMessageStorage.loadMailbox(interlocutor.getInterlocutorId(), mboxType);
        } catch (NotFoundException mnfe) {
            logger.error("Mailbox not found");
            throw mnfe;
        }
    }
    
    @Override
    public Mailbox getMailboxDetails(String mboxId) {
        try {
            return mailMessageStorage.loadMailbox(mboxId);
        } catch (NotFoundException mnfe) {
            logger.error("Mailbox not found");
            throw mnfe;
        }
    }
    
    @Override
    public String saveMailMessage(String mailboxId, String subject, String body, Interlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags) {
        // Stores the mail only in the given mailbox and runs no sending policy, so receivers get
        // no copies; an unknown mailbox id throws NotFoundException.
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
    
    @Override
    public Integer countMboxMessages(String mboxId, MailMessageFlag messageFlag){
        // The count is delegated to storage; only mails in that mailbox that carry the flag are
        // counted.
        return mailMessageStorage.countMboxMessages(mboxId, messageFlag);
    }
    
    @Override
    public Integer countMboxMessages(Interlocutor owner, MailboxType type, MailMessageFlag flag){
        // Finds the mailbox by owner and type inside storage rather than by id.
        return mailMessageStorage.countMboxMessages(owner, type, flag);
    }

    @Override
    public Integer countMboxMessages(String sourceMailboxId){
        return mailMessageStorage.countMboxMessages(sourceMailboxId);
    }



    public MailMessageStorage getMailMessageStorage() {
        return mailMessageStorage;
    }

    public void setMailMessageStorage(MailMessageStorage mailStorage) {
        this.mailMessageStorage = mailStorage;
    }
    


    @Override
    public void afterPropertiesSet() {
        // Fails at startup if storage was not injected, since every method here depends on it.
        Assert.notNull(mailMessageStorage, "mailMessageStorage required");
    }
}
