/*
 * Exposes one messaging facade that passes each call unchanged to one of three collaborators.
 * Message operations go to the message service: sending, replying, forwarding, removal, flags,
 * external ids and thread roots. Mailbox operations go to the mailbox service: moving, listing,
 * counting, saving into a mailbox, and creating or clearing a user's mailboxes. Report traffic
 * goes to the reporting service. No method adds logic of its own; each is tagged with a READ or
 * WRITE role through the RequiresServiceRole annotation, with lookups and counts marked READ and
 * anything that creates, sends, moves, flags or removes marked WRITE. The three collaborators are
 * injected by setters, and afterPropertiesSet requires all of them once wiring is done.
 */
package pl.edu.sybeto.synat.logic.services.messaging.impl;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.RequiresServiceRole;
import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.logic.services.messaging.HistoryMode;
import pl.edu.sybeto.synat.logic.services.messaging.MailMessageReportingService;
import pl.edu.sybeto.synat.logic.services.messaging.MailMessageService;
import pl.edu.sybeto.synat.logic.services.messaging.MailMessagingService;
import pl.edu.sybeto.synat.logic.services.messaging.MailboxService;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.ExtIdInDomainAlreadyAssignedException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailMessageAccessException;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxAccessException;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MessageHasDomainIdAssignedException;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.NonRemovableFlagException;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.IssueMailMessageData;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.messaging.model.Mailbox;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;
import pl.edu.sybeto.synat.logic.services.messaging.model.sort.MailMessageOrder;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

/**
 * Implementation executes provided action in context of another service.
 * Methods of this class take care to add to them permissions verification.
 * 
 */
public class PortalMailMessagingService extends ServiceBase implements MailMessagingService, InitializingBean{
    /**
     * Mail message service object. 
     */
    private MailMessageService mailMessageService;
    
    /**
     * Mail message reporting service object. 
     */
    private MailMessageReportingService mailMessageReportingService;
    
    /**
     * Mailbox service object. 
     */
    private MailboxService mailboxService;
    
    /**
     * Protected, so only subclasses and code in this package can call it directly; the service
     * name and version strings are handed to ServiceBase.
     */
    protected PortalMailMessagingService() {
        super("synat-mail-messaging", "1.0.0");
    }
    
    /**
     * Sets mail message service object. 
     */
    public void setMailMessageService(MailMessageService mailMessageService) {
        // Required, since afterPropertiesSet rejects a null here; every message, flag, external-id
        // and thread-root call of this class is routed to this object.
        this.mailMessageService = mailMessageService;
    }

    /**
     * Sets mailbox service object. 
     */
    public void setMailboxService(MailboxService mailboxService) {
        // Required; receives the mailbox-level calls such as moves, paginated listing, counts,
        // saving into a mailbox and mailbox lookups.
        this.mailboxService = mailboxService;
    }

    /**
     * Sets mail message reporting service object. 
     */
    public void setMailMessageReportingService(MailMessageReportingService mailMessageReportingService) {
        // Required; only the report calls sendReport, sendReportReply and receiveReportReply use
        // it.
        this.mailMessageReportingService = mailMessageReportingService;
    }


