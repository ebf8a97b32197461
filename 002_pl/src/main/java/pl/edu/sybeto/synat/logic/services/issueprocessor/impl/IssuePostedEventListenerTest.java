/*
 * Unit tests for IssuePostedEventListener, driven by the mocks and data from
 * IssueProcessorTestCommon, that pin down the two paths through handleEvent. When the event is not
 * a reply, the listener is expected to report a new issue, check that the returned id is not yet
 * used in the "issue_id" domain, and attach that id to the event's mail message. When it is a
 * reply, it is expected to resolve the thread root, read the root's issue id, post an IssueReply
 * and attach the reply id under "issue_reply_id". The failure tests check that exceptions from
 * either mock, or raised by the listener on a taken id, reach the caller.
 */
package pl.edu.sybeto.synat.logic.services.issueprocessor.impl;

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

import pl.edu.sybeto.synat.logic.services.issue.exception.IssueHandlerException;
import pl.edu.sybeto.synat.logic.services.issue.model.IssueReply;
import pl.edu.sybeto.synat.logic.services.messaging.HistoryMode;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.ExtIdInDomainAlreadyAssignedException;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MessageHasDomainIdAssignedException;
import pl.edu.sybeto.synat.logic.services.messaging.model.IssuePostedEvent;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

public class IssuePostedEventListenerTest extends IssueProcessorTestCommon {

	/**
	 * Hides the logger field inherited from IssueProcessorTestCommon, so code in this class logs
	 * under this class's own name.
	 */
	protected Logger logger = LoggerFactory.getLogger(IssuePostedEventListenerTest.class);

	/**
	 * Rebuilt before every test by setupData; each test then sets the subject, reply flag and
	 * category its case needs.
	 */
	IssuePostedEvent event;
	IssuePostedEventListener eventListener;
	
    /**
     * Runs the base setup first so the mocks exist before they are injected. A new listener is
     * built for every test, so no listener state carries from one test to the next.
     */
    @Override
    void prepareServices() {
    	super.prepareServices();
        eventListener = new IssuePostedEventListener();
        eventListener.setIssueStorageConnector(issueStorageConnectorMock);
        eventListener.setMessagingService(messagingServiceMock);
    }

    /**
     * Calls the base first so issue and issueReply exist. The event's body and user id are the
     * values used to build issue, which is what lets the reportIssue stubs match the Issue the
     * listener builds.
     */
    @Override
    void setupData() {
    	super.setupData();
    	event = new IssuePostedEvent(new Date(), SERVICE_ID, null);
    	event.setBody(EVENT_BODY);
    	event.setMailMessageId(MAIL_MESSAGE_ID_1);
    	event.setUserId(USER_ID1);
    }
	
	/**
	 * The listener must build an Issue equal field by field to the expected one, apart from its
	 * timestamp, because refEq compares fields by reflection and skips the named field.
	 */
	@Test
	public void shouldReportIssueCheckExtIdAndUpdateMsgIdOnHandleReportEvent() {
		
		// given
		when(issueStorageConnectorMock.reportIssue(refEq(issue, "timestamp"))).
			thenReturn(ISSUE_ID1);
		// Returning false means no mail message already carries ISSUE_ID1 in the "issue_id"
		// domain, so attaching it is allowed.
		when(messagingServiceMock.existsMailMessageWithExtIdInDomain(
				ISSUE_ID1, 
				"issue_id",
				HistoryMode.ALL)).
			thenReturn(false);
		event.setSubject(EVENT_SUBJECT);
		event.setReply(false);
		event.setPortalCategoryId(CATEGORY_ID1);
		
		// when
		eventListener.handleEvent(event);
		
		// then
		verify(issueStorageConnectorMock).reportIssue(refEq(issue, "timestamp"));
		// Only calls on messagingServiceMock are ordered: the existence check must come before
		// addExtIdToMailMessage, so a listener that attaches first fails here.
		InOrder msgSrvInOrderMock = inOrder(messagingServiceMock);
		msgSrvInOrderMock.verify(messagingServiceMock).existsMailMessageWithExtIdInDomain(
				ISSUE_ID1, 
				"issue_id",
				HistoryMode.ALL);
		msgSrvInOrderMock.verify(messagingServiceMock).addExtIdToMailMessage(MAIL_MESSAGE_ID_1,
				ISSUE_ID1, "issue_id");

	}
	
