/*
 * Serves mailbox operations over a single MailMessageStorage, which must be injected before use
 * and is checked once by afterPropertiesSet. Moving a message loads it, checks that its current
 * mailbox and the target mailbox have the same owner, then rewrites its mailbox id and updates it
 * in storage. Listing and saving first confirm the mailbox exists and otherwise throw
 * NotFoundException, while lookups log and rethrow the storage's NotFoundException.
 * initializeUsersMailboxes gives a user an INBOX, OUTBOX and TRASH mailbox, and getMailboxOfType
 * finds a mailbox by owner and type only once it has been saved that way.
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

/**
 * Mailbox service.
 */
public class PortalMailboxService implements MailboxService, InitializingBean {

    protected Logger logger = LoggerFactory.getLogger(PortalMailboxService.class);

    private MailMessageStorage mailMessageStorage;

    /**
     * {@inheritDoc}
     */
    @Override
    public void moveMailMessage(String mailId, String targetMboxId) {
        try {
            MailMessage mail = mailMessageStorage.loadMailMessage(mailId);

            // The check must run before setMailboxId, because it reads the message's current
            // mailbox id as the source; after the reassignment it would compare the target mailbox
            // with itself.
            targetMailboxAccessCheck(targetMboxId, mail);

            mail.setMailboxId(targetMboxId);

            // Storage is written only after the access check has passed, so a
            // MailboxAccessException leaves the message in its old mailbox.
            mailMessageStorage.updateMailMessage(mail);
        } catch (NotFoundException mnfe) {
            logger.error("Target mailbox not found");
            throw mnfe;
        }
    }

    /**
     * This test checks whether current user - owner of the source mailbox - has access to given targetMailbox
     * 
     * @param targetMboxId
     *            targetMailbox (received from client)
     * @param mail
     *            actual mail (to get the source mailbox id)
     */
    private void targetMailboxAccessCheck(String targetMboxId, MailMessage mail) {
        // Both mailboxes are loaded by id, so a missing target or source mailbox surfaces as the
        // storage's NotFoundException, which moveMailMessage logs and rethrows.
        Mailbox targetMbox = mailMessageStorage.loadMailbox(targetMboxId);
        Mailbox sourceMbox = mailMessageStorage.loadMailbox(mail.getMailboxId());

        logger.debug("Target mbox owner {}", targetMbox.getOwner());
        logger.debug("Source mbox owner {}", sourceMbox.getOwner());

        // Owners are compared with equals, so access rests on Interlocutor equality; for example a
        // message in user A's INBOX may move to A's TRASH, but moving it to user B's INBOX throws
        // MailboxAccessException carrying A's interlocutor id and the target id.
        if (!targetMbox.getOwner().equals(sourceMbox.getOwner())) {
            logger.error("Owner of source mailbox has no access to target mailbox");
            throw new MailboxAccessException(sourceMbox.getOwner().getInterlocutorId(), targetMboxId);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<MailMessage> getMailboxMailMessages(String sourceMailboxId, int first, int count, MailMessageOrder mailOrder) {
        // Bounds are checked before the mailbox lookup, so first = -1 gives
        // GeneralBusinessException even for a missing mailbox, while first = 0 and count = 0 pass
        // and are left to the storage; sorting and paging are done entirely by
        // loadMailMessagesSortPaginate.
        if (first >= 0 && count >= 0) {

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
    public void initializeUsersMailboxes(Interlocutor userInterlocutor) {
        // Each of the three types is created only if the user has none of that type yet, so a
        // repeated call saves nothing new and only logs warnings; for a user who already has only
        // an INBOX, just the OUTBOX and TRASH get saved.
        if (this.mailMessageStorage.mailboxExists(userInterlocutor.getInterlocutorId(), MailboxType.INBOX)) {
            logger.warn("Mailbox already exists!");
        } else {

            Mailbox inbox = new Mailbox(userInterlocutor, MailboxType.INBOX);
            this.mailMessageStorage.saveMailbox(inbox);
        }

        if (this.mailMessageStorage.mailboxExists(userInterlocutor.getInterlocutorId(), MailboxType.OUTBOX)) {
            logger.warn("Mailbox already exists!");
        } else {

            Mailbox outbox = new Mailbox(userInterlocutor, MailboxType.OUTBOX);
            this.mailMessageStorage.saveMailbox(outbox);
        }

        if (this.mailMessageStorage.mailboxExists(userInterlocutor.getInterlocutorId(), MailboxType.TRASH)) {
            logger.warn("Mailbox already exists!");
        } else {

            Mailbox trash = new Mailbox(userInterlocutor, MailboxType.TRASH);
            this.mailMessageStorage.saveMailbox(trash);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Mailbox getMailboxOfType(MailboxType mboxType, Interlocutor interlocutor) {
        try {
            // Looks the mailbox up by the owner's interlocutor id and type; nothing is created
            // here, so a user whose mailboxes were never initialized gets NotFoundException.
            return this.mailMessageStorage.loadMailbox(interlocutor.getInterlocutorId(), mboxType);
        } catch (NotFoundException mnfe) {
            logger.error("Mailbox not found");
            throw mnfe;
        }
    }

    /**
     * Loads a mailbox by id, logging and rethrowing NotFoundException unchanged so callers still
     * see the original exception.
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
    public String saveMailMessage(String mailboxId, String subject, String body, Interlocutor sender, List<Interlocutor> receivers,
            MailMessageFlag... flags) {
        // The target mailbox must exist before the message is built; otherwise nothing is stored
        // and NotFoundException carries the given mailbox id.
        if (this.mailMessageStorage.mailboxExists(mailboxId)) {
            MailMessage newMail = new MailMessage(subject, body, sender, receivers, flags);
            newMail.setMailboxId(mailboxId);

            this.mailMessageStorage.saveMailMessage(newMail);
            // The id is read from the message only after the storage call, so the value returned
            // is whatever id the message holds once saved.
            return newMail.getId();
        } else {
            logger.error("MailMessage save failed.");
            throw new NotFoundException(mailboxId);
        }
    }

    /**
     * The three count overloads pass straight to the storage with no existence check, so results
     * for unknown mailboxes are whatever the storage reports.
     */
    @Override
    public Integer countMboxMessages(String mboxId, MailMessageFlag messageFlag) {
        return mailMessageStorage.countMboxMessages(mboxId, messageFlag);
    }

    @Override
    public Integer countMboxMessages(Interlocutor owner, MailboxType type, MailMessageFlag flag) {

        return mailMessageStorage.countMboxMessages(owner, type, flag);
    }

    @Override
    public Integer countMboxMessages(String sourceMailboxId) {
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
        // Spring calls this after injection; a missing storage stops the bean from being created
        // instead of failing on the first call.
        Assert.notNull(mailMessageStorage, "mailMessageStorage required");
    }

}
