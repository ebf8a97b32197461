/*
 * Tests how IssuePostedEventListener.handleEvent behaves, using mocked storage and messaging
 * collaborators and two paths chosen by the event's reply flag. For a new issue, the listener must
 * report an Issue to storage, confirm that no mail message already carries the returned id in the
 * "issue_id" domain, then attach that id to the event's mail message; a null mail message id skips
 * the messaging calls. For a reply, it resolves the thread root, reads the root's "issue_id",
 * posts an IssueReply and links the reply id under "issue_reply_id". Failure tests make one
 * collaborator throw and expect that exception out of handleEvent.
 */
package pl.edu.sybeto.synat.issueprocessor.impl;

import static org.mockito.Matchers.refEq;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Date;

import org.mockito.InOrder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.issue.exception.IssueHandlerException;
import pl.edu.sybeto.synat.issue.model.IssueReply;
import pl.edu.sybeto.synat.messaging.HistoryMode;
import pl.edu.sybeto.synat.messaging.exceptions.ExtIdInDomainAlreadyAssignedException;
import pl.edu.sybeto.synat.messaging.exceptions.MessageHasDomainIdAssignedException;
import pl.edu.sybeto.synat.messaging.model.IssuePostedEvent;

/**
 * Tests - issue posted event listener
 */
public class IssuePostedEventListenerTest extends IssueProcessorTestCommon {

    protected Logger logger = LoggerFactory.getLogger(IssuePostedEventListenerTest.class);

    /**
     * Rebuilt before every test method by the inherited setUp, so stubbing and state never carry
     * over between tests.
     */
    IssuePostedEvent event;
    IssuePostedEventListener eventListener;

    /**
     * Runs inside the base setUp; super must come first because it creates the mocks that are
     * injected here.
     */
    @Override
    void prepareServices() {
        super.prepareServices();
        eventListener = new IssuePostedEventListener();
        eventListener.setIssueStorageConnector(issueStorageConnectorMock);
        eventListener.setMessagingService(messagingServiceMock);
    }

    @Override
    void setupData() {
        super.setupData();
        // The event's body, user id and the subject and category set later match the fields of the
        // fixture Issue, so the Issue the listener builds can match it.
        event = new IssuePostedEvent(new Date(), SERVICE_ID, null);
        event.setBody(EVENT_BODY);
        event.setMailMessageId(MAIL_MESSAGE_ID_1);
        event.setUserId(USER_ID1);
    }


    @Test
    public void shouldReportIssueCheckExtIdAndUpdateMsgIdOnHandleReportEvent() {

        // refEq compares the Issue field by field but skips "timestamp", so the listener's Issue
        // matches the fixture whatever its timestamp.
        when(issueStorageConnectorMock.reportIssue(refEq(issue, "timestamp"))).thenReturn(ISSUE_ID1);
        // Returning false means the new issue id is not yet linked to any message, which lets the
        // flow go on to addExtIdToMailMessage.
        when(messagingServiceMock.existsMailMessageWithExtIdInDomain(ISSUE_ID1, "issue_id", HistoryMode.ALL)).thenReturn(false);

        event.setSubject(EVENT_SUBJECT);
        event.setReply(false);
        event.setPortalCategoryId(CATEGORY_ID1);

        eventListener.handleEvent(event);

        verify(issueStorageConnectorMock).reportIssue(refEq(issue, "timestamp"));

        // InOrder makes the test fail if the duplicate check runs after the id has been attached
        // rather than before.
        InOrder msgSrvInOrderMock = inOrder(messagingServiceMock);
        msgSrvInOrderMock.verify(messagingServiceMock).existsMailMessageWithExtIdInDomain(ISSUE_ID1, "issue_id", HistoryMode.ALL);
        msgSrvInOrderMock.verify(messagingServiceMock).addExtIdToMailMessage(MAIL_MESSAGE_ID_1, ISSUE_ID1, "issue_id");

    }