	/**
	 * With no mail message id there is nothing to link. The issue is still reported, but times(0)
	 * checks that neither messaging call happens with the arguments shown.
	 */
	@Test
	public void shouldReportIssueOnHandleReportEventWithNullMsgId() {
		
		// given
		when(issueStorageConnectorMock.reportIssue(refEq(issue, "timestamp"))).
			thenReturn(ISSUE_ID1);

		event.setSubject(EVENT_SUBJECT);
		event.setReply(false);
		event.setPortalCategoryId(CATEGORY_ID1);
		event.setMailMessageId(null);
		
		// when
		eventListener.handleEvent(event);
		
		// then
		verify(issueStorageConnectorMock).reportIssue(refEq(issue, "timestamp"));
		verify(messagingServiceMock, times(0)).existsMailMessageWithExtIdInDomain(ISSUE_ID1, 
				"issue_id", HistoryMode.ALL);
		verify(messagingServiceMock, times(0)).addExtIdToMailMessage(null,
				ISSUE_ID1, "issue_id");

	}
	
	/**
	 * reportIssue is stubbed to throw; the test passes when IssueHandlerException leaves
	 * callHandleReportEvent.
	 */
	@Test(expectedExceptions = {IssueHandlerException.class})
	public void shouldThrowExcOnIssueHandlingSrvFailWhenHandleReportEvent() {
		
		// given
		when(issueStorageConnectorMock.reportIssue(issue)).
			thenThrow(new IssueHandlerException());
		
		//when
		callHandleReportEvent();
	}

	/**
	 * The id is free, but the mail message to tag is missing, and the NotFoundException from
	 * addExtIdToMailMessage must propagate.
	 */
	@Test(expectedExceptions = {NotFoundException.class})
	public void shouldThrowExcOnHandleReportEventWithNoMM() {
		
		// given
		when(issueStorageConnectorMock.reportIssue(issue)).
			thenReturn(ISSUE_ID1);
		when(messagingServiceMock.existsMailMessageWithExtIdInDomain(
				ISSUE_ID1, 
				"issue_id",
				HistoryMode.ALL)).
			thenReturn(false);
		doThrow(new NotFoundException(MAIL_MESSAGE_ID_1)).when(messagingServiceMock).
			addExtIdToMailMessage(MAIL_MESSAGE_ID_1, ISSUE_ID1, "issue_id");

		//when
		callHandleReportEvent();
	}

	/**
	 * The mail message already holds an id in the domain; the exception from the messaging service
	 * must reach the caller.
	 */
	@Test(expectedExceptions = {MessageHasDomainIdAssignedException.class})
	public void shouldThrowExcOnHandleReportEventWithMMDomainIdAssigned() {
		
		// given
		when(issueStorageConnectorMock.reportIssue(issue)).
			thenReturn(ISSUE_ID1);
		when(messagingServiceMock.existsMailMessageWithExtIdInDomain(
				ISSUE_ID1, 
				"issue_id",
				HistoryMode.ALL)).
			thenReturn(false);
		doThrow(new MessageHasDomainIdAssignedException()).when(messagingServiceMock).
			addExtIdToMailMessage(MAIL_MESSAGE_ID_1, ISSUE_ID1, "issue_id");

		//when
		callHandleReportEvent();
	}

	/**
	 * Here the existence check returns true and addExtIdToMailMessage is not stubbed to throw, so
	 * the expected exception can only come from the listener reacting to that result.
	 */
	@Test(expectedExceptions = {ExtIdInDomainAlreadyAssignedException.class})
	public void shouldThrowExcOnHandleReportEventWithExistingIssueId() {
		
		// given
		when(issueStorageConnectorMock.reportIssue(issue)).
			thenReturn(ISSUE_ID1);
		when(messagingServiceMock.existsMailMessageWithExtIdInDomain(
				ISSUE_ID1, 
				"issue_id",
				HistoryMode.ALL)).
			thenReturn(true);

		//when
		callHandleReportEvent();
	}

	/**
	 * Same exception as above, but raised by addExtIdToMailMessage after the existence check has
	 * passed.
	 */
	@Test(expectedExceptions = {ExtIdInDomainAlreadyAssignedException.class})
	public void shouldThrowExcOnHandleReportEventWithMMExtIdExists() {
		
		// given
		when(issueStorageConnectorMock.reportIssue(issue)).
			thenReturn(ISSUE_ID1);
		when(messagingServiceMock.existsMailMessageWithExtIdInDomain(
				ISSUE_ID1, 
				"issue_id",
				HistoryMode.ALL)).
			thenReturn(false);
		doThrow(new ExtIdInDomainAlreadyAssignedException()).when(messagingServiceMock).
			addExtIdToMailMessage(MAIL_MESSAGE_ID_1, ISSUE_ID1, "issue_id");

		//when
		callHandleReportEvent();
	}

	/**
	 * Shared act step for the report failure tests: it stubs reportIssue with the plain issue
	 * argument, marks the event as a non-reply in CATEGORY_ID1 and hands it to the listener.
	 */
	private void callHandleReportEvent() {
		when(issueStorageConnectorMock.reportIssue(issue)).thenReturn(ISSUE_ID1);

		event.setSubject(EVENT_SUBJECT);
		event.setReply(false);
		event.setPortalCategoryId(CATEGORY_ID1);
		
		eventListener.handleEvent(event);
	}
	