    // ========= //
    // MAIL IMPACT SERVICE
    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="WRITE")
    public String sendMailMessage(String subject, String body, Interlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags) throws MailMessageDeliveryException {
        // Needs WRITE; the returned string comes back unchanged from the message service.
        return mailMessageService.sendMailMessage(subject, body, sender, receivers, flags);
    }

    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="WRITE")
    public String sendMailMessage(String subject, String body, Interlocutor sender, List<Interlocutor> receivers, Map<String, String> headers, MailMessageFlag... flags) throws MailMessageDeliveryException {
        // Same as the overload above but also carries a map of extra headers, which is handed on
        // as the same reference, null included.
        return mailMessageService.sendMailMessage(subject, body, sender, receivers, headers, flags);
    }

    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="WRITE")
    public String replyOnMailMessage(String primaryMailMessageId, String subject, String body, InternalUserInterlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags) throws MailMessageDeliveryException {
        // Replying takes an InternalUserInterlocutor as sender, while plain sending accepts any
        // Interlocutor.
        return mailMessageService.replyOnMailMessage(primaryMailMessageId, subject, body, sender, receivers, flags);
    }
    
    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="WRITE")
    public String replyOnMailMessage(String primaryMailId, String subject, String body, InternalUserInterlocutor replier, List<Interlocutor> replyReceivers,
            Map<String, String> headers, MailMessageFlag... flags) throws MailMessageDeliveryException {
        // Header-carrying variant of the reply; its parameter names differ from the overload
        // above, but the values are passed in the same order.
        return mailMessageService.replyOnMailMessage(primaryMailId, subject, body, replier, replyReceivers, headers, flags);
    }

    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="WRITE")
    public String forwardMailMessage(String primaryMailMessageId, String subject, String body, InternalUserInterlocutor sender, List<Interlocutor> receivers,
            Map<String, String> headers, MailMessageFlag... flags) throws MailMessageDeliveryException {
        // Forwarding exists here only in the header-carrying form and keeps the WRITE role like
        // the other delivery calls.
        return mailMessageService.forwardMailMessage(primaryMailMessageId, subject, body, sender, receivers, headers, flags);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    @RequiresServiceRole(roleName="WRITE")
    public void removeMailMessage(String mailMessageId) {
        // Removal declares no checked exception, so any failure from the message service reaches
        // the caller unchecked.
        mailMessageService.removeMailMessage(mailMessageId);
    }

    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="WRITE")
    public void removeMailMessageFlag(String mailMessageId, MailMessageFlag flag) throws NotFoundException, NonRemovableFlagException {
        // Removing a flag can fail with NonRemovableFlagException as well as NotFoundException,
        // and both come straight from the message service.
        mailMessageService.removeMailMessageFlag(mailMessageId, flag);
    }

    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="WRITE")
    public void setMailMessageFlag(String mailMessageId, MailMessageFlag flag) throws NotFoundException {
        // Setting a flag needs only WRITE and can fail with NotFoundException.
        mailMessageService.setMailMessageFlag(mailMessageId, flag);
    }

    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="READ")
    public MailMessage getMailMessageDetails(String mailMessageId) throws NotFoundException {
        return mailMessageService.getMailMessageDetails(mailMessageId);
    }

    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="READ")
    public List<MailMessage> getAnswersOnMailMessage(String mailMessageId) throws MailMessageAccessException {
        // Lists replies to the given message; failures surface as MailMessageAccessException
        // rather than NotFoundException.
        return mailMessageService.getAnswersOnMailMessage(mailMessageId);
    }
    
    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="READ")
    public MailMessage readMailMessage(String mailMessageId) throws NotFoundException {
        // Unlike getMailMessageDetails, this goes through the message service's read operation;
        // both need only READ.
        return mailMessageService.readMailMessage(mailMessageId);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    @RequiresServiceRole(roleName="WRITE")
    public void addExtIdToMailMessage(String mailMessageId, String externalId, String domainName) throws NotFoundException, MessageHasDomainIdAssignedException, ExtIdInDomainAlreadyAssignedException {
        // Binding an external id needs WRITE; refusals from the message service surface as
        // MessageHasDomainIdAssignedException or ExtIdInDomainAlreadyAssignedException.
        mailMessageService.addExtIdToMailMessage(mailMessageId, externalId, domainName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @RequiresServiceRole(roleName="READ")
    public String getExtIdInDomainForMailMessage(String messageId, String domainName, HistoryMode mode) throws NotFoundException {
        // Reading the external id back needs only READ; the HistoryMode value is passed on
        // unchanged.
        return mailMessageService.getExtIdInDomainForMailMessage(messageId, domainName, mode);
    }
    
    
    // ======== //
    // MAILBOX SERVICE
    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="WRITE")
    public void moveMailMessage(String mailMessageId, String targetMailboxId) throws MailboxAccessException {
        // Moving changes which mailbox holds a message, so it is WRITE; access refusals surface as
        // MailboxAccessException from the mailbox service.
        mailboxService.moveMailMessage(mailMessageId, targetMailboxId);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    @RequiresServiceRole(roleName="READ")
    public List<MailMessage> getMailboxMailMessages(String sourceMailboxId, int first, int count, MailMessageOrder mailOrder) throws NotFoundException {
        // The pagination values first and count are passed through here without any check.
        return mailboxService.getMailboxMailMessages(sourceMailboxId, first, count, mailOrder);
    }

    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="WRITE")
    public void initializeUsersMailboxes(InternalUserInterlocutor userInterlocutor) {
        // Creating a user's mailboxes is marked WRITE regardless of whether they already exist.
        mailboxService.initializeUsersMailboxes(userInterlocutor);
    }

    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="WRITE")
    public void deleteUserMailMessages(InternalUserInterlocutor userInterlocutor) {
        // Deleting a user's messages goes through the mailbox service rather than the message
        // service.
        mailboxService.deleteUserMailMessages(userInterlocutor);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @RequiresServiceRole(roleName="READ")
    public Mailbox getMailboxOfType(MailboxType mboxType, Interlocutor interlocutor) throws NotFoundException {
        return mailboxService.getMailboxOfType(mboxType, interlocutor);
    }

    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="WRITE")
    public String saveMailMessage(String mailboxId, String subject, String body, Interlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags) throws NotFoundException {
        // Saving into a given mailbox goes through the mailbox service, not the message service,
        // and may fail with NotFoundException.
        return mailboxService.saveMailMessage(mailboxId, subject, body, sender, receivers, flags);
    }

    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="READ")
    public Mailbox getMailboxDetails(String mboxId) throws NotFoundException {
        return mailboxService.getMailboxDetails(mboxId);
    }

    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="READ")
    public Integer countMboxMessages(String mboxId, MailMessageFlag flag) {
        // There are three count overloads: by mailbox id and flag, by owner, type and flag, and by
        // mailbox id alone; each delegates unchanged and needs READ.
        return mailboxService.countMboxMessages(mboxId, flag);
    }

    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="READ")
    public Integer countMboxMessages(Interlocutor owner, MailboxType type, MailMessageFlag flag) {
        return mailboxService.countMboxMessages(owner, type, flag);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @RequiresServiceRole(roleName="READ")
    public Integer countMboxMessages(String sourceMailboxId) {
        return mailboxService.countMboxMessages(sourceMailboxId);
    }


    // ========= //
    // MAIL SERVICE
    /**
     * {@inheritDoc}
     */
    @Override
    @RequiresServiceRole(roleName="READ")
    public String getThreadRootId(String messageId, HistoryMode mode) {
        // Thread-root lookup is answered by the message service, with the mode passed on
        // unchanged.
        return mailMessageService.getThreadRootId(messageId, mode);
    }   

    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="READ")
    public MailMessage getMailMessageByExtIdInDomain(String externalId, String domainName) throws NotFoundException {
        // The single-message lookup by external id takes no HistoryMode, unlike the list variant
        // below.
        return mailMessageService.getMailMessageByExtIdInDomain(externalId, domainName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @RequiresServiceRole(roleName="READ")
    public List<MailMessage> getMailMessagesByExtIdInDomain(String externalId, String domainName, HistoryMode mode) throws NotFoundException {
        return mailMessageService.getMailMessagesByExtIdInDomain(externalId, domainName, mode);
    }


    // ======== //
    // MAIL REPORTING SERVICE
    /**
     * {@inheritDoc}
     */
    @Override
    @RequiresServiceRole(roleName="WRITE")
    public String receiveReportReply(String primaryReportMailId, String issueReplyId, String subject, String body, Interlocutor receiver) throws MailMessageDeliveryException {
        // Recording an incoming reply to a report needs WRITE and goes to the reporting service.
        return mailMessageReportingService.receiveReportReply(primaryReportMailId, issueReplyId, subject, body, receiver);
    }
    
    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="WRITE")
    public String sendReportReply(String parentId, String subject, String body, InternalUserInterlocutor reportSender) throws MailMessageDeliveryException {
        return mailMessageReportingService.sendReportReply(parentId, subject, body, reportSender);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    @RequiresServiceRole(roleName="READ")
    public boolean existsMailMessageWithExtIdInDomain(String externalId, String domainName, HistoryMode mode) {
        // Although it sits in the reporting section, this check and the next are answered by the
        // message service, not the reporting service.
        return mailMessageService.existsMailMessageWithExtIdInDomain(externalId, domainName, mode);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    @RequiresServiceRole(roleName="READ")
    public boolean hasMailMessageAssignedExtIdInDomain(String messageId, String domainName, HistoryMode mode) throws NotFoundException {
        return mailMessageService.hasMailMessageAssignedExtIdInDomain(messageId, domainName, mode);
    }
    
    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="WRITE")
    public String sendReport(IssueMailMessageData tmpIssue, Interlocutor reportSender, String hiddenInfo, String notificationDisableLink) {
        // The notificationDisableLink argument is the only difference from the three-argument
        // overload below.
        return mailMessageReportingService.sendReport(tmpIssue, reportSender, hiddenInfo, notificationDisableLink);
    }
    
    /**
     * {@inheritDoc}
     */
    @RequiresServiceRole(roleName="WRITE")
    public String sendReport(IssueMailMessageData tmpIssue, Interlocutor reportSender, String hiddenInfo) {
        return mailMessageReportingService.sendReport(tmpIssue, reportSender, hiddenInfo);
    }

    /**
     * Overrides InitializingBean method to support required fields.
     */
    public void afterPropertiesSet() {
        // Spring calls this after setting properties, and Assert.notNull throws
        // IllegalArgumentException with the given message. The checks run in this order, so the
        // first missing collaborator is the one reported, and startup stops instead of a later
        // call failing with NullPointerException.
        Assert.notNull(mailMessageService, "mailMessageService required");
        Assert.notNull(mailboxService, "mailboxService required");
        Assert.notNull(mailMessageReportingService, "mailMessageReportingService required");
    }
}
