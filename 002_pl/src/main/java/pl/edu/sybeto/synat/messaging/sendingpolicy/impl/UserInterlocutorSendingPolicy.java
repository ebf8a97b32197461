/*
 * Delivers messages between portal users by moving them into stored mailboxes: an outgoing message
 * is placed in its sender's OUTBOX and an incoming one in the receiver's INBOX. Both paths look
 * the mailbox up through MailboxService, set the message's mailbox id and update it through
 * MailMessageStorage. The mailboxes have to exist already, so a NotFoundException from the lookup
 * is turned into MailMessageDeliveryException.
 */
package pl.edu.sybeto.synat.messaging.sendingpolicy.impl;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.messaging.MailboxService;
import pl.edu.sybeto.synat.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.messaging.model.Mailbox;
import pl.edu.sybeto.synat.messaging.model.MailboxType;
import pl.edu.sybeto.synat.mailmessage.InterlocutorSendingPolicy;
import pl.edu.sybeto.synat.messaging.store.MailMessageStorage;

/**
 * Mail messages sending policy for user interlocutor.
 * 
 */
public class UserInterlocutorSendingPolicy implements InterlocutorSendingPolicy, InitializingBean {

    private MailboxService mailboxService;
    private MailMessageStorage mailMessageStorage;

    @Override
    public void processOutgoingMail(MailMessage mail) throws MailMessageDeliveryException {
        try {
            Mailbox mailbox = this.mailboxService.getMailboxOfType(MailboxType.OUTBOX, mail.getSender());
            mail.setMailboxId(mailbox.getId());
            this.getMailMessageStorage().updateMailMessage(mail);
        } catch (NotFoundException mnfe) {
            // No single receiver applies to outgoing mail, so the receiver part of the exception
            // is given as "unknown".
            throw new MailMessageDeliveryException(mnfe, mail.getId(), mail.getSender().getInterlocutorId(), "unknown");
        }
    }

    @Override
    public void processIncomingMail(MailMessage mail, Interlocutor receiver) throws MailMessageDeliveryException {
        // The receiver must be listed on the message; otherwise delivery fails before any mailbox
        // is looked up and nothing is updated.
        if (!mail.getReceivers().contains(receiver)) {
            throw new MailMessageDeliveryException(mail.getId(), mail.getSender() != null ? mail.getSender().getInterlocutorId() : "unknown",
                    receiver.getInterlocutorId());
        }

        try {
            Mailbox mbox = this.mailboxService.getMailboxOfType(MailboxType.INBOX, receiver);
            // Setting the id before updateMailMessage is what moves the message; only that update
            // makes the new mailbox visible in storage.
            mail.setMailboxId(mbox.getId());
            this.getMailMessageStorage().updateMailMessage(mail);
        } catch (NotFoundException mbnfe) {
            throw new MailMessageDeliveryException(mbnfe, mail.getId(), mail.getSender() != null ? mail.getSender().getInterlocutorId() : "unknown",
                    receiver.getInterlocutorId());
        }
    }

    public MailboxService getMailboxService() {
        return mailboxService;
    }

    public void setMailboxService(MailboxService mailboxService) {
        this.mailboxService = mailboxService;
    }

    public MailMessageStorage getMailMessageStorage() {
        return mailMessageStorage;
    }

    public void setMailMessageStorage(MailMessageStorage mailMessageStorage) {
        this.mailMessageStorage = mailMessageStorage;
    }

    @Override
    public void afterPropertiesSet() {
        // Both collaborators are used by each delivery path, so missing either stops the bean at
        // startup.
        Assert.notNull(mailMessageStorage, "mailMessageStorage required");
        Assert.notNull(mailboxService, "mailboxServiceMock required");
    }
}