    /**
     * The reply path traced with the constants: MAIL_MESSAGE_ID_1 leads to ROOT_MAIL_MESSAGE_ID1,
     * whose "issue_id" is ISSUE_ID1. Replying to that issue yields ISSUE_REPLY_ID1, which ends up
     * attached to MAIL_MESSAGE_ID_1 under "issue_reply_id".
     */
    @Test
	public void shouldFindIssueIdSendIssueReplyCheckReplyIdAndUpdateMessageOnHandleReplyEvent() {
		
    	// given
		IssueReply issueReply = new IssueReply(ISSUE_ID1, EVENT_BODY);
		
		// The stub matches only if the listener passes an IssueReply equal to this one, built from
		// ISSUE_ID1 and the event body; otherwise the mock returns null.
		when(issueStorageConnectorMock.replyToIssue(ISSUE_ID1,
				issueReply)).thenReturn(ISSUE_REPLY_ID1);
		when(messagingServiceMock.getThreadRootId(MAIL_MESSAGE_ID_1, HistoryMode.ALL)).
			thenReturn(ROOT_MAIL_MESSAGE_ID1);
		when(messagingServiceMock.getExtIdInDomainForMailMessage(ROOT_MAIL_MESSAGE_ID1, 
				"issue_id", HistoryMode.ALL)).
				thenReturn(ISSUE_ID1);
		when(messagingServiceMock.existsMailMessageWithExtIdInDomain(
				ISSUE_REPLY_ID1, "issue_reply_id", HistoryMode.ALL)).
				thenReturn(false);
		
		event.setReply(true);
    	
		// when
		eventListener.handleEvent(event);
		
		// then
		InOrder msgSrvInOrderMock = inOrder(messagingServiceMock);
		msgSrvInOrderMock.verify(messagingServiceMock).getThreadRootId(MAIL_MESSAGE_ID_1, HistoryMode.ALL);
		msgSrvInOrderMock.verify(messagingServiceMock).getExtIdInDomainForMailMessage(ROOT_MAIL_MESSAGE_ID1, 
				"issue_id", HistoryMode.ALL);
		// replyToIssue is verified outside the InOrder, so its position relative to the messaging
		// calls is not checked.
		verify(issueStorageConnectorMock).replyToIssue(ISSUE_ID1, issueReply);
		msgSrvInOrderMock.verify(messagingServiceMock).existsMailMessageWithExtIdInDomain(
				ISSUE_REPLY_ID1, "issue_reply_id", HistoryMode.ALL);
		msgSrvInOrderMock.verify(messagingServiceMock).addExtIdToMailMessage(MAIL_MESSAGE_ID_1,
				ISSUE_REPLY_ID1, "issue_reply_id");

		
	}
	
    /**
     * The thread root lookup fails, so nothing after it can run, and the NotFoundException must
     * reach the caller.
     */
    @Test(expectedExceptions = {NotFoundException.class})
	public void shouldThrowExcOnThreadRootNotFoundWhenHandleReplyEvent() {
		
		// given
		doThrow(new NotFoundException(MAIL_MESSAGE_ID_1)).when(messagingServiceMock).
			getThreadRootId(MAIL_MESSAGE_ID_1, HistoryMode.ALL);

		event.setReply(true);

		// when
		eventListener.handleEvent(event);

	}
	
    /**
     * The root is found but has no issue id; the NotFoundException from that lookup must
     * propagate.
     */
    @Test(expectedExceptions = {NotFoundException.class})
	public void shouldThrowExcOnGetMMExtIdNotFoundWhenHandleReplyEvent() {
		
		// given
     	when(messagingServiceMock.getThreadRootId(MAIL_MESSAGE_ID_1, HistoryMode.ALL)).
			thenReturn(ROOT_MAIL_MESSAGE_ID1);
		doThrow(new NotFoundException(MAIL_MESSAGE_ID_1)).when(messagingServiceMock).
			getExtIdInDomainForMailMessage(ROOT_MAIL_MESSAGE_ID1,
					"issue_id", HistoryMode.ALL);

		event.setReply(true);
		
		// when
		eventListener.handleEvent(event);

	}
	
    /**
     * Uses the shared issueReply from setupData; the storage failure on the reply must propagate.
     */
    @Test(expectedExceptions = {IssueHandlerException.class})
	public void shouldThrowExcOnIssueHandlingSrvFailWhenHandleReplyEvent() {
		
		// given
		when(messagingServiceMock.getThreadRootId(MAIL_MESSAGE_ID_1, HistoryMode.ALL)).
			thenReturn(ROOT_MAIL_MESSAGE_ID1);
		when(messagingServiceMock.getExtIdInDomainForMailMessage(ROOT_MAIL_MESSAGE_ID1,
				"issue_id", HistoryMode.ALL)).
			thenReturn(ISSUE_ID1);
		when(issueStorageConnectorMock.replyToIssue(ISSUE_ID1, issueReply)).
			thenThrow(new IssueHandlerException());

		event.setReply(true);
		
		// when
		eventListener.handleEvent(event);
		
	}
	
