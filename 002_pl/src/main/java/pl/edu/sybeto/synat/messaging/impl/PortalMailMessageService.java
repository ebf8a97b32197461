/*
 * Manages single mail messages on top of a storage layer. Send, reply and forward each save one
 * copy for the author and one per receiver. Every copy is passed to a sending policy chosen by the
 * interlocutor's type: outgoing for the author, incoming for each receiver. processReceivingCommon
 * gives every receiver copy the author copy's send date and global id. A reply then uses that
 * shared global id to find each receiver's own copy of the original mail and link it as parent.
 * Flags, external ids and thread queries go to storage, and afterPropertiesSet requires all three
 * collaborators to be set.
 */
package pl.edu.sybeto.synat.messaging.impl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.messaging.HistoryMode;
import pl.edu.sybeto.synat.messaging.MailMessageService;
import pl.edu.sybeto.synat.messaging.MailboxService;
import pl.edu.sybeto.synat.messaging.exceptions.ExtIdInDomainAlreadyAssignedException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailMessageAccessException;
import pl.edu.sybeto.synat.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.messaging.exceptions.MailMessageHasNoDomainIdException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxAccessException;
import pl.edu.sybeto.synat.messaging.exceptions.MessageHasDomainIdAssignedException;
import pl.edu.sybeto.synat.mailmessage.exceptions.NonRemovableFlagException;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.messaging.model.Mailbox;
import pl.edu.sybeto.synat.messaging.model.MailboxType;
import pl.edu.sybeto.synat.messaging.sendingpolicy.InterlocutorSendingPolicyFactory;
import pl.edu.sybeto.synat.messaging.store.MailMessageStorage;

/**
 * {@link MailMessageService "Logged-in" implementation}
 * @see PortalMailMessagingService
 */
public class PortalMailMessageService implements MailMessageService, InitializingBean{

    protected Logger logger = LoggerFactory.getLogger(PortalMailMessageService.class);

    /**
     * Loads, saves, updates and deletes mails and mailboxes; the send, reply, forward, flag and
     * external-id methods all read or write through it.
     */
    private MailMessageStorage mailMessageStorage;

    /**
     * Used to find a receiver's mailbox by type and to resolve a mail's owner from its mailbox id.
     */
    private MailboxService mailboxService;

    /**
     * Yields the per-interlocutor-type policy whose processOutgoingMail or processIncomingMail
     * runs after each copy is saved.
     */
    private InterlocutorSendingPolicyFactory sendingPolicyFactory;

    /**
     * The author copy is saved and given to the author's outgoing policy before any receiver copy
     * is built. processReceivingCommon then reads its send date and global id. Returns the author
     * copy's id, not any receiver copy's.
     */
    @Override
    public String sendMailMessage(String subject, String body, Interlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags) {
        try {
            //creates a SENT mail for the sender and save it
            MailMessage senderCopy = new MailMessage(subject, body, sender, receivers, flags);
            mailMessageStorage.saveMailMessage(senderCopy);
            sendingPolicyFactory.getSendingPolicyForInterlocutorType(sender.getType()).processOutgoingMail(senderCopy);

            //creates separate copies for the receivers
            for (Interlocutor receiver : new HashSet<Interlocutor>(receivers)) {
                // Receivers pass through a HashSet, so one listed twice gets a single copy. Each
                // copy still carries the full receivers list as passed in, duplicates included.
                MailMessage receiverCopy = new MailMessage(subject, body, sender, receivers, flags);
                processReceivingCommon(senderCopy, receiver, receiverCopy);
            }

            return senderCopy.getId();
        } catch (MailMessageDeliveryException mmde) {
            // Only delivery failures are logged here before being rethrown; copies saved before
            // the failure stay in storage.
            logger.error("MailMessage delivery failed");
            throw mmde;
        }
    }