    @Test
    public void shouldReportIssueOnHandleReportEventWithNullMsgId() {

        when(issueStorageConnectorMock.reportIssue(refEq(issue, "timestamp"))).thenReturn(ISSUE_ID1);

        event.setSubject(EVENT_SUBJECT);
        event.setReply(false);
        event.setPortalCategoryId(CATEGORY_ID1);
        // Without a mail message id there is nothing to link, so the report still happens but no
        // messaging call is expected.
        event.setMailMessageId(null);

        eventListener.handleEvent(event);

        verify(issueStorageConnectorMock).reportIssue(refEq(issue, "timestamp"));

        // times(0) asserts that neither the duplicate check nor the linking call happened.
        verify(messagingServiceMock, times(0)).existsMailMessageWithExtIdInDomain(ISSUE_ID1, "issue_id", HistoryMode.ALL);
        verify(messagingServiceMock, times(0)).addExtIdToMailMessage(null, ISSUE_ID1, "issue_id");

    }

    /**
     * Expects a storage failure during reporting to leave handleEvent unhandled, with no wrapping.
     */
    @Test(expectedExceptions = IssueHandlerException.class)
    public void shouldThrowExcOnIssueHandlingSrvFailWhenHandleReportEvent() {

        when(issueStorageConnectorMock.reportIssue(issue)).thenThrow(new IssueHandlerException());

        callHandleReportEvent();
    }

    /**
     * The duplicate check passes, but addExtIdToMailMessage cannot find the mail message; the
     * NotFoundException must surface to the caller.
     */
    @Test(expectedExceptions = NotFoundException.class)
    public void shouldThrowExcOnHandleReportEventWithNoMM() {

        when(issueStorageConnectorMock.reportIssue(issue)).thenReturn(ISSUE_ID1);
        when(messagingServiceMock.existsMailMessageWithExtIdInDomain(ISSUE_ID1, "issue_id", HistoryMode.ALL)).thenReturn(false);
        doThrow(new NotFoundException(MAIL_MESSAGE_ID_1)).when(messagingServiceMock).addExtIdToMailMessage(MAIL_MESSAGE_ID_1, ISSUE_ID1, "issue_id");

        callHandleReportEvent();
    }

    /**
     * Here the mail message already holds an id in the domain, and addExtIdToMailMessage rejects
     * it.
     */
    @Test(expectedExceptions = MessageHasDomainIdAssignedException.class)
    public void shouldThrowExcOnHandleReportEventWithMMDomainIdAssigned() {

        when(issueStorageConnectorMock.reportIssue(issue)).thenReturn(ISSUE_ID1);
        when(messagingServiceMock.existsMailMessageWithExtIdInDomain(ISSUE_ID1, "issue_id", HistoryMode.ALL)).thenReturn(false);
        doThrow(new MessageHasDomainIdAssignedException()).when(messagingServiceMock).addExtIdToMailMessage(MAIL_MESSAGE_ID_1, ISSUE_ID1, "issue_id");

        callHandleReportEvent();
    }

    /**
     * The duplicate check returns true, so the listener itself must raise
     * ExtIdInDomainAlreadyAssignedException for an issue id that is already used.
     */
    @Test(expectedExceptions = ExtIdInDomainAlreadyAssignedException.class)
    public void shouldThrowExcOnHandleReportEventWithExistingIssueId() {

        when(issueStorageConnectorMock.reportIssue(issue)).thenReturn(ISSUE_ID1);
        when(messagingServiceMock.existsMailMessageWithExtIdInDomain(ISSUE_ID1, "issue_id", HistoryMode.ALL)).thenReturn(true);

        callHandleReportEvent();
    }


    /**
     * Same expected exception as the test above, but here it comes from addExtIdToMailMessage
     * after the duplicate check has passed.
     */
    @Test(expectedExceptions = ExtIdInDomainAlreadyAssignedException.class)
    public void shouldThrowExcOnHandleReportEventWithMMExtIdExists() {

        when(issueStorageConnectorMock.reportIssue(issue)).thenReturn(ISSUE_ID1);

        when(messagingServiceMock.existsMailMessageWithExtIdInDomain(ISSUE_ID1, "issue_id", HistoryMode.ALL)).thenReturn(false);
        doThrow(new ExtIdInDomainAlreadyAssignedException()).when(messagingServiceMock).addExtIdToMailMessage(MAIL_MESSAGE_ID_1, ISSUE_ID1, "issue_id");

        callHandleReportEvent();
    }


    /**
     * Shared driver for the report-path failure tests: it fills in the non-reply fields the
     * fixture Issue needs, stubs the report to return ISSUE_ID1 and calls handleEvent.
     */
    private void callHandleReportEvent() {
        when(issueStorageConnectorMock.reportIssue(issue)).thenReturn(ISSUE_ID1);

        event.setSubject(EVENT_SUBJECT);
        event.setReply(false);
        event.setPortalCategoryId(CATEGORY_ID1);

        eventListener.handleEvent(event);
    }




