/*
 * Stores mail as separate per-person copies. Each send, reply or forward saves one copy for the
 * sender, runs the sender's outgoing policy, then builds one more copy per receiver. Every
 * receiver copy is marked UNREAD, given the sender copy's send date and global id, saved, and
 * passed to that receiver's incoming policy. The global id links the copies of one sending, so a
 * reply can find each receiver's own copy of the original. Both collaborators are injected through
 * setters, and afterPropertiesSet must find them set before any call.
 */
package pl.edu.sybeto.synat.mailmessage.impl;

import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.mailmessage.MailMessageService;
import pl.edu.sybeto.synat.mailmessage.MailboxService;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailMessageAccessException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailNotFoundException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxAccessException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxNotFoundException;
import pl.edu.sybeto.synat.mailmessage.exceptions.NonRemovableFlagException;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.messaging.model.Mailbox;
import pl.edu.sybeto.synat.messaging.model.MailboxType;
import pl.edu.sybeto.synat.messaging.store.MailMessageStorage;

/**
 * {@link MailMessageService} implementation for Portal inbox messages. Uses {@link MailMessageStorage} interface.
 */
public class PortalMailMessageService implements MailMessageService, InitializingBean {
    protected Logger logger = LoggerFactory.getLogger(PortalMailMessageService.class);

    /**
     * Holds every message and mailbox read and write in this class except the two mailbox lookups
     * done through mailboxService.
     */
    private MailMessageStorage mailMessageStorage;

    private MailboxService     mailboxService;

    /**
     * With two receivers this stores three messages sharing one global id and returns the sender
     * copy's id.
     */
    @Override
    public String sendMailMessage(String subject, String body, Interlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags) {
        try {
            MailMessage senderCopy = new MailMessage(subject, body, sender, receivers, flags);
            mailMessageStorage.saveMailMessage(senderCopy);
            sender.getSendingPolicy().processOutgoingMail(senderCopy);
            for (Interlocutor receiver : receivers) {
                // A fresh object per receiver keeps each stored copy, its flags and its parent id
                // separate from the others.
                MailMessage receiverCopy = new MailMessage(subject, body, sender, receivers, flags);
                processReceivingCommon(senderCopy, receiver, receiverCopy);
            }
            return senderCopy.getId();
        } catch (MailMessageDeliveryException e) {
            logger.error("MailMessage delivery failed", e);
            throw e;
        }
    }

    /**
     * A missing primary mail raises MailNotFoundException from getMailMessageDetails, which is not
     * caught here and reaches the caller.
     */
    @Override
    public String replyOnMailMessage(String primaryMailId, String subject, String body, Interlocutor replier, List<Interlocutor> replyReceivers,
            MailMessageFlag... flags) {
        try {
            MailMessage primaryMail = getMailMessageDetails(primaryMailId);
            Mailbox primaryMbox = mailMessageStorage.loadMailbox(primaryMail.getMailboxId());

            // check mailbox validity
            if (!primaryMbox.getOwner().equals(replier)) {
                logger.error("Mailbox ownership inconsistency");
                throw new MailboxAccessException(replier.getOriginalIdAsString(), primaryMbox.getId());
            }

            MailMessage replierCopy;
            replierCopy = new MailMessage(subject, body, replier, replyReceivers, flags);
            replierCopy.setParentId(primaryMailId);
            mailMessageStorage.saveMailMessage(replierCopy);

            replier.getSendingPolicy().processOutgoingMail(replierCopy);

            for (Interlocutor receiver : replyReceivers) {
                MailMessage replyReceiversCopy = new MailMessage(subject, body, replier, replyReceivers, flags);
                // Links each receiver's copy to that receiver's own copy of the answered mail,
                // found by global id. If the receiver has none, the parent id is null.
                replyReceiversCopy.setParentId(findMailWithGlobalId(primaryMail.getGlobalMailMessageId(), receiver));
                processReceivingCommon(replierCopy, receiver, replyReceiversCopy);
            }
            // The primary mail is marked REPLIED only after every receiver copy has been stored
            // without failure.
            setMailMessageFlag(primaryMailId, MailMessageFlag.REPLIED);

            return replierCopy.getId();

        } catch (MailMessageDeliveryException e) {
            logger.error("MailMessage delivery failed", e);
            throw e;
        } catch (MailboxNotFoundException e) {
            logger.error("Mailbox not found", e);
            throw e;
        }
    }

