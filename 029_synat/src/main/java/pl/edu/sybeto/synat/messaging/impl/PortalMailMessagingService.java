/*
 * Sends, replies to, forwards and stores mail messages by keeping one stored copy per participant.
 * Each outgoing operation saves a sender copy, passes it to the sending policy chosen by the
 * sender's interlocutor type, then builds, saves and passes on a separate copy for each receiver.
 * All copies of one message share its send date and global id, which lets a later reply find the
 * receiver's own copy of the mail being answered. Reply and forward also check that the acting
 * user owns the mailbox of the original mail, and then flag that original. Storage, the mailbox
 * service and the policy factory are injected through setters and checked in afterPropertiesSet.
 */
package pl.edu.sybeto.synat.messaging.impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.messaging.HistoryMode;
import pl.edu.sybeto.synat.messaging.MailMessagingService;
import pl.edu.sybeto.synat.messaging.MailboxService;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailMessageAccessException;
import pl.edu.sybeto.synat.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxAccessException;
import pl.edu.sybeto.synat.mailmessage.exceptions.NonRemovableFlagException;
import pl.edu.sybeto.synat.messaging.exceptions.ExtIdInDomainAlreadyAssignedException;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.messaging.model.Mailbox;
import pl.edu.sybeto.synat.messaging.model.MailboxType;
import pl.edu.sybeto.synat.messaging.sendingpolicy.InterlocutorSendingPolicyFactory;
import pl.edu.sybeto.synat.messaging.store.MailMessageStorage;

/**
 * Needs all three collaborators set before use; afterPropertiesSet enforces this, and no public
 * method works without them.
 */
public class PortalMailMessagingService implements MailMessagingService, InitializingBean {
    protected Logger                        logger = LoggerFactory.getLogger(PortalMailMessagingService.class);
    
    /**
     * Storage for messages and mailboxes.
     */
    private MailMessageStorage              mailMessageStorage;
    
    
    /**
     * A service implementing an active mailbox.
     */
    private MailboxService                  mailboxService;
    
    /**
     * A factory selecting right email sending strategy based on an interlocutor type.
     */
    private InterlocutorSendingPolicyFactory sendingPolicyFactory;
    
    /**
     * Perform process of sending mail message from given sender to receiver-list.
     * @param subject message subject.
     * @param body message body.
     * @param sender sender.
     * @param receivers receivers.
     * @param flags message flags.
     * @return saved mail id.
     */
    @Override
    public String sendMailMessage(String subject, String body, Interlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags) {
        // The catch only logs and rethrows, so callers receive the same delivery exception; copies
        // saved before the failure are not removed by this code.
        try {
            // Create copy of mail for user
            MailMessage senderCopy = new MailMessage(subject, body, sender, receivers, flags);
    
            mailMessageStorage.saveMailMessage(senderCopy);
            // The sender copy is saved and handed to the sender-side policy before any receiver
            // copy is built, because processReceivingCommon copies its send date and global id
            // into each receiver copy.
            sendingPolicyFactory.getSendingPolicyForInterlocutorType(sender.getType()).processOutgoingMail(senderCopy);
            
            // each distinct receiver gets a single copy
            for (Interlocutor receiver : new HashSet<Interlocutor>(receivers)) {
                // A fresh MailMessage is built for every receiver so that each stored copy is
                // independent; the full receivers list is kept on each copy, so every receiver
                // still sees all addressees.
                MailMessage receiverCopy = new MailMessage(subject, body, sender, receivers, flags);
    
                processReceivingCommon(senderCopy, receiver, receiverCopy);
            }
            // The id returned is that of the sender's copy, not of any receiver copy.
            return senderCopy.getId();
        } catch (MailMessageDeliveryException e) {
            logger.error("MailMessage delivery failed");
            throw e;
        }
    }
    
    
    @Override
    public String replyOnMailMessage(String primaryMailId, String subject, String body, Interlocutor replier, List<Interlocutor> replyReceivers,
            MailMessageFlag... flags) {
 
        try {
            // Create copy of mail for repliers outbox
            MailMessage primaryMail = getMailMessageDetails(primaryMailId);      
            Mailbox primaryMbox = mailMessageStorage.loadMailbox(primaryMail.getMailboxId());
            // Only the owner of the mailbox holding the original mail may reply to it; any other
            // replier gets MailboxAccessException before anything is saved.
            if (!(primaryMbox.getOwner().equals(replier))) {
                logger.error("Mailbox ownership inconsistency");
                throw new MailboxAccessException(replier.getOriginalIdAsString(), primaryMbox.getId());
            }
            MailMessage replierCopy = new MailMessage(subject, body, replier, replyReceivers, flags);
            // The replier's copy points at the replier's own copy of the original mail.
            replierCopy.setParentId(primaryMailId);
            mailMessageStorage.saveMailMessage(replierCopy);
            sendingPolicyFactory.getSendingPolicyForInterlocutorType(replier.getType()).processOutgoingMail(replierCopy);
            
            // each distinct receiver gets a single copy
            for (Interlocutor receiver : new HashSet<Interlocutor>(replyReceivers)) {
                MailMessage replyReceiversCopy = new MailMessage(subject, body, replier, replyReceivers, flags);
                // Find the replied mail's copy in the receiver's mailboxes
                replyReceiversCopy.setParentId(findMailWithGlobalId(primaryMail.getGlobalMailMessageId(), receiver));
    
                processReceivingCommon(replierCopy, receiver, replyReceiversCopy);
            }

            // REPLIED is set on the original only after every receiver copy has been delivered; a
            // delivery failure skips this step.
            setMailMessageFlag(primaryMailId, MailMessageFlag.REPLIED);
                        
            return replierCopy.getId();
        } catch (MailMessageDeliveryException e) {
            logger.error("MailMessage delivery failed");
            throw e;
        }
        catch (NotFoundException e) {
            logger.error("Mailbox not found");
            throw e;
        }
        
      
    }