    /**
     * The replier must own the mailbox that holds the primary mail, otherwise
     * MailboxAccessException. The replier copy takes primaryMailId as parent. Each receiver copy
     * takes as parent that receiver's own copy of the primary mail, or null when the receiver has
     * none. Only after all copies are saved is the primary mail flagged REPLIED.
     */
    @Override
    public String replyOnMailMessage(String primaryMailId, String subject, String body, Interlocutor replier, List<Interlocutor> replyReceivers, MailMessageFlag... flags) {
        try {
            //make all necessary checks
            MailMessage primaryMail = getMailMessageDetails(primaryMailId);
            Mailbox primaryMbox = mailMessageStorage.loadMailbox(primaryMail.getMailboxId());
            // Ownership is decided by Interlocutor.equals between the mailbox owner and the
            // replier.
            if(!primaryMbox.getOwner().equals(replier)) {
                logger.error("Mailbox ownership inconsistency");
                throw new MailboxAccessException(replier.getOriginalIdAsString(), primaryMbox.getId());
            }

            // create my own copy and save in DB
            MailMessage replierCopy = new MailMessage(subject, body, replier, replyReceivers, flags);
            replierCopy.setParentId(primaryMailId);
            mailMessageStorage.saveMailMessage(replierCopy);
            sendingPolicyFactory.getSendingPolicyForInterlocutorType(replier.getType()).processOutgoingMail(replierCopy);

            //for each recipient create one copy
            for (Interlocutor receiver : new HashSet<Interlocutor>(replyReceivers)) {
                // Example: A sends to B, so A's copy and B's copy share one global id. When B
                // replies to A, findMailWithGlobalId searches A's mailboxes for that global id,
                // and A's copy becomes the parent of A's reply copy.
                MailMessage replyReceiversCopy = new MailMessage(subject, body, replier, replyReceivers, flags);
                //use the receiver's copy of the primary mail, if any, as parent
                replyReceiversCopy.setParentId(findMailWithGlobalId(primaryMail.getGlobalMailMessageId(), receiver));
                processReceivingCommon(replierCopy, receiver, replyReceiversCopy);
            }
            //mark replied mail as REPLIED
            setMailMessageFlag(primaryMailId, MailMessageFlag.REPLIED);

            return replierCopy.getId();
        } catch (MailMessageDeliveryException mmde) {
            logger.error("MailMessage delivery failed");
            throw mmde;
        } catch (NotFoundException nfe) {
            // Rethrows NotFoundException raised while loading the primary mail or its mailbox.
            logger.error("Mailbox not found");
            throw nfe;
        }
    }


    /**
     * Modify common properties and save a mail copy sent to a user.
     */
    private void processReceivingCommon(MailMessage senderCopy, Interlocutor receiver, MailMessage receiverCopy) {
        //finalize filling received mail's content
        receiverCopy.setFlag(MailMessageFlag.UNREAD);
        // Copying the author's send date gives every copy of one send the same timestamp.
        receiverCopy.setSendDate(senderCopy.getSendDate());

        //receiver mail shares the global message id of the sender mail
        receiverCopy.setGlobalMailMessageId(senderCopy.getGlobalMailMessageId());

        // The copy is stored first and then handed to the incoming policy chosen by the receiver's
        // type, which also receives the receiver itself.
        mailMessageStorage.saveMailMessage(receiverCopy);
        sendingPolicyFactory.getSendingPolicyForInterlocutorType(receiver.getType()).processIncomingMail(receiverCopy, receiver);
    }

    /**
     * Same ownership check and author copy as a reply, but receiver copies get no parent link. The
     * primary mail is flagged FORWARDED at the end.
     */
    @Override
    public String forwardMailMessage(String primaryMailId, String subject, String body, Interlocutor replier, List<Interlocutor> forwardReceivers, MailMessageFlag... flags) {
        try {
            //make all necessary checks
            MailMessage primaryMail = getMailMessageDetails(primaryMailId);
            Mailbox primaryMbox = mailMessageStorage.loadMailbox(primaryMail.getMailboxId());
            if(!primaryMbox.getOwner().equals(replier)) {
                logger.error("Mailbox ownership inconsistency");
                throw new MailboxAccessException(replier.getOriginalIdAsString(), primaryMbox.getId());
            }

            //create relation towards the parent mail
            MailMessage senderCopy = new MailMessage(subject, body, replier, forwardReceivers, flags);
            senderCopy.setParentId(primaryMailId);
            mailMessageStorage.saveMailMessage(senderCopy);
            sendingPolicyFactory.getSendingPolicyForInterlocutorType(replier.getType()).processOutgoingMail(senderCopy);

            //create mails for each of the receivers
            for (Interlocutor forwardReceiver : forwardReceivers) {
                // Unlike send and reply, receivers are not put through a HashSet here, so a
                // receiver listed twice gets two copies.
                MailMessage forwardReceiversCopy = new MailMessage(subject, body, replier, forwardReceivers, flags);
                processReceivingCommon(senderCopy, forwardReceiver, forwardReceiversCopy);
            }

            //mark parent mail as forwarded.
            setMailMessageFlag(primaryMailId, MailMessageFlag.FORWARDED);
            return senderCopy.getId();
        } catch (MailMessageDeliveryException mmde) {
            logger.error("MailMessage delivery failed");
            throw mmde;
        } catch (NotFoundException nfe) {
            logger.error("Mailbox not found");
            throw nfe;
        }
    }