    /**
     * The sender copy is saved and processed before this runs, and its send date and global id are
     * copied onto the receiver copy. The receiver copy is saved before the incoming policy sees
     * it.
     */
    private void processReceivingCommon(MailMessage senderCopy, Interlocutor receiver, MailMessage receiverCopy) {
        receiverCopy.setFlag(MailMessageFlag.UNREAD);

        receiverCopy.setSendDate(senderCopy.getSendDate());
        receiverCopy.setGlobalMailMessageId(senderCopy.getGlobalMailMessageId());

        mailMessageStorage.saveMailMessage(receiverCopy);

        receiver.getSendingPolicy().processIncomingMail(receiverCopy, receiver);
    }

    /**
     * Follows replyOnMailMessage, but only the sender copy gets a parent id; receivers' copies
     * stay unlinked.
     */
    @Override
    public String forwardMailMessage(String primaryMailId, String subject, String body, Interlocutor replier, List<Interlocutor> forwardReceivers,
            MailMessageFlag... flags) {

        try {
            MailMessage primaryMail = getMailMessageDetails(primaryMailId);
            Mailbox primaryMbox = mailMessageStorage.loadMailbox(primaryMail.getMailboxId());

            // check mailbox validity
            if (!primaryMbox.getOwner().equals(replier)) {
                logger.error("Mailbox ownership inconsistency");
                throw new MailboxAccessException(replier.getOriginalIdAsString(), primaryMbox.getId());
            }

            MailMessage senderCopy = new MailMessage(subject, body, replier, forwardReceivers, flags);
            senderCopy.setParentId(primaryMailId);
            mailMessageStorage.saveMailMessage(senderCopy);

            replier.getSendingPolicy().processOutgoingMail(senderCopy);

            for (Interlocutor forwardReceiver : forwardReceivers) {
                MailMessage forwardReceiversCopy = new MailMessage(subject, body, replier, forwardReceivers, flags);
                processReceivingCommon(senderCopy, forwardReceiver, forwardReceiversCopy);
            }
            // The original mail is marked FORWARDED only after all forward receivers have been
            // served.
            setMailMessageFlag(primaryMailId, MailMessageFlag.FORWARDED);

            return senderCopy.getId();
        } catch (MailMessageDeliveryException e) {
            logger.error("MailMessage delivery failed", e);
            throw e;
        } catch (MailboxNotFoundException e) {
            logger.error("Mailbox not found", e);
            throw e;
        }
    }

    // searches the receiver's mailboxes of every type for the mail with the given global id
    private String findMailWithGlobalId(String globalMailId, Interlocutor receiver) {
        String parentMailId = null;
        Iterator<MailboxType> types = Arrays.asList(MailboxType.values()).iterator();
        while (types.hasNext() && parentMailId == null) {
            try {
                Mailbox receiversMailbox = mailboxService.getMailboxOfType(types.next(), receiver);
                parentMailId = getMailWithGlobalIdMboxId(globalMailId, receiversMailbox.getId());
            } catch (MailNotFoundException mnfe) {
                parentMailId = null;
            } catch (MailboxNotFoundException mbnfe) {
                // mailboxes might not yet exist
                parentMailId = null;
            }
        }
        return parentMailId;
    }

    /**
     * An unknown id only logs a warning and returns. An ownership mismatch among the answers
     * propagates before any answer has been changed.
     */
    @Override
    public void removeMailMessage(String mailId) {
        try {
            // fixes parent id of answering mails
            List<MailMessage> children = getAnswersOnMailMessage(mailId);
            // Clears each answer's parent before the deletion, so no stored mail points at the
            // removed id.
            for (MailMessage child : children) {
                child.setParentId(null);
                mailMessageStorage.saveMailMessage(child);
            }
            // delete primary mail message
            mailMessageStorage.deleteMailMessage(mailId);

        } catch (MailNotFoundException e) {

            logger.warn("MailMessage with id " + mailId
                    + " cannot be removed because it doesn't exist.");

        }
    }

    /**
     * A flag the mail does not carry causes no storage write. NonRemovableFlagException raised
     * inside the try is logged and rethrown.
     */
    @Override
    public void removeMailMessageFlag(String mailId, MailMessageFlag flag) {
        try {
            MailMessage mail = mailMessageStorage.loadMailMessage(mailId);
            if (mail.hasFlag(flag)) {
                mail.removeFlag(flag);
                mailMessageStorage.updateMailMessage(mail);
            }
        } catch (MailNotFoundException mnfe) {
            logger.error("MailMessage not found", mnfe);
            throw mnfe;
        } catch (NonRemovableFlagException nrfe) {
            logger.error("Flag cannot be removed", nrfe);
            throw nrfe;
        }
    }

