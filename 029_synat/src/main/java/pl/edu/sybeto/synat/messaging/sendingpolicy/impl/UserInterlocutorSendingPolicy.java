/*
 * Files a message into a mailbox: outgoing mail goes to the sender's outbox, incoming mail to the
 * given receiver's inbox. Each path looks the mailbox up through the mailbox service, sets its ID
 * on the message, then saves the message through the storage. Both collaborators arrive through
 * setters, and afterPropertiesSet checks they are present. A NotFoundException from the lookup is
 * rethrown as a MailMessageDeliveryException carrying the message ID and the involved interlocutor
 * IDs.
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

public class UserInterlocutorSendingPolicy implements InterlocutorSendingPolicy, InitializingBean {
    
    private MailboxService mailboxService;
    
    private MailMessageStorage mailMessageStorage;
    

    @Override
    public void processOutgoingMail(MailMessage mail) throws MailMessageDeliveryException {
        try {
            // The mailbox ID is set before the update so the stored message points at the outbox;
            // the exception below records the receiver as "unknown".
            Mailbox mailbox = mailboxService.getMailboxOfType(MailboxType.OUTBOX, mail.getSender());
            mail.setMailboxId(mailbox.getId());
            getMailMessageStorage().updateMailMessage(mail);
        } catch (NotFoundException mnfe) {
            throw new MailMessageDeliveryException(mnfe, mail.getId(), mail.getSender().getInterlocutorId(), "unknown");
        }
    }

    @Override
    public void processIncomingMail(MailMessage mail, Interlocutor receiver) throws MailMessageDeliveryException {
        // Matching relies on the receivers' equals; for InternalUserInterlocutor that compares
        // class, type, description, display ID and the original user ID.
        if (!mail.getReceivers().contains(receiver) ) {
            // A null sender is reported as "unknown" rather than dereferenced.
            throw new MailMessageDeliveryException(mail.getId(), mail.getSender()!=null ? mail.getSender().getInterlocutorId() : "unknown", receiver.getInterlocutorId());
        }
        try {
            Mailbox mbox = mailboxService.getMailboxOfType(MailboxType.INBOX, receiver);
            mail.setMailboxId(mbox.getId());
            getMailMessageStorage().updateMailMessage(mail);
        } catch (NotFoundException mbnfe) {
            throw new MailMessageDeliveryException(mbnfe, mail.getId(), mail.getSender()!=null ? mail.getSender().getInterlocutorId() : "unknown", receiver.getInterlocutorId());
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
        // Throws IllegalArgumentException at setup if either collaborator was not injected.
        Assert.notNull(mailMessageStorage, "mailMessageStorage required");
        Assert.notNull(mailboxService, "mailboxService required");
    }
}
