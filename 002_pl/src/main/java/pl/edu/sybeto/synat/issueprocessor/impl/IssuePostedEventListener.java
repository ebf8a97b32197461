/*
 * Routes each posted-issue event either to a new report or to a reply on an existing issue in the
 * issue tracker, and records the tracker's ids on the matching mail messages through the messaging
 * service. handleEvent picks processReport or processReply from isReply, and turns the tracker's
 * authentication, connection and unreachable failures into RecoverableBusinessException after
 * logging them. Both collaborators come in through setters and are checked for null in
 * afterPropertiesSet. Report ids are kept in the "issue_id" domain and reply ids in
 * "issue_reply_id".
 */
package pl.edu.sybeto.synat.issueprocessor.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.exception.RecoverableBusinessException;
import pl.edu.sybeto.synat.events.Event;
import pl.edu.sybeto.synat.events.EventHandler;
import pl.edu.sybeto.synat.issue.IssueStorageConnector;
import pl.edu.sybeto.synat.issue.exception.AuthenticationFailedHandlerException;
import pl.edu.sybeto.synat.issue.exception.ConnectionErrorHandlerException;
import pl.edu.sybeto.synat.issue.exception.ServiceUnreachableHandlerException;
import pl.edu.sybeto.synat.issue.model.Issue;
import pl.edu.sybeto.synat.issue.model.IssueReply;
import pl.edu.sybeto.synat.messaging.HistoryMode;
import pl.edu.sybeto.synat.messaging.MailMessagingService;
import pl.edu.sybeto.synat.messaging.exceptions.ExtIdInDomainAlreadyAssignedException;
import pl.edu.sybeto.synat.messaging.exceptions.MailMessageHasNoDomainIdException;
import pl.edu.sybeto.synat.messaging.model.IssuePostedEvent;

/**
 * Listens on the message bus and reports incoming issues to the handling service.
 * Storing id from handling service back do issue's metadata via messaging service is also handled here. 
 */
public class IssuePostedEventListener implements InitializingBean, EventHandler {

    protected Logger logger = LoggerFactory.getLogger(IssuePostedEventListener.class);


    private IssueStorageConnector issueStorageConnector;

    private MailMessagingService messagingService;

    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.events.EventHandler#handleEvent(pl.edu.sybeto.synat.events.Event)
     */
    public void handleEvent(Event event) {
        // The cast sits outside the try block, so an event of another type fails with
        // ClassCastException rather than a recoverable exception.
        IssuePostedEvent issuePostedEvent = (IssuePostedEvent) event;
        try {
            if (!issuePostedEvent.isReply()) {

                processReport(issuePostedEvent);

            } else {
                processReply(issuePostedEvent);
            }
        } catch (AuthenticationFailedHandlerException afhe) {
            logger.error("Issue tracker authentication failed!");
            // Only these three tracker exceptions become recoverable, with the original kept as
            // cause; others, such as ExtIdInDomainAlreadyAssignedException, pass through
            // unchanged.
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

        // get mail message in whose thread this reply was send
        String rootMsgId =    messagingService.getThreadRootId(issuePostedEvent.getMailMessageId(), HistoryMode.ALL);

        String issueId;
        try {
            // The issue id is read from the thread root rather than from the reply, because
            // processReport stores "issue_id" on the original report message.
            issueId = messagingService.getExtIdInDomainForMailMessage(rootMsgId,"issue_id", HistoryMode.ALL);
        } catch (MailMessageHasNoDomainIdException excp) {
            // we may not have report for comment, but we won't lose this information;
            // users should pay more attention to ui reporting process :-)
            Issue artificialIssue = new Issue(
                    "Oczekuje na aktualizację", "UWAGA: odebrano komentarz bez zgłoszenia",
                    issuePostedEvent.getUserId(), "category");

            // With no issue id on the root, a placeholder issue is filed under the replying user
            // and linked to the root, so later replies in the same thread find it instead of
            // creating another.
            issueId = issueStorageConnector.reportIssue(artificialIssue);
            messagingService.addExtIdToMailMessage(rootMsgId, issueId,"issue_id");
        }

        // The tracker returns a new reply id for the posted body, which the following check keeps
        // from being linked to a second message.
        String issueReplyId = issueStorageConnector.replyToIssue(issueId, new IssueReply(issueId, issuePostedEvent.getBody()));
        // The search covers all history, so a reply id already on any mail message stops the
        // method before linking.
        if (messagingService.existsMailMessageWithExtIdInDomain(issueReplyId, "issue_reply_id", HistoryMode.ALL)) {
            //TODO handle
            throw new ExtIdInDomainAlreadyAssignedException(issueReplyId,
                    "issue_reply_id");
        } else {
            messagingService.addExtIdToMailMessage(issuePostedEvent.getMailMessageId(), issueReplyId, "issue_reply_id");
        }
    }

    private void processReport(IssuePostedEvent issuePostedEvent) {

        // A null id still lets the issue be reported below, but no link to a mail message is
        // stored.
        String mailMessageId = issuePostedEvent.getMailMessageId();

        // check if report message send id was already reported
        if(mailMessageId!=null && messagingService.hasMailMessageAssignedExtIdInDomain(
                    mailMessageId, "issue_id", HistoryMode.ALL))
        {
            // TODO check if issue is properly stored in handling system?

            messagingService.getExtIdInDomainForMailMessage(
            		mailMessageId, "issue_id", HistoryMode.ALL);


        // process new message (not stored as reply)
        } else {

            // Subject, body and user come straight from the event, and the portal category id
            // becomes the issue category.
            Issue issue = new Issue(
                    issuePostedEvent.getSubject(),
                    issuePostedEvent.getBody(),
                    issuePostedEvent.getUserId(),
                    issuePostedEvent.getPortalCategoryId());

            String issueId = issueStorageConnector.reportIssue(issue);

            if (mailMessageId!=null) {
                // As with replies, a tracker id already held by any mail message throws instead of
                // being linked a second time.
                if (messagingService.existsMailMessageWithExtIdInDomain(issueId, "issue_id", HistoryMode.ALL)) {
                    throw new ExtIdInDomainAlreadyAssignedException(issueId,
                            "issue_id");
                } else {
                    messagingService.addExtIdToMailMessage(mailMessageId, issueId, "issue_id");
                }
            }
        }
    }

    @Override
    public void afterPropertiesSet() {
        // Spring calls this after the setters, so a missing collaborator fails at startup rather
        // than on the first event.
        Assert.notNull(issueStorageConnector,"issueStorageConnector required");
        Assert.notNull(messagingService ,"messagingService required");
    }

    /* setters and getters */
    public void setMessagingService(MailMessagingService messagingService) {
        this.messagingService = messagingService;
    }

    public void setIssueStorageConnector(IssueStorageConnector issueStorageConnector) {
        this.issueStorageConnector = issueStorageConnector;
    }


}