    /**
     * Loads, sets and updates without checking whether the flag is already present.
     */
    @Override
    public void setMailMessageFlag(String mailId, MailMessageFlag flag) {
        try {
            MailMessage mail = mailMessageStorage.loadMailMessage(mailId);
            mail.setFlag(flag);
            mailMessageStorage.updateMailMessage(mail);
        } catch (MailNotFoundException mnfe) {
            logger.error("MailMessage not found", mnfe);
            throw mnfe;
        }
    }

    /**
     * Every load in this class except the flag, read and remove paths goes through here, so a
     * missing mail is always logged before it is rethrown.
     */
    @Override
    public MailMessage getMailMessageDetails(String mailId) {
        try {
            return mailMessageStorage.loadMailMessage(mailId);
        } catch (MailNotFoundException mnfe) {
            logger.error("MailMessage not found", mnfe);
            throw mnfe;
        }
    }

    /**
     * Answers are searched only in the mailbox holding the given mail. An empty result is returned
     * as is, without any owner check.
     */
    @Override
    public List<MailMessage> getAnswersOnMailMessage(String mailId) {

        // checks if mail with given id exists
        MailMessage mail = getMailMessageDetails(mailId);

        // loads chidren mails
        List<MailMessage> parentMails = mailMessageStorage.loadMailMessageChildrenFromMbox(mail.getId(),
                mail.getMailboxId());

        // checks if all children are owned by the same user as source mail.
        Interlocutor sourceOwner = getMailOwner(mailId);
        for (MailMessage pMail : parentMails) {
            // Each answer's owner is resolved separately, loading the mail again and its mailbox
            // each time. The first answer owned by someone else aborts the whole call.
            if (!getMailOwner(pMail.getId()).equals(sourceOwner)) {
                logger.error("Inconsistent parent mail ownership.");
                throw new MailMessageAccessException(pMail.getId(), sourceOwner.getOriginalIdAsString());
            }
        }
        return parentMails;
    }

    /**
     * Resolves mail to mailbox to owner through getMailMessageDetails and
     * mailboxService.getMailboxDetails, so either missing link raises that lookup's exception.
     */
    private Interlocutor getMailOwner(String mailId) {
        MailMessage mail = getMailMessageDetails(mailId);
        Mailbox mbox = mailboxService.getMailboxDetails(mail.getMailboxId());
        return mbox.getOwner();
    }

    private String getMailWithGlobalIdMboxId(String globalId, String mailboxId)
            throws MailboxNotFoundException, MailNotFoundException {
        // The existence check turns a missing mailbox into MailboxNotFoundException, which
        // findMailWithGlobalId catches to try the next type.
        if (mailMessageStorage.mailboxExists(mailboxId)) {
            return mailMessageStorage.getMailMessagesFromMboxWithGlobalId(globalId, mailboxId);
        } else {
            throw new MailboxNotFoundException(mailboxId);
        }
    }

    /**
     * Each call overwrites the read date with the current time, even when the mail was already
     * read.
     */
    @Override
    public MailMessage readMailMessage(String mailId) throws MailNotFoundException {
        try {
            MailMessage readMail = mailMessageStorage.loadMailMessage(mailId);
            readMail.removeFlag(MailMessageFlag.UNREAD);
            readMail.setReadDate(new Date());
            mailMessageStorage.updateMailMessage(readMail);

            return readMail;
        } catch (MailNotFoundException mnfe) {
            logger.error("MailMessage not found", mnfe);
            throw mnfe;
        }
    }

    /**
     * @return the mailStorage
     */
    public MailMessageStorage getMailMessageStorage() {
        return mailMessageStorage;
    }

    /**
     * @param mailStorage the mailStorage to set
     */
    public void setMailMessageStorage(MailMessageStorage mailStorage) {
        this.mailMessageStorage = mailStorage;
    }

    /**
     * @return the mailboxService
     */
    public MailboxService getMailboxService() {
        return mailboxService;
    }

    /**
     * @param mailboxService the mailboxService to set
     */
    public void setMailboxService(MailboxService mailboxService) {
        this.mailboxService = mailboxService;
    }

    /**
     * Spring calls this after the setters. A missing collaborator fails startup through
     * Assert.notNull instead of causing a later NullPointerException.
     */
    @Override
    public void afterPropertiesSet() {
    	Assert.notNull(this.mailMessageStorage, "mailMessageStorage required");
        Assert.notNull(this.mailboxService, "mailboxService required");
    }

}