    /**
     * Tries the receiver's mailboxes in MailboxType declaration order and returns the first
     * non-null mail id found for the global id. Returns null when no mailbox yields one.
     */
    private String findMailWithGlobalId(String globalMailId, Interlocutor receiver) {
        String parentMailId = null;
        // The loop condition ends the search as soon as a mail id has been found.
        for (Iterator<MailboxType> it = Arrays.asList(MailboxType.values()).iterator(); it.hasNext() && parentMailId == null;) {
            try {
                Mailbox receiversMailbox = mailboxService.getMailboxOfType(it.next(), receiver);
                if (receiversMailbox != null)
                    parentMailId = getMailIdWithGlobalIdMboxId(globalMailId, receiversMailbox.getId());
            } catch (NotFoundException mnfe) {
                // A missing mailbox or unknown mailbox id for one type counts as no match, and the
                // search moves on to the next type.
                parentMailId = null;
            }
        }
        return parentMailId;
    }
    
    /**
     * Children are detached by clearing their parent id before the mail is deleted, so no stored
     * child points at the removed mail. A missing mail id only logs a warning and deletes nothing.
     */
    @Override
    public void removeMailMessage(String mailId) {
        try {
            //change relations to the mail to be removed
            List<MailMessage> children = getAnswersOnMailMessage(mailId);
            // Only children in the same mailbox are found. If a child has a different owner,
            // MailMessageAccessException propagates and nothing is deleted.
            for(MailMessage child : children) {
                child.setParentId(null);
                mailMessageStorage.updateMailMessage(child);
            }
            mailMessageStorage.deleteMailMessage(mailId);
        } catch(NotFoundException nfe) {
            logger.warn("MailMessage with id " + mailId + " cannot be removed because it doesn't exist.");
        }
    }    

  
    /**
     * Storage is updated only when the flag is present, so removing an absent flag writes nothing.
     * A NonRemovableFlagException raised in the try block is logged and rethrown.
     */
    @Override
    public void removeMailMessageFlag(String mailId, MailMessageFlag flag) {
        try {
            MailMessage mail = mailMessageStorage.loadMailMessage(mailId);
            if(mail.hasFlag(flag)) {
                mail.removeFlag(flag);
                mailMessageStorage.updateMailMessage(mail);
            }
        } catch(NotFoundException mnfe) {
            logger.error("MailMessage not found");
            throw mnfe;
        } catch(NonRemovableFlagException nrfe) {
            logger.error("Flag cannot be removed");
            throw nrfe;
        }
    }
    
    /**
     * Idempotent: a mail that already has the flag is not rewritten.
     */
    @Override
    public void setMailMessageFlag(String mailId, MailMessageFlag flag) {
        try {
            MailMessage mail = mailMessageStorage.loadMailMessage(mailId);
            if(!mail.hasFlag(flag)) {
                mail.setFlag(flag);
                mailMessageStorage.updateMailMessage(mail);
            }
        } catch(NotFoundException mnfe) {
            logger.error("MailMessage not found");
            throw mnfe;
        }
    }
    
    @Override
    public MailMessage getMailMessageDetails(String mailId) {
        try {
            return mailMessageStorage.loadMailMessage(mailId);
        } catch(NotFoundException mnfe) {
            logger.error("MailMessage not found");
            throw mnfe;
        }
    }
    
    /**
     * Loads the mail's children stored in the same mailbox, then compares each child's mailbox
     * owner with the parent's. The first mismatch throws MailMessageAccessException. A null or
     * empty result is returned as is.
     */
    @Override
    public List<MailMessage> getAnswersOnMailMessage(String mailId) {
        MailMessage mail = getMailMessageDetails(mailId);
        List<MailMessage> answers = mailMessageStorage.loadMailMessageChildrenFromMbox(mail.getId(), mail.getMailboxId());
        if (answers != null && answers.size() > 0) {
            //if there are any answers, check that their owner is the same as that of parent mail
            Interlocutor sourceOwner = getMailOwner(mail);
            for (MailMessage aMail : answers) {
                if (!getMailOwner(aMail).equals(sourceOwner)) {
                    logger.error("Inconsistent parent mail ownership.");
                    throw new MailMessageAccessException(aMail.getId(), sourceOwner.getOriginalIdAsString());
                }
            }
        }
        return answers;
    }

