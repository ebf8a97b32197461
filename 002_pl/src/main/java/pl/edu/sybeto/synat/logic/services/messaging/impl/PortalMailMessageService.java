/*
 * Sends, replies to and forwards mail by building one copy for the sender and one for each
 * receiver, and handing each copy to the sending policy picked by its interlocutor's type. Replies
 * and forwards first check through loadOwnedMail that the acting user owns the mailbox holding the
 * primary mail. They then deliver the copies and only after that flag the primary mail. The rest
 * loads and updates single messages in the storage: flags, reading, removal with unlinking of
 * answers, thread roots and external ids per domain. The storage, the mailbox service and the
 * policy factory come in through setters, and afterPropertiesSet rejects any that is missing.
 */
package pl.edu.sybeto.synat.logic.services.messaging.impl;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.logic.services.messaging.HistoryMode;
import pl.edu.sybeto.synat.logic.services.messaging.MailMessageService;
import pl.edu.sybeto.synat.logic.services.messaging.MailboxService;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.ExtIdInDomainAlreadyAssignedException;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageHasNoDomainIdException;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MessageHasDomainIdAssignedException;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.messaging.model.Mailbox;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;
import pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.InterlocutorSendingPolicyFactory;
import pl.edu.sybeto.synat.logic.services.messaging.store.MailMessageStorage;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailMessageAccessException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxAccessException;

/**
 * Mail message service on a {@link MailMessageStorage}. A message is given as one copy to the
 * sender and one to each receiver; the sending policy of the interlocutor's type delivers (and
 * stores) each copy. Receiver copies carry the sender copy's id in the "outgoingMsgId" header, its
 * send date and its global id.
 */
public class PortalMailMessageService implements MailMessageService, InitializingBean {

    protected Logger logger = LoggerFactory.getLogger(PortalMailMessageService.class);

    private MailMessageStorage mailMessageStorage;

    private MailboxService mailboxService;

    /**
     * It maps an InterlocutorType to the policy that processes outgoing and incoming copies;
     * deliver asks it once for the sender and once for each receiver.
     */
    private InterlocutorSendingPolicyFactory sendingPolicyFactory;

    @Override
    public String sendMailMessage(String subject, String body, Interlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags) {
        // With an empty header map, both overloads go through the same construction and delivery.
        return sendMailMessage(subject, body, sender, receivers, Collections.<String, String> emptyMap(), flags);
    }

    @Override
    public String sendMailMessage(String subject, String body, Interlocutor sender, List<Interlocutor> receivers,
            Map<String, String> headers, MailMessageFlag... flags) {
        MailMessage senderCopy = new MailMessage(subject, body, sender, receivers, headers, flags);
        // Receivers pass through a HashSet, so a receiver listed twice (equal by equals) gets one
        // copy, and delivery follows the set's order rather than the list's.
        deliver(senderCopy, new HashSet<Interlocutor>(receivers), headers, flags, null);
        // The id is read after deliver, that is, after the sender's policy has processed the copy;
        // the receiver copies are linked to this same id.
        return senderCopy.getId();
    }

    @Override
    public String replyOnMailMessage(String primaryMailId, String subject, String body, InternalUserInterlocutor replier,
            List<Interlocutor> replyReceivers, MailMessageFlag... flags) {
        return replyOnMailMessage(primaryMailId, subject, body, replier, replyReceivers, Collections.<String, String> emptyMap(), flags);
    }