   /**
    * Shared final step for send, reply and forward: marks the receiver copy UNREAD, gives it the
    * sender copy's send date and global id, saves it and hands it to the policy for the receiver's
    * interlocutor type.
    */
   private void processReceivingCommon(MailMessage senderCopy, Interlocutor receiver, MailMessage receiverCopy) {
        receiverCopy.setFlag(MailMessageFlag.UNREAD);
        receiverCopy.setSendDate(senderCopy.getSendDate());
        receiverCopy.setGlobalMailMessageId(senderCopy.getGlobalMailMessageId());
        mailMessageStorage.saveMailMessage(receiverCopy);
        sendingPolicyFactory.getSendingPolicyForInterlocutorType(receiver.getType()).processIncomingMail(
                receiverCopy, receiver);
    }
    
    @Override
    public String forwardMailMessage(String primaryMailId, String subject, String body, Interlocutor replier, List<Interlocutor> forwardReceivers,
            MailMessageFlag... flags) {
        
        try {
            // Create copy of mail for repliers outbox
            MailMessage primaryMail = getMailMessageDetails(primaryMailId); 
            Mailbox primaryMbox = mailMessageStorage.loadMailbox(primaryMail.getMailboxId());
            if (!(primaryMbox.getOwner().equals(replier))) {
                logger.error("Mailbox ownership inconsistency");
                throw new MailboxAccessException(replier.getOriginalIdAsString(), primaryMbox.getId());
            }
            MailMessage senderCopy = new MailMessage(subject, body, replier, forwardReceivers, flags);
            senderCopy.setParentId(primaryMailId);
            mailMessageStorage.saveMailMessage(senderCopy);
            sendingPolicyFactory.getSendingPolicyForInterlocutorType(replier.getType())
            .processOutgoingMail(senderCopy);
            
            // Unlike send and reply, the receiver list is iterated as given, so a receiver listed
            // twice gets two copies.
            for (Interlocutor forwardReceiver : forwardReceivers) {
                MailMessage forwardReceiversCopy = new MailMessage(subject, body, replier, forwardReceivers, flags);
    
                processReceivingCommon(senderCopy, forwardReceiver, forwardReceiversCopy);
            }

            // The original is flagged FORWARDED only after all forwarded copies have been
            // delivered.
            setMailMessageFlag(primaryMailId, MailMessageFlag.FORWARDED);
                
            return senderCopy.getId();
        } catch (MailMessageDeliveryException e) {
            logger.error("MailMessage delivery failed");
            throw e;
        }
        catch (NotFoundException e) {
            logger.error("Mailbox not found");
            throw e;
        }
    }

    /**
     * Tries each mailbox type in the order MailboxType declares it and stops at the first type
     * whose mailbox holds a mail with the given global id. A missing mailbox throws
     * NotFoundException, which only moves the loop on to the next type. If no mailbox yields a
     * match, the result is null.
     */
    private String findMailWithGlobalId(String globalMailId, Interlocutor receiver) {
        String parentMailId = null;

        for (Iterator<MailboxType> types = Arrays.asList(MailboxType.values()).iterator(); types.hasNext() && parentMailId == null;) {
            try {
                Mailbox receiversMailbox = mailboxService.getMailboxOfType(types.next(), receiver);
                parentMailId = getMailWithGlobalIdMboxId(globalMailId, receiversMailbox.getId());
            } catch (NotFoundException mnfe) {
                parentMailId = null;
            }
        }
        return parentMailId;
    }

