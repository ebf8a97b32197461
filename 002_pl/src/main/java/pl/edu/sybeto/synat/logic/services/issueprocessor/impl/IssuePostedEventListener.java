/*
 * Pushes portal mail messages into the issue tracker when an IssuePostedEvent arrives. A report
 * creates a new issue and tags the mail message with the returned id in the "issue_id" domain. A
 * reply finds the issue of its thread's root message, posts the reply there and tags the reply
 * message in the "issue_reply_id" domain. The three connector failure types caught in handleEvent
 * are rethrown as RecoverableBusinessException. Other exceptions, including duplicate-id ones,
 * pass through unchanged.
 */
package pl.edu.sybeto.synat.logic.services.issueprocessor.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.exception.RecoverableBusinessException;
import pl.edu.sybeto.synat.events.Event;
import pl.edu.sybeto.synat.events.EventHandler;
import pl.edu.sybeto.synat.logic.services.issue.IssueStorageConnector;
import pl.edu.sybeto.synat.logic.services.issue.exception.AuthenticationFailedHandlerException;
import pl.edu.sybeto.synat.logic.services.issue.exception.ConnectionErrorHandlerException;
import pl.edu.sybeto.synat.logic.services.issue.exception.ServiceUnreachableHandlerException;
import pl.edu.sybeto.synat.logic.services.issue.model.Issue;
import pl.edu.sybeto.synat.logic.services.issue.model.IssueReply;
import pl.edu.sybeto.synat.logic.services.messaging.HistoryMode;
import pl.edu.sybeto.synat.logic.services.messaging.MailMessagingService;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.ExtIdInDomainAlreadyAssignedException;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageHasNoDomainIdException;
import pl.edu.sybeto.synat.logic.services.messaging.model.IssuePostedEvent;

/**
 * Sends issue reports and issue replies into issue tracking system.
 * 
 */
public class IssuePostedEventListener implements InitializingBean, EventHandler {
    protected Logger logger = LoggerFactory.getLogger(IssuePostedEventListener.class);
    private IssueStorageConnector issueStorageConnector;
    private MailMessagingService messagingService;

    @Override
    public void handleEvent(Event event) {
	// Unchecked cast: any event that is not an IssuePostedEvent fails here with
	// ClassCastException.
	IssuePostedEvent issuePostedEvent = (IssuePostedEvent) event;
	try {
	    if (!issuePostedEvent.isReply()) {
		processReport(issuePostedEvent);
	    } else {
		processReply(issuePostedEvent);
	    }
	} catch (AuthenticationFailedHandlerException afhe) {
	    logger.error("Issue tracker authentication failed!");
	    throw new RecoverableBusinessException(afhe);
	} catch (ConnectionErrorHandlerException cehe) {
	    logger.error("Issue tracker connection failed!");
	    throw new RecoverableBusinessException(cehe);
	} catch (ServiceUnreachableHandlerException suhe) {
	    logger.error("Issue tracker connection failed! (network error?)");
	    throw new RecoverableBusinessException(suhe);
	}
    }
    
    private void processReply(IssuePostedEvent issuePostedEvent) {
	// find the issue reported for the root message of this reply's thread
	String rootMsgId = messagingService.getThreadRootId(issuePostedEvent.getMailMessageId(), HistoryMode.ALL);
	String issueId = null;
	try {
	    issueId = messagingService.getExtIdInDomainForMailMessage(rootMsgId, 
			"issue_id", HistoryMode.ALL);	    
	} catch (MailMessageHasNoDomainIdException excp) {
	    // the thread root has no issue yet, so report a placeholder issue for it
	    {
		// Fixed placeholder subject and body, credited to the replying user with the literal
		// category "category". Later replies in the same thread then find this issue through the
		// root's tag.
		Issue artificialIssue = new Issue("Oczekuje na aktualizację", "UWAGA: odebrano komentarz bez zgłoszenia", 
		        issuePostedEvent.getUserId(), "category");
		issueId = issueStorageConnector.reportIssue(artificialIssue);
		messagingService.addExtIdToMailMessage(rootMsgId, issueId, 
			"issue_id");		
	    }
	}
	
	// The reply is posted before the duplicate check below. If that check throws, the reply stays
	// in the tracker but is not linked to the mail message.
	String issueReplyId = issueStorageConnector.replyToIssue(issueId, 
	        new IssueReply(issueId, issuePostedEvent.getBody()));
	if (messagingService.existsMailMessageWithExtIdInDomain(issueReplyId, 
		  "issue_reply_id", HistoryMode.ALL)) {
	    throw new ExtIdInDomainAlreadyAssignedException(issueReplyId, "issue_reply_id");
	} else {
	    messagingService.addExtIdToMailMessage(issuePostedEvent.getMailMessageId(), issueReplyId, 
		    "issue_reply_id");
	}
    }

    private void processReport(IssuePostedEvent issuePostedEvent) {
	// check if a report for this message exists already in domain
	String mailMessageId = issuePostedEvent.getMailMessageId();
	boolean reportExists = false;
	// A null message id cannot be looked up, so it counts as not yet reported.
	if (mailMessageId != null) {
	    reportExists = messagingService.hasMailMessageAssignedExtIdInDomain(mailMessageId, 
	        "issue_id", HistoryMode.ALL);
	}
	
	// If the message already carries an issue id, nothing is sent, so a repeated event does not
	// create a second issue.
	if (!reportExists) {
	    Issue issue = new Issue(issuePostedEvent.getSubject(), issuePostedEvent.getBody(), 
		        issuePostedEvent.getUserId(), issuePostedEvent.getPortalCategoryId());
	    String issueId = issueStorageConnector.reportIssue(issue);
	    // Without a message id the issue is still created but stays untagged, so later replies
	    // cannot locate it.
	    if (mailMessageId != null) {
		// Refuses to tag when another message already holds this issue id, keeping each issue id
		// on at most one message.
		if (messagingService.existsMailMessageWithExtIdInDomain(issueId, 
			"issue_id", HistoryMode.ALL)) {
		    throw new ExtIdInDomainAlreadyAssignedException(issueId, "issue_id");
		} else {
		    messagingService.addExtIdToMailMessage(mailMessageId, issueId, 
			    "issue_id");
		}
	    }
	}
    }


    @Override
    public void afterPropertiesSet() {
	Assert.notNull(issueStorageConnector, "issueStorageConnector required");
	Assert.notNull(messagingService, "messagingService required");
    }
    
    // -- ACCESSOR METHODS --
    
    public void setMessagingService(MailMessagingService messagingService) {
	this.messagingService = messagingService;
    }

    public void setIssueStorageConnector(
	    IssueStorageConnector issueStorageConnector) {
	this.issueStorageConnector = issueStorageConnector;
    }

}