    /**
     * Only the owner of the mailbox holding the primary mail may reply. A receiver's copy answers
     * the receiver's own copy of the primary mail, if any.
     */
    @Override
    public String replyOnMailMessage(String primaryMailId, String subject, String body, InternalUserInterlocutor replier,
            List<Interlocutor> replyReceivers, Map<String, String> headers, MailMessageFlag... flags) {
        // A MailboxAccessException here, when the replier does not own the primary mail's mailbox,
        // stops the reply before anything is sent.
        MailMessage primaryMail = loadOwnedMail(primaryMailId, replier);
        MailMessage replierCopy = new MailMessage(subject, body, replier, replyReceivers, headers, flags);
        // The replier's copy points straight at the primary id because the replier owns that mail;
        // receiver copies get their own parent inside deliver.
        replierCopy.setParentId(primaryMailId);
        // The primary's global id lets deliver find, for each receiver, the receiver's own copy of
        // the primary and link the answer to it.
        deliver(replierCopy, new HashSet<Interlocutor>(replyReceivers), headers, flags, primaryMail.getGlobalMailMessageId());
        // The flag is set only after every copy was delivered; if delivery throws, the primary
        // keeps its flags.
        setMailMessageFlag(primaryMailId, MailMessageFlag.REPLIED);
        return replierCopy.getId();
    }

    @Override
    public String forwardMailMessage(String primaryMailId, String subject, String body, InternalUserInterlocutor sender,
            List<Interlocutor> forwardReceivers, Map<String, String> headers, MailMessageFlag... flags) {
        // The loaded mail is not used; the call only checks that the mail exists and that the
        // sender owns it.
        loadOwnedMail(primaryMailId, sender);
        MailMessage senderCopy = new MailMessage(subject, body, sender, forwardReceivers, headers, flags);
        senderCopy.setParentId(primaryMailId);
        // The list is passed as is, so, unlike a send or a reply, a receiver listed twice gets two
        // copies; the null parent global id leaves receiver copies without a parent.
        deliver(senderCopy, forwardReceivers, headers, flags, null);
        setMailMessageFlag(primaryMailId, MailMessageFlag.FORWARDED);
        return senderCopy.getId();
    }

    /**
     * Ownership is decided by equals on the mailbox owner; for CommonInterlocutor that compares
     * type-prefixed ids, e.g. "internaluser:42".
     */
    private MailMessage loadOwnedMail(String mailId, Interlocutor owner) {
        MailMessage mail = getMailMessageDetails(mailId);
        Mailbox mbox = mailMessageStorage.loadMailbox(mail.getMailboxId());
        if (!mbox.getOwner().equals(owner)) {
            logger.error("Mailbox ownership inconsistency");
            // The exception names the owner by the original id, e.g. "42", not by the
            // type-prefixed id.
            throw new MailboxAccessException(owner.getOriginalIdAsString(), mbox.getId());
        }
        return mail;
    }

    /**
     * Hands the sender copy to the sender's policy, then a copy to each receiver's policy; with a
     * parent global id, each receiver copy answers the receiver's copy of that message.
     */
    private void deliver(MailMessage senderCopy, Iterable<Interlocutor> receivers, Map<String, String> headers,
            MailMessageFlag[] flags, String parentGlobalId) {
        // The sender's policy runs first, so the id, send date and global id copied below are read
        // after it has processed the sender copy.
        sendingPolicyFactory.getSendingPolicyForInterlocutorType(senderCopy.getSender().getType()).processOutgoingMail(senderCopy);
        for (Interlocutor receiver : receivers) {
            // A new object for each receiver keeps one policy's changes off the other copies;
            // every copy still lists all receivers, not only the one it goes to.
            MailMessage receiverCopy = new MailMessage(senderCopy.getSubject(), senderCopy.getBody(), senderCopy.getSender(),
                    senderCopy.getReceivers(), headers, flags);
            // The "outgoingMsgId" header ties each receiver copy back to the sender copy, and the
            // shared global id lets findMailWithGlobalId match copies across mailboxes later.
            receiverCopy.addHeader("outgoingMsgId", senderCopy.getId());
            receiverCopy.setSendDate(senderCopy.getSendDate());
            receiverCopy.setGlobalMailMessageId(senderCopy.getGlobalMailMessageId());
            if (parentGlobalId != null) {
                // This can be null when the receiver holds no copy of the parent; the copy is then
                // delivered without a parent.
                receiverCopy.setParentId(findMailWithGlobalId(parentGlobalId, receiver));
            }
            // The receiver is passed separately because the copy's receiver list names all
            // receivers, not the one this copy is for.
            sendingPolicyFactory.getSendingPolicyForInterlocutorType(receiver.getType()).processIncomingMail(receiverCopy, receiver);
        }
    }