    /**
     * Reply path: mail message id -> thread root -> issue id stored on the root -> reply posted to
     * storage -> reply id linked back to the original mail message.
     */
    @Test
    public void shouldFindIssueIdSendIssueReplyCheckReplyIdAndUpdateMessageOnHandleReplyEvent() {

        // The replyToIssue stub matches by equals, so the listener must build an IssueReply equal
        // to this one, with ISSUE_ID1 and the event body.
        IssueReply issueReply = new IssueReply(ISSUE_ID1, EVENT_BODY);

        when(issueStorageConnectorMock.replyToIssue(ISSUE_ID1, issueReply)).thenReturn(ISSUE_REPLY_ID1);

        when(messagingServiceMock.getThreadRootId(MAIL_MESSAGE_ID_1, HistoryMode.ALL)).thenReturn(ROOT_MAIL_MESSAGE_ID1);
        when(messagingServiceMock.getExtIdInDomainForMailMessage(ROOT_MAIL_MESSAGE_ID1, "issue_id", HistoryMode.ALL)).thenReturn(ISSUE_ID1);
        // False means the new reply id is not yet linked anywhere, so linking may go ahead.
        when(messagingServiceMock.existsMailMessageWithExtIdInDomain(ISSUE_REPLY_ID1, "issue_reply_id", HistoryMode.ALL)).thenReturn(false);

        event.setReply(true);

        eventListener.handleEvent(event);

        // This InOrder covers only the messaging mock, so the replyToIssue check between these
        // lines proves the call happened but not where it falls in the order.
        InOrder msgSrvInOrderMock = inOrder(messagingServiceMock);
        msgSrvInOrderMock.verify(messagingServiceMock).getThreadRootId(MAIL_MESSAGE_ID_1, HistoryMode.ALL);
        msgSrvInOrderMock.verify(messagingServiceMock).getExtIdInDomainForMailMessage(ROOT_MAIL_MESSAGE_ID1, "issue_id", HistoryMode.ALL);
        verify(issueStorageConnectorMock).replyToIssue(ISSUE_ID1, issueReply);
        msgSrvInOrderMock.verify(messagingServiceMock).existsMailMessageWithExtIdInDomain(ISSUE_REPLY_ID1, "issue_reply_id", HistoryMode.ALL);
        msgSrvInOrderMock.verify(messagingServiceMock).addExtIdToMailMessage(MAIL_MESSAGE_ID_1, ISSUE_REPLY_ID1, "issue_reply_id");

    }

    /**
     * The first step of the reply path fails, and nothing later should mask the NotFoundException.
     */
    @Test(expectedExceptions = NotFoundException.class)
    public void shouldThrowExcOnThreadRootNotFoundWhenHandleReplyEvent() {

        doThrow(new NotFoundException(MAIL_MESSAGE_ID_1)).when(messagingServiceMock).getThreadRootId(MAIL_MESSAGE_ID_1, HistoryMode.ALL);

        event.setReply(true);

        eventListener.handleEvent(event);
    }

    /**
     * The thread root resolves, but it carries no "issue_id", so the reply cannot be tied to an
     * issue.
     */
    @Test(expectedExceptions = NotFoundException.class)
    public void shouldThrowExcOnGetMMExtIdNotFoundWhenHandleReplyEvent() {

        when(messagingServiceMock.getThreadRootId(MAIL_MESSAGE_ID_1, HistoryMode.ALL)).thenReturn(ROOT_MAIL_MESSAGE_ID1);

        doThrow(new NotFoundException(MAIL_MESSAGE_ID_1)).when(messagingServiceMock).getExtIdInDomainForMailMessage(ROOT_MAIL_MESSAGE_ID1, "issue_id", HistoryMode.ALL);

        event.setReply(true);

        eventListener.handleEvent(event);
    }

    /**
     * issueReply is the base-class fixture, equal to the reply the listener builds from the event.
     */
    @Test(expectedExceptions = IssueHandlerException.class)
    public void shouldThrowExcOnIssueHandlingSrvFailWhenHandleReplyEvent() {

        when(messagingServiceMock.getThreadRootId(MAIL_MESSAGE_ID_1, HistoryMode.ALL)).thenReturn(ROOT_MAIL_MESSAGE_ID1);
        when(messagingServiceMock.getExtIdInDomainForMailMessage(ROOT_MAIL_MESSAGE_ID1, "issue_id", HistoryMode.ALL)).thenReturn(ISSUE_ID1);

        when(issueStorageConnectorMock.replyToIssue(ISSUE_ID1, issueReply)).thenThrow(new IssueHandlerException());

        event.setReply(true);

        eventListener.handleEvent(event);

    }

