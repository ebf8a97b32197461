/*
 * Moves replies written in the issue tracker back into the portal's mail threads. pollIssues
 * fetches new replies from the IssueStorageConnector, drops those written by the connector's own
 * user, and orders the rest by timestamp. For each remaining reply it looks up the single mail
 * message tagged with the reply's issue id in the "issue_id" domain and hands the reply to
 * MailMessagingService as a reply to that report. afterPropertiesSet must run before polling,
 * because it sets the reporter id that the filter compares against.
 */
package pl.edu.sybeto.synat.logic.services.issueprocessor.impl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.MessageSource;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.logic.services.issue.IssueStorageConnector;
import pl.edu.sybeto.synat.logic.services.issue.exception.IssueHandlerException;
import pl.edu.sybeto.synat.logic.services.issue.model.IssueReply;
import pl.edu.sybeto.synat.logic.services.messaging.HistoryMode;
import pl.edu.sybeto.synat.logic.services.messaging.MailMessagingService;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.ExtIdInDomainAlreadyAssignedException;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.logic.services.messaging.model.IssueHandlerInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

/**
 * Reads issue replies from storage and appends them to the related mail message threads.
 * 
 */
public class IssuePollingTask implements InitializingBean {
    private IssueStorageConnector issueStorageConnector;
    private MailMessagingService mailMessagingService;
    
    /**
     * Connector's own user id, read from the connector in afterPropertiesSet; replies by this
     * author are skipped when polling.
     */
    private String synatReporterId;

    private MessageSource messages;
    private IssueHandlerInterlocutor issueHandlerInterlocutor;
    
    protected Logger logger = LoggerFactory.getLogger(IssuePollingTask.class);
    
    // -- PUBLIC LOGIC --
    
    public void pollIssues() throws IssueHandlerException, NotFoundException, MailMessageDeliveryException {
	// Replies are filtered and sorted in place, so the connector must return a modifiable list.
	List<IssueReply> newIssueReplies = issueStorageConnector.pollNewIssueReplies();
	removeUserRepliesAndSortNewestFirst(newIssueReplies);
	if (!newIssueReplies.isEmpty()) {
	    logger.debug("Begin polling issues {}", new Date());
	    // Each reply has its own try/catch, so a reply whose report is missing or ambiguous is
	    // logged and skipped while later replies are still delivered.
	    for (IssueReply issueReply : newIssueReplies) {
		try {
		    MailMessage issueReportMsg = loadAndVerifyRelatedReportMailMessage(issueReply);
		
		    // Threads the reply under the report message and addresses it to that report's
		    // original sender, with the tracker reply id passed as the reference.
		    mailMessagingService.receiveReportReply(issueReportMsg.getId(), issueReply.getReferenceId(),
		        issueReportMsg.getSubject(), issueReply.getContents(), 
		        issueReportMsg.getSender());
		} catch (NotFoundException nfe) {
		    logger.error("Report message for issue {} not found.", issueReply.getIssueId());		    
		    logError(nfe);
		} catch (ExtIdInDomainAlreadyAssignedException daee) {
		    logger.error("Too many messages for issue {}.", issueReply.getIssueId());
		    logError(daee);
		} catch (MailMessageDeliveryException mmde) {
		    logger.error("Error during reply message delivery for issue reply {}.", issueReply.getReferenceId());
		    logError(mmde);
		} catch (Exception e) {
		    logger.error("Unknown exception occurred while managing new reply {}", issueReply.getReferenceId());
		    logError(e);
		}
	    }
	}
    }
    
    // -- PRIVATE LOGIC --
    
    private void logError(Exception excp) {
	// Writes the full stack trace into a string so it appears as one error log entry.
	StringWriter stackTrace = new StringWriter();
	excp.printStackTrace(new PrintWriter(stackTrace));
	
	logger.error(stackTrace.toString());
    }
    
    /**
     * Resolves the report mail message for a reply by its issue id. No match (null or empty list)
     * throws NotFoundException, two or more matches throw ExtIdInDomainAlreadyAssignedException,
     * and only exactly one match is returned. These are thrown without a throws clause, so both
     * are unchecked.
     */
    private MailMessage loadAndVerifyRelatedReportMailMessage(IssueReply issueReply) {
	List<MailMessage> potentialReportMessages = mailMessagingService.getMailMessagesByExtIdInDomain(
	        issueReply.getIssueId(), "issue_id", HistoryMode.ALL);
	if (potentialReportMessages == null || potentialReportMessages.size() == 0) {
	    throw new NotFoundException(issueReply.getIssueId());
	} else if (potentialReportMessages.size() > 1) {
	    throw new ExtIdInDomainAlreadyAssignedException("issue_id", 
		    issueReply.getIssueId());
	} else {
	    return potentialReportMessages.get(0);
	}
    }

    private void removeUserRepliesAndSortNewestFirst(List<IssueReply> newIssueReplies) {
	// CollectionUtils.filter removes in place every element for which the predicate returns false.
	// Here that means replies whose authorId equals synatReporterId, so they are not fed back into
	// the mail threads. authorId is dereferenced, so each reply needs a non-null author.
	CollectionUtils.filter(newIssueReplies, new Predicate() {
		    @Override
		    public boolean evaluate(Object object) {
			if (((IssueReply)object).getAuthorId().equals(synatReporterId))
			    return false;
			else
			    return true;
		    }
	    });
	
	// BeanComparator with no explicit comparator uses the natural order of "timestamp", giving
	// ascending order. Timestamps 3, 1, 2 become 1, 2, 3, so the oldest reply is delivered first.
	Collections.sort(newIssueReplies, new BeanComparator("timestamp"));	
    }    
    
    // -- ACCESSOR METHODS --
    
    public void afterPropertiesSet() {
	Assert.notNull(issueStorageConnector, "issueStorageConnector required");
	Assert.notNull(issueHandlerInterlocutor, "issueHandlerInterlocutor required");
	Assert.notNull(mailMessagingService, "messagingServiceMock required");
	Assert.notNull(messages, "messages source required");
	
	// Taken from the connector rather than injected. A null id fails startup, because the reply
	// filter needs it.
	synatReporterId = issueStorageConnector.getUserId();
	Assert.notNull(synatReporterId, "synatReporterId not set");
    }

    public MailMessagingService getMailMessagingService() {
        return mailMessagingService;
    }

    public void setMailMessagingService(MailMessagingService mailMessagingService) {
        this.mailMessagingService = mailMessagingService;
    }

    public IssueStorageConnector getIssueStorageConnector() {
        return issueStorageConnector;
    }

    public void setIssueStorageConnector(IssueStorageConnector issueStorageConnector) {
        this.issueStorageConnector = issueStorageConnector;
    }
    
    public void setIssueHandlerInterlocutor(
            IssueHandlerInterlocutor issueHandlerInterlocutor) {
        this.issueHandlerInterlocutor = issueHandlerInterlocutor;
    }

    public IssueHandlerInterlocutor getIssueHandlerInterlocutor() {
        return issueHandlerInterlocutor;
    }

    public void setMessages(MessageSource messages) {
	this.messages = messages;
    }

}