    /**
     * Every step succeeds until the reply id is attached to the mail message, which already has a
     * domain id.
     */
    @Test(expectedExceptions = {MessageHasDomainIdAssignedException.class})
	public void shouldThrowExcOnHandleReplyEventWithMMDomainIdAssigned() {
		
		// given
		when(messagingServiceMock.getThreadRootId(MAIL_MESSAGE_ID_1, HistoryMode.ALL)).
			thenReturn(ROOT_MAIL_MESSAGE_ID1);
		when(messagingServiceMock.getExtIdInDomainForMailMessage(ROOT_MAIL_MESSAGE_ID1,
				"issue_id", HistoryMode.ALL)).
			thenReturn(ISSUE_ID1);
		when(issueStorageConnectorMock.replyToIssue(ISSUE_ID1,
				issueReply)).thenReturn(ISSUE_REPLY_ID1);
		// This stub is keyed on the issue id, so the existence check for ISSUE_REPLY_ID1 is left
		// unstubbed and the mock returns its default of false.
		when(messagingServiceMock.existsMailMessageWithExtIdInDomain(
				ISSUE_ID1, 
				"issue_id",
				HistoryMode.ALL)).
			thenReturn(false);
		doThrow(new MessageHasDomainIdAssignedException()).when(messagingServiceMock).
			addExtIdToMailMessage(MAIL_MESSAGE_ID_1, ISSUE_REPLY_ID1,
					"issue_reply_id");

		event.setReply(true);
		
		// when
		eventListener.handleEvent(event);
		
	}
	
    /**
     * Same path as above, but attaching the reply id throws ExtIdInDomainAlreadyAssignedException
     * from the messaging service.
     */
    @Test(expectedExceptions = {ExtIdInDomainAlreadyAssignedException.class})
	public void shouldThrowExcOnHandleReplyEventWithMMExtIdExists() {

		// given
		when(messagingServiceMock.getThreadRootId(MAIL_MESSAGE_ID_1, HistoryMode.ALL)).
			thenReturn(ROOT_MAIL_MESSAGE_ID1);
		when(messagingServiceMock.getExtIdInDomainForMailMessage(ROOT_MAIL_MESSAGE_ID1,
				"issue_id", HistoryMode.ALL)).
			thenReturn(ISSUE_ID1);
		when(issueStorageConnectorMock.replyToIssue(ISSUE_ID1,
				issueReply)).thenReturn(ISSUE_REPLY_ID1);
		when(messagingServiceMock.existsMailMessageWithExtIdInDomain(
				ISSUE_ID1, 
				"issue_id",
				HistoryMode.ALL)).
			thenReturn(false);
		doThrow(new ExtIdInDomainAlreadyAssignedException()).when(messagingServiceMock).
			addExtIdToMailMessage(MAIL_MESSAGE_ID_1,
					ISSUE_REPLY_ID1, "issue_reply_id");

		event.setReply(true);
		
		// when
		eventListener.handleEvent(event);
		
	}
	
    /**
     * The existence check for ISSUE_REPLY_ID1 returns true and nothing is stubbed to throw, so the
     * exception can only come from the listener reacting to that result.
     */
    @Test(expectedExceptions = {ExtIdInDomainAlreadyAssignedException.class})
	public void shouldThrowExcOnHandleReplyEventWithExistsingReplyId() {

		// given
		when(messagingServiceMock.getThreadRootId(MAIL_MESSAGE_ID_1, HistoryMode.ALL)).
			thenReturn(ROOT_MAIL_MESSAGE_ID1);
		when(messagingServiceMock.getExtIdInDomainForMailMessage(ROOT_MAIL_MESSAGE_ID1,
				"issue_id", HistoryMode.ALL)).
			thenReturn(ISSUE_ID1);
		when(issueStorageConnectorMock.replyToIssue(ISSUE_ID1,
				issueReply)).thenReturn(ISSUE_REPLY_ID1);
		when(messagingServiceMock.existsMailMessageWithExtIdInDomain(
				ISSUE_REPLY_ID1, 
				"issue_reply_id",
				HistoryMode.ALL)).
			thenReturn(true);

		event.setReply(true);
		
		// when
		eventListener.handleEvent(event);
		
	}
	
    /**
     * Has no assertions: it passes when afterPropertiesSet does not throw with both collaborators
     * already injected.
     */
    @Test
    public void testAfterPropertiesSet() {
    	
    	// when
    	eventListener.afterPropertiesSet();
    	
    }

	
}