    /**
     * The id of the receiver's copy of the message of that global id, searched in the receiver's
     * mailboxes in {@link MailboxType} order; null when none holds it.
     */
    private String findMailWithGlobalId(String globalMailId, Interlocutor receiver) {
        // The enum order decides which copy is returned when more than one of the receiver's
        // mailboxes holds the global id.
        for (MailboxType type : MailboxType.values()) {
            try {
                Mailbox mbox = mailboxService.getMailboxOfType(type, receiver);
                // The storage is queried only for a mailbox that the mailbox service returned and
                // that the storage also reports as existing.
                if (mbox != null && mailMessageStorage.mailboxExists(mbox.getId())) {
                    String mailId = mailMessageStorage.getMailMessageFromMboxWithGlobalId(globalMailId, mbox.getId());
                    if (mailId != null) {
                        return mailId;
                    }
                }
            } catch (NotFoundException nfe) {
                // not in this mailbox
            }
        }
        // Null when no mailbox of any type matches.
        return null;
    }

    /**
     * The answers kept in the same mailbox lose their parent first. A missing mail is only logged.
     */
    @Override
    public void removeMailMessage(String mailId) {
        try {
            // Answers are unlinked before the delete so that none keeps pointing at a removed
            // message; a MailMessageAccessException from the ownership check leaves the mail in
            // place.
            for (MailMessage child : getAnswersOnMailMessage(mailId)) {
                child.setParentId(null);
                mailMessageStorage.updateMailMessage(child);
            }
            mailMessageStorage.deleteMailMessage(mailId);
        } catch (NotFoundException nfe) {
            // On NotFoundException the remaining steps are skipped and the call returns normally;
            // answers already unlinked stay unlinked.
            logger.warn("MailMessage with id {} cannot be removed because it doesn't exist.", mailId);
        }
    }

    @Override
    public void removeMailMessageFlag(String mailId, MailMessageFlag flag) {
        MailMessage mail = mailMessageStorage.loadMailMessage(mailId);
        // The storage is written only when the flag is present, so removing an absent flag costs
        // one load and no update.
        if (mail.hasFlag(flag)) {
            mail.removeFlag(flag);
            mailMessageStorage.updateMailMessage(mail);
        }
    }

    @Override
    public void setMailMessageFlag(String mailId, MailMessageFlag flag) {
        MailMessage mail = mailMessageStorage.loadMailMessage(mailId);
        // As with removal, a flag that is already set causes no write.
        if (!mail.hasFlag(flag)) {
            mail.setFlag(flag);
            mailMessageStorage.updateMailMessage(mail);
        }
    }

    @Override
    public MailMessage getMailMessageDetails(String mailId) {
        return mailMessageStorage.loadMailMessage(mailId);
    }

    /**
     * Every answer must be kept in a mailbox of the owner of the mail.
     */
    @Override
    public List<MailMessage> getAnswersOnMailMessage(String mailId) {
        MailMessage mail = getMailMessageDetails(mailId);
        // Only answers kept in the same mailbox as the mail are loaded, so copies held by other
        // interlocutors are not returned.
        List<MailMessage> answers = mailMessageStorage.loadMailMessageChildrenFromMbox(mail.getId(), mail.getMailboxId());
        if (answers != null && !answers.isEmpty()) {
            // The owner is looked up once; each answer then costs one more mailbox lookup.
            Interlocutor owner = getMailOwner(mail);
            for (MailMessage answer : answers) {
                if (!getMailOwner(answer).equals(owner)) {
                    logger.error("Inconsistent parent mail ownership.");
                    throw new MailMessageAccessException(answer.getId(), owner.getOriginalIdAsString());
                }
            }
        }
        // The storage's list is returned as it came, null or empty included.
        return answers;
    }

    private Interlocutor getMailOwner(MailMessage mail) {
        return mailboxService.getMailboxDetails(mail.getMailboxId()).getOwner();
    }

