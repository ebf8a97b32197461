/*
 * Facade for mail messaging. Every public operation except the setters forwards its arguments
 * unchanged to one of three injected services. Message sending, flags, details, answers and
 * external ids go to the message service. Moving, listing, counting, mailbox lookup and direct
 * saving go to the mailbox service. Report mails go to the reporting service. The class holds no
 * state beyond these references and adds no checks or error handling, so results and exceptions
 * are those of the delegate. The constructor registers a fixed service name and version with
 * ServiceBase, and afterPropertiesSet requires all three delegates.
 */
package pl.edu.sybeto.synat.messaging.impl;

import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.messaging.HistoryMode;
import pl.edu.sybeto.synat.messaging.MailMessageReportingService;
import pl.edu.sybeto.synat.messaging.MailMessageService;
import pl.edu.sybeto.synat.messaging.MailMessagingService;
import pl.edu.sybeto.synat.messaging.MailboxService;
import pl.edu.sybeto.synat.messaging.exceptions.ExtIdInDomainAlreadyAssignedException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailMessageAccessException;
import pl.edu.sybeto.synat.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxAccessException;
import pl.edu.sybeto.synat.messaging.exceptions.MessageHasDomainIdAssignedException;
import pl.edu.sybeto.synat.mailmessage.exceptions.NonRemovableFlagException;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.messaging.model.IssueHandlerInterlocutor;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.messaging.model.Mailbox;
import pl.edu.sybeto.synat.messaging.model.MailboxType;
import pl.edu.sybeto.synat.messaging.model.sort.MailMessageOrder;

/**
 * {@link MailMessagingService "Logged-in" implementation} of composition of 
 * {@link MailMessageService} and {@link MailboxService}. 
 */
public class PortalMailMessagingService extends ServiceBase implements MailMessagingService, InitializingBean {
    
    /**
     * Target of every message-level call, including send, reply, forward, flags and external-id
     * lookups.
     */
    private MailMessageService mailMessageService;
    /**
     * Target of moving, paging, counting and mailbox lookups, and of saving a mail directly into a
     * given mailbox.
     */
    private MailboxService mailboxService;
    /**
     * Target of the report methods only.
     */
    private MailMessageReportingService mailMessageReportingService;
    
    /**
     * Protected, so an instance must come from this package, a subclass, or a container creating
     * it by reflection.
     */
    protected PortalMailMessagingService() {
    	super("synat-mail-messaging", "1.0.0");
	}
    
    /**
     * Setter injection: each of the three setters must run before afterPropertiesSet, or that
     * check fails.
     */
    public void setMailMessageService(MailMessageService mailMessageService) {
        this.mailMessageService = mailMessageService;
    }

    public void setMailboxService(MailboxService mailboxService) {
        this.mailboxService = mailboxService;
    }

    public void setMailMessageReportingService(MailMessageReportingService mailMessageReportingService) {
        this.mailMessageReportingService = mailMessageReportingService;
    }

    /**
     * Returns whatever id the message service returns. With PortalMailMessageService this is the
     * id of the sender's stored copy.
     */
    @Override
    public String sendMailMessage(String subject, String body, Interlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags) throws MailMessageDeliveryException{
        return mailMessageService.sendMailMessage(subject, body, sender, receivers, flags);
    }

    @Override
    public String replyOnMailMessage(String primaryMailMessageId, String subject, String body, Interlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags) throws MailMessageDeliveryException{
        // Any ownership check on the primary mail is done by the delegate, not here.
        return mailMessageService.replyOnMailMessage(primaryMailMessageId, subject, body, sender, receivers, flags);
    }

    @Override
    public String forwardMailMessage(String primaryMailMessageId, String subject, String body, Interlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags) throws MailMessageDeliveryException{
        return mailMessageService.forwardMailMessage(primaryMailMessageId, subject, body, sender, receivers, flags);
    }

    /**
     * With PortalMailMessageService, a missing id is logged and ignored, and answers to the mail
     * lose their parent link.
     */
    @Override
    public void removeMailMessage(String mailMessageId) {
        mailMessageService.removeMailMessage(mailMessageId);
    }

    @Override
    public void removeMailMessageFlag(String mailMessageId, MailMessageFlag flag) throws NotFoundException, NonRemovableFlagException{
        // Exceptions declared here are not caught; they come straight from the delegate.
        mailMessageService.removeMailMessageFlag(mailMessageId, flag);
    }

    @Override
    public void setMailMessageFlag(String mailMessageId, MailMessageFlag flag) throws NotFoundException{
        mailMessageService.setMailMessageFlag(mailMessageId, flag);
    }

    @Override
    public MailMessage getMailMessageDetails(String mailMessageId) throws NotFoundException{
        return mailMessageService.getMailMessageDetails(mailMessageId);
    }

    /**
     * Answers are returned unchanged, including a null or empty list from the delegate.
     */
    @Override
    public List<MailMessage> getAnswersOnMailMessage(String mailMessageId) throws MailMessageAccessException{
        return mailMessageService.getAnswersOnMailMessage(mailMessageId);
    }
    
    @Override
    public MailMessage readMailMessage(String mailMessageId) throws NotFoundException {
		// Marks the mail as read as a side effect of fetching it when backed by
		// PortalMailMessageService.
		return mailMessageService.readMailMessage(mailMessageId);
	}

    @Override
	public void addExtIdToMailMessage(String mailMessageId, String externalId,String domainName) throws NotFoundException, MessageHasDomainIdAssignedException,ExtIdInDomainAlreadyAssignedException {
		// Domain and external id are passed in the order the delegate expects: message, external
		// id, domain.
		mailMessageService.addExtIdToMailMessage(mailMessageId, externalId, domainName);
	}