    @Override
    public void removeMailMessage(String mailId) {
        try {
            // Answers are loaded first and their parent link is cleared and saved, so that no
            // stored answer keeps pointing at the deleted id.
            List<MailMessage> children = getAnswersOnMailMessage(mailId);
            for (MailMessage child : children) {
                child.setParentId(null);
                mailMessageStorage.saveMailMessage(child);
            }
            mailMessageStorage.deleteMailMessage(mailId);
        } catch (NotFoundException e) {
            // A missing mail only produces a warning, so removing an unknown id does nothing; an
            // ownership mismatch among the answers still propagates.
            logger.warn("MailMessage with id " + mailId + " cannot be removed because it doesn't exist.");
        }
    }
    

    @Override
    public void removeMailMessageFlag(String mailId, MailMessageFlag flag) {
        try {
        MailMessage mail = mailMessageStorage.loadMailMessage(mailId);
        // The flag is removed and the mail written back only when the flag is present, so removing
        // an absent flag causes no storage update.
        if (mail.hasFlag(flag)) {
            mail.removeFlag(flag);
            mailMessageStorage.updateMailMessage(mail);
        }
        } catch (NotFoundException mnfe) {
            logger.error("MailMessage not found");
            throw mnfe;
        } catch (NonRemovableFlagException nrfe) {
            logger.error("Flag cannot be removed");
            throw nrfe;
        }
    }


    @Override
    public void setMailMessageFlag(String mailId, MailMessageFlag flag) {
        try {
            // Load, change and write back: the flag is applied to the loaded object and only
            // persisted by the update call, even when it was already set.
            MailMessage mail = mailMessageStorage.loadMailMessage(mailId);
            mail.setFlag(flag);
            mailMessageStorage.updateMailMessage(mail);
        } catch (NotFoundException mnfe) {
            logger.error("MailMessage not found");
            throw mnfe;
        }
    }
    

    @Override
    public MailMessage getMailMessageDetails(String mailId) {
        try {
            return mailMessageStorage.loadMailMessage(mailId);
        } catch (NotFoundException mnfe) {
            logger.error("MailMessage not found");
            throw mnfe;
        }
    }

    
    @Override
    public List<MailMessage> getAnswersOnMailMessage(String mailId){
        // Answers are searched only in the mailbox holding the given mail. Each one must have the
        // same owner as that mail, and the first mismatch fails the whole call with
        // MailMessageAccessException.
        MailMessage mail = getMailMessageDetails(mailId);
        List<MailMessage> parentMails = mailMessageStorage.loadMailMessageChildrenFromMbox(mail.getId(), mail.getMailboxId());
        Interlocutor sourceOwner = getMailOwner(mailId);
        for (MailMessage pMail : parentMails) {
            if (!getMailOwner(pMail.getId()).equals(sourceOwner)) {
                logger.error("Inconsistent parent mail ownership.");
                throw new MailMessageAccessException(pMail.getId(), sourceOwner.getOriginalIdAsString());
            }
        }
        return parentMails;
    }
    
    /**
     * Resolves ownership through the mailbox: it loads the mail, then its mailbox, then returns
     * that mailbox's owner.
     */
    private Interlocutor getMailOwner(String mailId){
        MailMessage mail = getMailMessageDetails(mailId);
        Mailbox mbox = mailboxService.getMailboxDetails(mail.getMailboxId());
        return mbox.getOwner();
    }
    
    
    /**
     * Checks that the mailbox exists first, so a missing mailbox becomes NotFoundException, which
     * findMailWithGlobalId uses to move on to the next mailbox type.
     */
    private String getMailWithGlobalIdMboxId(String globalId, String mailboxId) throws NotFoundException {
        if (mailMessageStorage.mailboxExists(mailboxId)) {
            return mailMessageStorage.getMailMessageFromMboxWithGlobalId(globalId, mailboxId);
        }
        else
            throw new NotFoundException(mailboxId);
    }
    
    
    @Override
    public MailMessage readMailMessage(String mailId) throws NotFoundException {
        try {
            MailMessage readMail = mailMessageStorage.loadMailMessage(mailId);
            // Reading a mail clears UNREAD and persists that, so it is not a side-effect-free
            // fetch; use getMailMessageDetails to look at a mail without marking it.
            readMail.removeFlag(MailMessageFlag.UNREAD);
            mailMessageStorage.updateMailMessage(readMail);
            return readMail;
        } catch (NotFoundException mnfe) {
            logger.error("MailMessage not found");
            throw mnfe;
        }
    }