    @Override
    public MailMessage readMailMessage(String mailId) {
        MailMessage mail = mailMessageStorage.loadMailMessage(mailId);
        // The UNREAD flag is removed and the mail is stored on every call, even when it was
        // already read.
        mail.removeFlag(MailMessageFlag.UNREAD);
        mailMessageStorage.updateMailMessage(mail);
        return mail;
    }

    /**
     * The external id must be free in the domain among the current messages (checked when the
     * message itself is current); the message, current or removed, must have no id in the domain.
     */
    @Override
    public void addExtIdToMailMessage(String mailMessageId, String externalId, String domainName) {
        // The clash with another message's id is checked only when this message is current; for a
        // message that is not current, an id already used by a current message passes this check.
        if (mailMessageStorage.mailMessageWithIdExists(mailMessageId, HistoryMode.ONLY_CURRENT)
                && mailMessageStorage.mailMessageWithExtIdInDomainExists(externalId, domainName, HistoryMode.ONLY_CURRENT)) {
            throw new ExtIdInDomainAlreadyAssignedException(domainName, externalId);
        }
        // Loading with ALL lets a message that is not current receive an id as well; the second
        // rule is checked after the first.
        MailMessage msg = mailMessageStorage.loadMailMessage(mailMessageId, HistoryMode.ALL);
        if (msg.hasExternalIdInDomain(domainName)) {
            throw new MessageHasDomainIdAssignedException(mailMessageId, domainName);
        }
        msg.addExternalId(domainName, externalId);
        // The update also uses ALL so that a message that is not current is written back.
        mailMessageStorage.updateMailMessage(msg, HistoryMode.ALL);
    }

    @Override
    public boolean existsMailMessageWithExtIdInDomain(String externalId, String domainName, HistoryMode mode) {
        return mailMessageStorage.mailMessageWithExtIdInDomainExists(externalId, domainName, mode);
    }

    @Override
    public String getExtIdInDomainForMailMessage(String messageId, String domainName, HistoryMode mode) {
        // The mode decides whether messages that are not current can be found.
        MailMessage msg = mailMessageStorage.loadMailMessage(messageId, mode);
        if (!msg.hasExternalIdInDomain(domainName)) {
            throw new MailMessageHasNoDomainIdException(messageId, domainName);
        }
        return msg.getExternalIdForDomain(domainName);
    }

    @Override
    public boolean hasMailMessageAssignedExtIdInDomain(String messageId, String domainName, HistoryMode mode) {
        return mailMessageStorage.loadMailMessage(messageId, mode).hasExternalIdInDomain(domainName);
    }

    @Override
    public MailMessage getMailMessageByExtIdInDomain(String externalId, String domainName) {
        // No HistoryMode is given here, so which messages are searched is left to the storage.
        return mailMessageStorage.loadMailMessageWithExternalIdInDomain(externalId, domainName);
    }

    @Override
    public List<MailMessage> getMailMessagesByExtIdInDomain(String externalId, String domainName, HistoryMode mode) {
        return mailMessageStorage.loadMailMessagesWithExtIdInDomain(externalId, domainName, mode);
    }

    @Override
    public String getThreadRootId(String messageId, HistoryMode mode) {
        return mailMessageStorage.getMailMessageThreadRootId(messageId, mode);
    }

    public void setMailMessageStorage(MailMessageStorage mailMessageStorage) {
        this.mailMessageStorage = mailMessageStorage;
    }

    public void setMailboxService(MailboxService mailboxService) {
        this.mailboxService = mailboxService;
    }

    public void setSendingPolicyFactory(InterlocutorSendingPolicyFactory sendingPolicyFactory) {
        this.sendingPolicyFactory = sendingPolicyFactory;
    }

    @Override
    public void afterPropertiesSet() {
        // Assert.notNull throws IllegalArgumentException with the given text, so a bean missing
        // any of the three fails at startup rather than on first use.
        Assert.notNull(mailMessageStorage, "mailMessageStorage required");
        Assert.notNull(mailboxService, "mailboxService required");
        Assert.notNull(sendingPolicyFactory, "sendingPolicyFactory required");
    }
}