    private Interlocutor getMailOwner(MailMessage mail) {
        Mailbox mbox = mailboxService.getMailboxDetails(mail.getMailboxId());
        return mbox.getOwner();
    }
    
    /**
     * An unknown mailbox id becomes NotFoundException, which findMailWithGlobalId treats as no
     * match.
     */
    private String getMailIdWithGlobalIdMboxId(String globalId, String mailboxId) throws NotFoundException {
        if (mailMessageStorage.mailboxExists(mailboxId)) {
            return mailMessageStorage.getMailMessageFromMboxWithGlobalId(globalId, mailboxId);
        } else
            throw new NotFoundException(mailboxId);
    }

    /**
     * The update is written even when the mail was not UNREAD, unlike setMailMessageFlag and
     * removeMailMessageFlag.
     */
    @Override
    public MailMessage readMailMessage(String mailId) throws NotFoundException {
        try {
			MailMessage readMail = mailMessageStorage.loadMailMessage(mailId);
			readMail.removeFlag(MailMessageFlag.UNREAD);
			mailMessageStorage.updateMailMessage(readMail);
			return readMail;
		} catch(NotFoundException mnfe) {
			logger.error("MailMessage not found");
			throw mnfe;
		} 
    }

    /**
     * ExtIdInDomainAlreadyAssignedException is thrown only when both checks, using current
     * versions only, succeed: the message exists, and the external id is already used in that
     * domain. In every other case the message is loaded and saved with HistoryMode.ALL and the
     * external id is added.
     */
    @Override
    public void addExtIdToMailMessage(String mailMessageId, String externalId, String domainName) throws NotFoundException, MessageHasDomainIdAssignedException, ExtIdInDomainAlreadyAssignedException {
    	if (mailMessageStorage.mailMessageWithIdExists(mailMessageId, HistoryMode.ONLY_CURRENT) && mailMessageStorage.mailMessageWithExtIdInDomainExists(externalId, domainName, HistoryMode.ONLY_CURRENT)) {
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
	public String getExtIdInDomainForMailMessage(String messageId, String domainName, HistoryMode mode) throws NotFoundException, MailMessageHasNoDomainIdException {
		MailMessage msg = mailMessageStorage.loadMailMessage(messageId, mode);
		return msg.getExternalIdForDomain(domainName);
	}

	@Override
	public boolean hasMailMessageAssignedExtIdInDomain(String messageId, String domainName, HistoryMode mode) throws NotFoundException {
		MailMessage msg = mailMessageStorage.loadMailMessage(messageId, mode);
		return msg.hasExternalIdInDomain(domainName);
	}

	/**
	 * Takes no HistoryMode, unlike the neighbouring lookups, so storage decides which versions are
	 * searched.
	 */
	@Override
	public MailMessage getMailMessageByExtIdInDomain(String externalId, String domainName) throws NotFoundException {
		return mailMessageStorage.loadMailMessageWithExternalIdInDomain(externalId, domainName);
	}

	@Override
	public List<MailMessage> getMailMessagesByExtIdInDomain(String externalId, String domainName, HistoryMode mode) throws NotFoundException {
		return mailMessageStorage.loadMailMessagesWithExtIdInDomain(externalId, domainName, mode);
	}
	
	/**
	 * The thread root is resolved by storage, not by following parent ids here.
	 */
	@Override
	public String getThreadRootId(String messageId, HistoryMode mode) throws NotFoundException {
		return mailMessageStorage.getMailMessageThreadRootId(messageId, mode);
	}

    public MailMessageStorage getMailMessageStorage() {
        return mailMessageStorage;
    }

    public void setMailMessageStorage(MailMessageStorage mailStorage) {
        mailMessageStorage = mailStorage;
    }

    public MailboxService getMailboxService() {
        return mailboxService;
    }

    public void setMailboxService(MailboxService mailboxService) {
        this.mailboxService = mailboxService;
    }

    /**
     * There is no getter for the policy factory, only this setter.
     */
    public void setSendingPolicyFactory(InterlocutorSendingPolicyFactory sendingPolicyFactory) {
        this.sendingPolicyFactory = sendingPolicyFactory;
    }

    /**
     * Run by Spring after the setters. Assert.notNull throws IllegalArgumentException if any of
     * the three collaborators is missing, because the send, reply and forward paths use all of
     * them.
     */
    @Override
    public void afterPropertiesSet() {
        Assert.notNull(mailMessageStorage, "mailMessageStorage required");
        Assert.notNull(mailboxService, "mailboxServiceMock required");
        Assert.notNull(sendingPolicyFactory, "sendingPolicyFactory required");
    }
}