    /**
     * The duplicate check covers current messages; the message itself may be a removed one.
     */
    @Override
    public void addExtIdToMailMessage(String mailMessageId, String externalId, String domainName) {
        // The duplicate check runs only when the message itself is current. For a removed message
        // it is skipped, and the id is added after loading with ALL history.
        if (mailMessageStorage.mailMessageWithIdExists(mailMessageId, HistoryMode.ONLY_CURRENT)
                && mailMessageStorage.mailMessageWithExtIdInDomainExists(externalId, domainName, HistoryMode.ONLY_CURRENT)) {
            throw new ExtIdInDomainAlreadyAssignedException(domainName, externalId);
        }
        MailMessage msg = mailMessageStorage.loadMailMessage(mailMessageId, HistoryMode.ALL);
        msg.addExternalId(domainName, externalId);
        mailMessageStorage.updateMailMessage(msg, HistoryMode.ALL);
    }

    @Override
    public boolean existsMailMessageWithExtIdInDomain(String externalId, String domainName, HistoryMode mode) {
        return mailMessageStorage.mailMessageWithExtIdInDomainExists(externalId, domainName, mode);
    }

    @Override
    public String getExtIdInDomainForMailMessage(String messageId, String domainName, HistoryMode mode) {
        // Loads with the caller's history mode, so a removed message is found only when the mode
        // includes history.
        return mailMessageStorage.loadMailMessage(messageId, mode).getExternalIdForDomain(domainName);
    }

    @Override
    public boolean hasMailMessageAssignedExtIdInDomain(String messageId, String domainName, HistoryMode mode) {
        return mailMessageStorage.loadMailMessage(messageId, mode).hasExternalIdInDomain(domainName);
    }

    @Override
    public List<MailMessage> getMailMessagesByExtIdInDomain(String externalId, String domainName, HistoryMode mode) {
        return mailMessageStorage.loadMailMessagesWithExtIdInDomain(externalId, domainName, mode);
    }

    @Override
    public String getThreadRootId(String messageId, HistoryMode mode) {
        return mailMessageStorage.getMailMessageThreadRootId(messageId, mode);
    }

    @Override
    public String receiveReportReply(String primaryReportMailId, String issueReplyId, String subject, String body,
            InternalUserInterlocutor receiver) {
        try {
            // The report is loaded with ALL history, so a reply can still be delivered after the
            // report has been removed.
            MailMessage report = mailMessageStorage.loadMailMessage(primaryReportMailId, HistoryMode.ALL);
            // The reply appears to come from the report's sender and is addressed only to the
            // given receiver; no sender copy is stored and no outgoing policy runs, only the
            // receiver's incoming policy.
            MailMessage receiverCopy = new MailMessage(subject, body, report.getSender(),
                    Collections.<Interlocutor> singletonList(receiver), MailMessageFlag.UNREAD);
            receiverCopy.setParentId(primaryReportMailId);
            // Tying the reply id to the "issue_reply_id" domain lets
            // existsMailMessageWithExtIdInDomain later detect an issue reply that has already been
            // delivered.
            receiverCopy.addExternalId("issue_reply_id", issueReplyId);
            mailMessageStorage.saveMailMessage(receiverCopy);
            sendingPolicyFactory.getSendingPolicyForInterlocutorType(receiver.getType()).processIncomingMail(receiverCopy, receiver);
            return receiverCopy.getId();
        } catch (MailMessageDeliveryException e) {
            logger.error("MailMessage delivery failed");
            throw e;
        }
    }

    public MailMessageStorage getMailMessageStorage() {
        return mailMessageStorage;
    }

    public void setMailMessageStorage(MailMessageStorage mailStorage) {
        this.mailMessageStorage = mailStorage;
    }

    public MailboxService getMailboxService() {
        return mailboxService;
    }

    public void setMailboxService(MailboxService mailboxService) {
        this.mailboxService = mailboxService;
    }

    public void setSendingPolicyFactory(InterlocutorSendingPolicyFactory sendingPolicyFactory) {
        this.sendingPolicyFactory = sendingPolicyFactory;
    }

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(mailMessageStorage, "mailMessageStorage required");
        Assert.notNull(mailboxService, "mailboxService required");
        Assert.notNull(sendingPolicyFactory, "sendingPolicyFactory required");
    }
    

}