    /**
     * The reply is stored, and then linking its id to the mail message fails because the message
     * already holds a domain id.
     */
    @Test(expectedExceptions = MessageHasDomainIdAssignedException.class)
    public void shouldThrowExcOnHandleReplyEventWithMMDomainIdAssigned() {

        when(messagingServiceMock.getThreadRootId(MAIL_MESSAGE_ID_1, HistoryMode.ALL)).thenReturn(ROOT_MAIL_MESSAGE_ID1);
        when(messagingServiceMock.getExtIdInDomainForMailMessage(ROOT_MAIL_MESSAGE_ID1, "issue_id", HistoryMode.ALL)).thenReturn(ISSUE_ID1);
        when(issueStorageConnectorMock.replyToIssue(ISSUE_ID1, issueReply)).thenReturn(ISSUE_REPLY_ID1);

        when(messagingServiceMock.existsMailMessageWithExtIdInDomain(ISSUE_ID1, "issue_id", HistoryMode.ALL)).thenReturn(false);
        doThrow(new MessageHasDomainIdAssignedException()).when(messagingServiceMock).addExtIdToMailMessage(MAIL_MESSAGE_ID_1, ISSUE_REPLY_ID1, "issue_reply_id");


        event.setReply(true);
        eventListener.handleEvent(event);
    }

    /**
     * Linking the reply id fails in addExtIdToMailMessage because the id is already assigned in
     * the domain.
     */
    @Test(expectedExceptions = ExtIdInDomainAlreadyAssignedException.class)
    public void shouldThrowExcOnHandleReplyEventWithMMExtIdExists() {

        when(messagingServiceMock.getThreadRootId(MAIL_MESSAGE_ID_1, HistoryMode.ALL)).thenReturn(ROOT_MAIL_MESSAGE_ID1);
        when(messagingServiceMock.getExtIdInDomainForMailMessage(ROOT_MAIL_MESSAGE_ID1, "issue_id", HistoryMode.ALL)).thenReturn(ISSUE_ID1);
        when(issueStorageConnectorMock.replyToIssue(ISSUE_ID1, issueReply)).thenReturn(ISSUE_REPLY_ID1);

        when(messagingServiceMock.existsMailMessageWithExtIdInDomain(ISSUE_ID1, "issue_id", HistoryMode.ALL)).thenReturn(false);
        doThrow(new ExtIdInDomainAlreadyAssignedException()).when(messagingServiceMock).addExtIdToMailMessage(MAIL_MESSAGE_ID_1, ISSUE_REPLY_ID1, "issue_reply_id");


        event.setReply(true);
        eventListener.handleEvent(event);
    }

    /**
     * The duplicate check for "issue_reply_id" returns true, so the reply id is already used and
     * the listener must refuse to link it.
     */
    @Test(expectedExceptions = ExtIdInDomainAlreadyAssignedException.class)
    public void shouldThrowExcOnHandleReplyEventWithExistsingReplyId() {

        when(messagingServiceMock.getThreadRootId(MAIL_MESSAGE_ID_1, HistoryMode.ALL)).thenReturn(ROOT_MAIL_MESSAGE_ID1);
        when(messagingServiceMock.getExtIdInDomainForMailMessage(ROOT_MAIL_MESSAGE_ID1, "issue_id", HistoryMode.ALL)).thenReturn(ISSUE_ID1);
        when(issueStorageConnectorMock.replyToIssue(ISSUE_ID1, issueReply)).thenReturn(ISSUE_REPLY_ID1);
        when(messagingServiceMock.existsMailMessageWithExtIdInDomain(ISSUE_REPLY_ID1, "issue_reply_id", HistoryMode.ALL)).thenReturn(true);


        event.setReply(true);

        eventListener.handleEvent(event);
    }

    /**
     * Passes only if afterPropertiesSet throws nothing once both collaborators have been injected
     * in prepareServices.
     */
    @Test
    public void testAfterPropertiesSet() {
        eventListener.afterPropertiesSet();
    }


}