    @Override
	public String getExtIdInDomainForMailMessage(String messageId, String domainName, HistoryMode mode) throws NotFoundException {
		return mailMessageService.getExtIdInDomainForMailMessage(messageId, domainName, mode);
	}

	/**
	 * Mailbox-level operations from here on go to mailboxService.
	 */
	@Override
    public void moveMailMessage(String mailMessageId, String targetMailboxId) throws MailboxAccessException {
        mailboxService.moveMailMessage(mailMessageId, targetMailboxId);
    }

    @Override
    public List<MailMessage> getMailboxMailMessages(String sourceMailboxId, int first, int count, MailMessageOrder mailOrder) throws NotFoundException{
        // first and count are passed through unchecked; paging limits are the mailbox service's
        // concern.
        return mailboxService.getMailboxMailMessages(sourceMailboxId, first, count, mailOrder);
    }

    /**
     * Sets up the interlocutor's mailboxes through mailboxService.
     */
    @Override
    public void initializeUsersMailboxes(Interlocutor userInterlocutor) {
        mailboxService.initializeUsersMailboxes(userInterlocutor);
    }

    @Override    
    public Mailbox getMailboxOfType(MailboxType mboxType, Interlocutor interlocutor) throws NotFoundException {
        return mailboxService.getMailboxOfType(mboxType, interlocutor);
    }


    @Override    
    public String saveMailMessage(String mailboxId, String subject, String body, Interlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags) throws NotFoundException {
        return mailboxService.saveMailMessage(mailboxId, subject, body, sender, receivers, flags);
    }

    @Override    
    public Mailbox getMailboxDetails(String mboxId) throws NotFoundException {
        return mailboxService.getMailboxDetails(mboxId);
    }

    /**
     * Three count overloads: by mailbox id and flag, by owner with mailbox type and flag, and by
     * mailbox id alone.
     */
    @Override
    public Integer countMboxMessages(String mboxId, MailMessageFlag flag) {
        return mailboxService.countMboxMessages(mboxId, flag);
    }

    @Override
    public Integer countMboxMessages(Interlocutor owner, MailboxType type, MailMessageFlag flag) {
        return mailboxService.countMboxMessages(owner, type, flag);
    }

    @Override
    public Integer countMboxMessages(String sourceMailboxId) {
        return mailboxService.countMboxMessages(sourceMailboxId);
    }
    
	@Override
	public String getThreadRootId(String messageId, HistoryMode mode) {
		// Forwarded to the message service.
		return mailMessageService.getThreadRootId(messageId, mode);
	}

	@Override
	public MailMessage getMailMessageByExtIdInDomain(String externalId, String domainName) throws NotFoundException {
		return mailMessageService.getMailMessageByExtIdInDomain(externalId, domainName);
	}

	@Override
	public List<MailMessage> getMailMessagesByExtIdInDomain(String externalId, String domainName, HistoryMode mode) throws NotFoundException {
		return mailMessageService.getMailMessagesByExtIdInDomain(externalId, domainName, mode);
	} 
    
    /**
     * Report sending and report replies go to mailMessageReportingService with arguments in the
     * same order.
     */
    @Override
    public String sendReportMailMessage(String subject, String body, Interlocutor reportSender,String senderLogin, String category) throws MailMessageDeliveryException {
        return mailMessageReportingService.sendReportMailMessage(subject, body, reportSender, senderLogin, category);
    }

    @Override
    public String sendReportMMessageWithHidden(String subject, String body, String hiddenInfo, Interlocutor reportSender, String senderLogin, String category) throws MailMessageDeliveryException {
        // hiddenInfo is passed on untouched next to the visible body.
        return mailMessageReportingService.sendReportMMessageWithHidden(subject, body, hiddenInfo, reportSender, senderLogin, category);
    }

	@Override
	public String receiveMailMessageOnReportReply(String parentReportMsgId, String issueReplyId, String subject, String body, 
    		IssueHandlerInterlocutor sender, InternalUserInterlocutor receiver) throws MailMessageDeliveryException {
		// Narrower interlocutor types are required here: an issue handler as sender and an
		// internal user as receiver.
		return mailMessageReportingService.receiveMailMessageOnReportReply(parentReportMsgId, issueReplyId, subject, body, sender, receiver);
	}

    /**
     * Public like the interface methods, and also forwards unchanged to the reporting service.
     */
    public String sendReportReplyMailMessage(String parentId, String subject, String body, InternalUserInterlocutor reportSender) throws MailMessageDeliveryException {
        return mailMessageReportingService.sendReportReplyMailMessage(parentId, subject, body, reportSender);
    }

    @Override
    public boolean existsMailMessageWithExtIdInDomain(String externalId, String domainName, HistoryMode mode) {
        // Existence by external id and domain is answered by the message service under the given
        // HistoryMode.
        return mailMessageService.existsMailMessageWithExtIdInDomain(externalId, domainName, mode);
    }

	@Override
	public boolean hasMailMessageAssignedExtIdInDomain(String messageId, String domainName, HistoryMode mode) throws NotFoundException {
		return mailMessageService.hasMailMessageAssignedExtIdInDomain(messageId, domainName, mode);
	}

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(mailMessageService, "mailMessageService required");
        Assert.notNull(mailMessageReportingService, "mailMessageReportingService required");
        Assert.notNull(mailboxService, "mailboxService required");
    }
    
}
