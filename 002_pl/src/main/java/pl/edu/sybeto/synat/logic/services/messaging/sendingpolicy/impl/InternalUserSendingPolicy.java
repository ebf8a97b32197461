/*
 * Delivers mail for internal users by filing each message into one of the user's mailboxes and
 * saving it. Incoming mail goes to the receiver's inbox and is marked unread, after the external
 * id and parent id headers are copied onto the message. Outgoing mail goes to the sender's outbox.
 * An outgoing message carrying the asIncoming header is turned around, with its first receiver
 * made the sender, and is passed through the incoming path so it lands in the original sender's
 * inbox. Both paths need the mailbox service and message storage set, which afterPropertiesSet
 * checks.
 */
package pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.impl;

import java.util.Collections;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.logic.services.messaging.MailboxService;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InterlocutorType;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.messaging.model.Mailbox;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;
import pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.InterlocutorSendingPolicy;
import pl.edu.sybeto.synat.logic.services.messaging.store.MailMessageStorage;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

public class InternalUserSendingPolicy implements InterlocutorSendingPolicy, InitializingBean {

    private MailboxService mailboxService;
    private MailMessageStorage mailMessageStorage;  
    
    @Override
    public void processIncomingMail(MailMessage mail, Interlocutor receiver) throws MailMessageDeliveryException {
        // The receiver must be among the message's own receivers; otherwise delivery fails, and
        // the sender is reported as unknown when the message has none.
        if (!mail.getReceivers().contains(receiver)) {
            throw new MailMessageDeliveryException(mail.getId(), mail.getSender() != null ? mail.getSender().getInterlocutorId() : "unknown", receiver.getInterlocutorId());
        }
        
        if (receiver.getType() != InterlocutorType.INTERNAL_USER) {
            throw new MailMessageDeliveryException("This policy can process only mail message received by internal user!");
        }
        
        try {
            // The external id is recorded only when both the id header and its domain header are
            // present; either one alone is ignored.
            if (mail.hasHeader("externalId") && mail.hasHeader("externalIdDomain")) {
                mail.addExternalId(mail.getHeaderVal("externalIdDomain"), mail.getHeaderVal("externalId"));
            }
            Mailbox mbox = mailboxService.getMailboxOfType(MailboxType.INBOX, receiver);
            mail.setMailboxId(mbox.getId());
            mail.setFlag(MailMessageFlag.UNREAD);
            if(mail.hasHeader("parentId")) {
                mail.setParentId(mail.getHeaderVal("parentId"));
            }
            mail.addHeader("messagePrimaryMailbox", MailboxType.INBOX.getNameUrl());
            mailMessageStorage.saveMailMessage(mail);
        } catch (NotFoundException mbnfe) {
            throw new MailMessageDeliveryException(mbnfe, mail.getId(), mail.getSender() != null ? mail.getSender().getInterlocutorId() : "unknown", receiver.getInterlocutorId());
        }
    }

    @Override
    public void processOutgoingMail(MailMessage mail) throws MailMessageDeliveryException {
        if (mail.getSender().getType() != InterlocutorType.INTERNAL_USER) {
            throw new MailMessageDeliveryException("This policy can process only mail message sent by internal user!");
        }
        if (mail.hasHeader("asIncoming")) {
            // swap sender and first receiver and deliver to the sender's inbox
            Interlocutor newSender = mail.getReceivers().get(0);
            // Example: a message from A to B and C becomes a message from B to A only, so C is
            // dropped. The receiver check in processIncomingMail then passes because A is now the
            // sole receiver.
            Interlocutor newReceiver = mail.getSender();            
            mail.setReceivers(Collections.singletonList(newReceiver));
            mail.setSender(newSender);
            processIncomingMail(mail, newReceiver);
        } else {
            try {
                Mailbox mailbox = mailboxService.getMailboxOfType(MailboxType.OUTBOX, mail.getSender());
                mail.setMailboxId(mailbox.getId());
                mail.addHeader("messagePrimaryMailbox", MailboxType.OUTBOX.getNameUrl());
                mailMessageStorage.saveMailMessage(mail);
            } catch (NotFoundException mnfe) {
                // The outbox path has no single receiver, so the failure reports the receiver as
                // unknown.
                throw new MailMessageDeliveryException(mnfe, mail.getId(), mail.getSender().getInterlocutorId(), "unknown");
            }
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
        Assert.notNull(mailMessageStorage, "mailMessageStorage required");
        Assert.notNull(mailboxService, "mailboxServiceMock required");
    }
}
