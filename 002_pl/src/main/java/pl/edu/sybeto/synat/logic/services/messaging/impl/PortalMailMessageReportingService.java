/*
 * Routes issue-report mail between portal users and one configured issue-handler interlocutor.
 * sendReport sends a user's report to the handler, receiveReportReply delivers a handler's reply
 * back to a given receiver, and sendReportReply lets a user answer an earlier message, again
 * addressed to the handler. Each path builds a header map that tags the message's role and passes
 * it, with an empty flag array, to the injected MailMessageService, returning the new message id.
 * afterPropertiesSet requires both the service and the handler to be set.
 */
package pl.edu.sybeto.synat.logic.services.messaging.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.logic.services.messaging.MailMessageReportingService;
import pl.edu.sybeto.synat.logic.services.messaging.MailMessageService;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxAccessException;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.IssueHandlerInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.IssueMailMessageData;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;

/**
 * Service used for manipulating mail messages directed to issue handler (actually message sender is a portal user 
 * reporting some issue, so maybe mail should be named: mail from portal user to issue handler).
 * 
 */
public class PortalMailMessageReportingService implements InitializingBean, MailMessageReportingService {

    protected  Logger logger = LoggerFactory.getLogger(PortalMailMessageReportingService.class);

    private MailMessageService mailMessageService; 
    private IssueHandlerInterlocutor issueHandlerInterlocutor;
    
    // ----------------------------- PUBLIC METHODS --------------------------------
    
    @Override
    public String sendReport(IssueMailMessageData tmpIssue, Interlocutor reportSender, String hiddenInfo) {
       // Passing a null link means the four-argument overload adds no "emailActionLink" header.
       return sendReport(tmpIssue, reportSender, hiddenInfo, null);
    }

    @Override
    public String sendReport(IssueMailMessageData tmpIssue, Interlocutor reportSender, String hiddenInfo, String notificationDisableLink) {
        Map<String, String> headers = new HashMap<String, String>();
        // The portal user id is stored under "senderEmail", and the category and hidden info
        // travel as headers rather than in the body.
        headers.put("senderEmail", tmpIssue.getPortalUserId());
        headers.put("categoryId", tmpIssue.getPortalCategoryId());
        headers.put("hiddenInfo", hiddenInfo);

        // isNotEmpty rejects both null and "", so the action-link header appears only when a real
        // link is supplied.
        if(StringUtils.isNotEmpty(notificationDisableLink)){
            headers.put("emailActionLink", notificationDisableLink);
        }

        // The single recipient is always the configured issue handler, and the reporting
        // interlocutor is the sender.
        String msgId = mailMessageService.sendMailMessage(tmpIssue.getTitle(), tmpIssue.getDescription(), reportSender, Collections.singletonList(issueHandlerInterlocutor), headers, new MailMessageFlag[0]);
        return msgId;
    }
    
    @Override
    public String receiveReportReply(String primaryReportMailId, String issueReplyId, String subject, String body, Interlocutor receiver) throws MailMessageDeliveryException {
        Map<String, String> headers = new HashMap<String, String>();
        // The external id domain and id pair ties this message to the handler-side reply id, while
        // "parentId" links it to the original report message.
        headers.put("externalIdDomain", "issue_reply_id");
        headers.put("externalId", issueReplyId);
        headers.put("parentId", primaryReportMailId);

        // Direction is reversed here: the issue handler is the sender and the given receiver is
        // the only recipient.
        String id = mailMessageService.sendMailMessage(subject, body, issueHandlerInterlocutor, Collections.singletonList(receiver), headers, new MailMessageFlag[0]);
        return id;
    }

    @Override
    public String sendReportReply(String parentMsgId, String subject, String body, InternalUserInterlocutor replySender) throws MailMessageDeliveryException, MailboxAccessException {
        Map<String, String> headers = new HashMap<String, String>();
        // "reportReply" is a marker header whose presence alone matters; its value is empty.
        headers.put("reportReply", "");

        // The reply is threaded under parentMsgId by the mail service and addressed back to the
        // issue handler.
        return mailMessageService.replyOnMailMessage(parentMsgId, subject, body, replySender, Collections.singletonList(issueHandlerInterlocutor), headers, new MailMessageFlag[0]);
    }
    
    // ----------------------------- SETTERS --------------------------------
    
    public void setMailMessageService(MailMessageService mailMessageService) {
        this.mailMessageService = mailMessageService;
    }
    
    public void setIssueHandlerInterlocutor(IssueHandlerInterlocutor issueHandlerInterlocutor) {
        this.issueHandlerInterlocutor = issueHandlerInterlocutor;
    }

    // ----------------------------- OTHER --------------------------------
    
    @Override
    public void afterPropertiesSet() {
        // Failing here during container initialisation stops a bean with missing collaborators
        // from being used.
        Assert.notNull(this.mailMessageService, "mailMessageService required");
        Assert.notNull(this.issueHandlerInterlocutor, "issueHandlerUser required");
    }

}
