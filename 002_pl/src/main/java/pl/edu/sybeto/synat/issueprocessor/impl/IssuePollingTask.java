/*
 * Forwards replies polled from an external issue storage to the mail messaging service as replies
 * to the report message that each issue belongs to. pollIssues drives the cycle: it fetches new
 * replies, drops those written by the configured reporter id and sorts the rest by timestamp. It
 * then matches each reply to exactly one report message through its issue id and passes it on.
 * Failures are handled per reply and logged with their stack trace, so one bad reply does not stop
 * the rest. Collaborators and the reporter id are injected through setters and checked by
 * afterPropertiesSet.
 */
package pl.edu.sybeto.synat.issueprocessor.impl;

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

import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.issue.IssueStorageConnector;
import pl.edu.sybeto.synat.issue.exception.IssueHandlerException;
import pl.edu.sybeto.synat.issue.model.IssueReply;
import pl.edu.sybeto.synat.messaging.HistoryMode;
import pl.edu.sybeto.synat.messaging.MailMessagingService;
import pl.edu.sybeto.synat.messaging.exceptions.ExtIdInDomainAlreadyAssignedException;
import pl.edu.sybeto.synat.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.messaging.model.IssueHandlerInterlocutor;
import pl.edu.sybeto.synat.messaging.model.MailMessage;

/**
 * Task for polling new issue replies and translation of them to {@link MailMessage} sent to SYNAT Reporter.
 */
public class IssuePollingTask implements InitializingBean {

    private IssueStorageConnector issueStorageConnector;

    private MailMessagingService mailMessagingService;

    /**
     * Author id whose replies are dropped before forwarding, compared with equals against each
     * reply's author id.
     */
    private String synatReporterId;

    private MessageSource messages;

    private IssueHandlerInterlocutor issueHandlerInterlocutor;

    protected Logger logger = LoggerFactory.getLogger(IssuePollingTask.class);

    /**
     * Process all new issue replies from external issue storage and forward them to all interested subscribers of
     * corresponding report message (replies authored by the SYNAT Reporter itself are excluded)
     * 
     * @throws IssueHandlerException
     *             in case of any internal problem
     * @throws NotFoundException
     *             in case of a missing message
     * @throws MailMessageDeliveryException
     *             in case of any error during sending notification to subscribers
     */
    public void pollIssues() throws IssueHandlerException, NotFoundException, MailMessageDeliveryException {
        // The returned list is filtered and sorted in place below, so the connector has to return
        // a modifiable list.
        List<IssueReply> newIssueReplies = issueStorageConnector.pollNewIssueReplies();
        removeUserRepliesAndSortNewestFirst(newIssueReplies);
        // The debug line is written only when at least one reply is left after filtering.
        if (!newIssueReplies.isEmpty()) {
            logger.debug("Begin polling issues {}", new Date());
            for (IssueReply issueReply : newIssueReplies) {
                try {
                    MailMessage issueReportMsg = loadAndVerifyRelatedReportMailMessage(issueReply);
                    // The reply is sent under the report message's id and subject, with the
                    // reply's own reference id and contents. The recipient is the report message's
                    // first receiver, cast to InternalUserInterlocutor. A receiver of another type
                    // throws ClassCastException, which the last handler below catches.
                    mailMessagingService.receiveReportReply(
                        issueReportMsg.getId(),
                        issueReply.getReferenceId(),
                        issueReportMsg.getSubject(),
                        issueReply.getContents(),
                        (InternalUserInterlocutor) issueReportMsg.getReceivers().get(0));
                }catch(NotFoundException nfe){
                    logger.error("Report message for issue {} not found.", issueReply.getIssueId());
                    logError(nfe);
                }catch(ExtIdInDomainAlreadyAssignedException daee){
                    logger.error("Too many messages for issue {}.", issueReply.getIssueId());
                    logError(daee);
                }catch(MailMessageDeliveryException mmde){
                    logger.error("Error during reply message delivery for issue reply {}.", issueReply.getReferenceId());
                    logError(mmde);
                }catch(Exception e){
                    logger.error("Unknown exception occurred while managing new reply {}", issueReply.getReferenceId());
                    logError(e);
                }
            }
        }
    }
    
    /**
     * Writes the full stack trace into a string and logs it as one error entry, after the short
     * message the caller has already logged.
     */
    private void logError(Exception excp){
        final StringWriter stackTrace = new StringWriter();
        excp.printStackTrace(new PrintWriter(stackTrace));
        logger.error(stackTrace.toString());    
    }

    /**
     * Looks up messages whose external id in the "issue_id" domain equals the reply's issue id,
     * across all history. A null or empty result throws NotFoundException, and two or more
     * messages throw ExtIdInDomainAlreadyAssignedException, so only a single match is returned.
     */
    private MailMessage loadAndVerifyRelatedReportMailMessage(IssueReply issueReply) {
        List<MailMessage> potentialReportMessages =
                mailMessagingService.getMailMessagesByExtIdInDomain(issueReply.getIssueId(), "issue_id", HistoryMode.ALL);
        if (potentialReportMessages == null || potentialReportMessages.size() == 0) {
            throw new NotFoundException(issueReply.getIssueId());
        }
        if (potentialReportMessages.size() > 1) {
            throw new ExtIdInDomainAlreadyAssignedException("issue_id", issueReply.getIssueId());
        }
        return potentialReportMessages.get(0);
    }

    /**
     * Both steps change the caller's list. BeanComparator orders by the natural ordering of the
     * timestamp property, which is ascending, so the earliest reply comes first: replies with
     * timestamps 30, 10 and 20 are handled as 10, 20, 30.
     */
    private void removeUserRepliesAndSortNewestFirst(List<IssueReply> newIssueReplies) {
        // skip replies authored by the SYNAT Reporter itself
        CollectionUtils.filter(newIssueReplies, new Predicate() {
            public boolean evaluate(Object object) {
                IssueReply reply = (IssueReply) object;
                // Returning false makes CollectionUtils.filter remove the reply. equals is called
                // on the reply's author id, so that id has to be non-null.
                if (reply.getAuthorId().equals(synatReporterId))
                    return false;
                return true;
            }
        });

        // sort by timestamp so that replies are delivered in order
        Collections.sort(newIssueReplies, new BeanComparator("timestamp"));
    }

    /**
     * Spring calls this after injection. Each of the five properties must be set, or
     * Assert.notNull throws IllegalArgumentException with the given message and the bean fails to
     * initialise.
     */
    @Override
    public void afterPropertiesSet() {
        Assert.notNull(issueStorageConnector, "issueStorageConnector required");
        Assert.notNull(issueHandlerInterlocutor, "issueHandlerInterlocutor required");
        Assert.notNull(mailMessagingService, "messagingServiceMock required");
        Assert.notNull(synatReporterId, "synatReporterName required");
        Assert.notNull(messages, "messages source required");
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

    public void setIssueHandlerInterlocutor(IssueHandlerInterlocutor issueHandlerInterlocutor) {
        this.issueHandlerInterlocutor = issueHandlerInterlocutor;
    }

    public IssueHandlerInterlocutor getIssueHandlerInterlocutor() {
        return issueHandlerInterlocutor;
    }

    public void setMessages(MessageSource messages) {
        this.messages = messages;
    }

    /**
     * Required, because afterPropertiesSet rejects a null reporter id.
     */
    public void setSynatReporterId(String synatReporterId) {
        this.synatReporterId = synatReporterId;
    }
}
