/*
 * Checks that PortalMailMessageReportingService turns each reporting call into one call on a
 * mocked MailMessageService, with the expected subject, body, sender, single recipient, headers
 * map and empty flag array. It also checks that a MailMessageDeliveryException raised by that mock
 * reaches the caller. Setup is inherited from the common messaging test base, with both hooks
 * overridden to call super first.
 */
package pl.edu.sybeto.synat.logic.services.messaging.impl;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.messaging.MailMessageService;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.IssueMailMessageData;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;

/**
 * Tests for PortalMailMessageReportingService
 *   
 */
public class PortalMailMessageReportingServiceTest extends
		PortalMailMessagingServiceTestCommon  {

	private static final String EMAIL_ACTION_LINK_TXT = "action link";

	private static final String HIDDEN_INFO_TXT = "hidden info";

	private static final String REPORT_CATEGORY = "report_category";
	
	private static final String REPORT_SENDER_LOGIN = "sender@sender.sender";
	
	/**
	 * Expected headers, compared by map equality in verify, so any extra or missing header fails
	 * the match.
	 */
	private Map<String,String> headers = new HashMap<String,String>();

	PortalMailMessageReportingService mailMessageReportingService;
	
	MailMessageService mMessageServiceMock;
	
	@Override
	public void setupData() {
		super.setupData();
		// Replaced before each test so entries put by one test never reach the next.
		headers = new HashMap<>();
	}
	
	@Override
	public void prepareServices() {
		super.prepareServices();
		
		mMessageServiceMock = mock(MailMessageService.class);
		
		mailMessageReportingService = new PortalMailMessageReportingService();		
		
		mailMessageReportingService.setMailMessageService(mMessageServiceMock);
		// Reports go to the issue handler from the base fixtures, and report replies come from it.
		mailMessageReportingService.setIssueHandlerInterlocutor(issueHandlerUser);
	}

	/**
	 * Without an action link, exactly categoryId, senderEmail and hiddenInfo are expected;
	 * senderEmail and categoryId come from the IssueMailMessageData fields.
	 */
	@Test
	public void shouldSetHeadersAndCallSendMMOnReportMMWithoutActionLink(){
		headers.put("categoryId", REPORT_CATEGORY);
		headers.put("senderEmail", REPORT_SENDER_LOGIN);
		headers.put("hiddenInfo", HIDDEN_INFO_TXT);
		IssueMailMessageData tmpIssue = new IssueMailMessageData("subject","First mail BODY. Regards.",REPORT_SENDER_LOGIN,REPORT_CATEGORY);
		
		mailMessageReportingService.sendReport(tmpIssue, userS, HIDDEN_INFO_TXT);
		verify(mMessageServiceMock).sendMailMessage("subject", "First mail BODY. Regards.", userS, 
				Collections.singletonList((Interlocutor)issueHandlerUser), headers, new MailMessageFlag[]{});
	}

	@Test
	public void shouldSetHeadersAndCallSendMMOnReportMMWithActionLink(){
		headers.put("categoryId", REPORT_CATEGORY);
		headers.put("senderEmail", REPORT_SENDER_LOGIN);
		headers.put("hiddenInfo", HIDDEN_INFO_TXT);
		IssueMailMessageData tmpIssue = new IssueMailMessageData("subject","First mail BODY. Regards.",REPORT_SENDER_LOGIN,REPORT_CATEGORY);
		
		mailMessageReportingService.sendReport(tmpIssue, userS, HIDDEN_INFO_TXT, EMAIL_ACTION_LINK_TXT);
		// Added after the call because only the later verify reads the expected map.
		headers.put("emailActionLink", EMAIL_ACTION_LINK_TXT);		
		verify(mMessageServiceMock).sendMailMessage("subject", "First mail BODY. Regards.", userS, 
				Collections.singletonList((Interlocutor)issueHandlerUser), headers, new MailMessageFlag[]{});
		
	}
	
	/**
	 * The first argument becomes parentId and the second becomes externalId, under the fixed
	 * domain issue_reply_id. The issue handler is the sender and userR1 the only recipient.
	 */
	@Test
	public void shouldSetHeadersAndCallSendMMOnReceiveReportReply(){
		headers.put("externalIdDomain", "issue_reply_id");
		headers.put("externalId", "unknown");
		headers.put("parentId", "1");
		mailMessageReportingService.receiveReportReply("1", "unknown", "subject", "First mail BODY. Regards.", userR1);
		
		verify(mMessageServiceMock).sendMailMessage("subject","First mail BODY. Regards.",issueHandlerUser,
				Collections.singletonList((Interlocutor)userR1),headers,new MailMessageFlag[]{});
	}
	
	/**
	 * A reply is sent as replyOnMailMessage on parent "1" to the issue handler, marked by a
	 * reportReply header with an empty value.
	 */
	@Test 
	public void shouldSetHeadersAndCallReplyOnMMOnsendReportReply(){
		headers.put("reportReply", "");
		mailMessageReportingService.sendReportReply("1", "subject", "First mail BODY. Regards.", userS);
		
		verify(mMessageServiceMock).replyOnMailMessage("1", "subject", "First mail BODY. Regards.", userS,
				Collections.singletonList((Interlocutor)issueHandlerUser),headers, new MailMessageFlag[]{});
	}
	
	/**
	 * Null hidden info and action link are passed. The stubbed failure on sendMailMessage must
	 * propagate out of sendReport.
	 */
	@Test (expectedExceptions = MailMessageDeliveryException.class)
	public void shouldThrowExcWhenMMServiceFailsOnSendMailMessageWhenSendReport(){
		//given
		doThrow(MailMessageDeliveryException.class).when(mMessageServiceMock).sendMailMessage(eq("First mail SUBJECT"), eq("First mail BODY. Regards."), eq(userS), any(List.class),
				any(Map.class));
		//when
		mailMessageReportingService.sendReport(new IssueMailMessageData("First mail SUBJECT","First mail BODY. Regards.",REPORT_SENDER_LOGIN,REPORT_CATEGORY), userS, null, null);
	}
	
	/**
	 * The stubbed failure of replyOnMailMessage must reach the caller of sendReportReply.
	 */
	@Test (expectedExceptions = MailMessageDeliveryException.class)
	public void shouldThrowExcWhenMMServiceFailsOnReportOnMailMessageWhenSendReportReply(){
		//given
		doThrow(MailMessageDeliveryException.class).when(mMessageServiceMock).
			replyOnMailMessage(eq("1"), eq("First mail SUBJECT"), eq("First mail BODY. Regards."), eq(userS), eq(Collections.singletonList((Interlocutor)issueHandlerUser)),
				any(Map.class));
		//when
		mailMessageReportingService.sendReportReply("1", "First mail SUBJECT", "First mail BODY. Regards.", userS);
	}
	
	/**
	 * Here userS is both the stubbed recipient and the reply target, so the stubbed failure must
	 * propagate out of receiveReportReply.
	 */
	@Test (expectedExceptions = MailMessageDeliveryException.class)
	public void shouldThrowExcWhenMMServiceFailsOnSendMMOnReceiveReportReply(){
		//given
		doThrow(MailMessageDeliveryException.class).when(mMessageServiceMock).
			sendMailMessage(eq("First mail SUBJECT"), eq("First mail BODY. Regards."), eq(issueHandlerUser), eq(Collections.singletonList((Interlocutor)userS)),
			 any(Map.class));
		//when
		mailMessageReportingService.receiveReportReply("1", "unknown", "First mail SUBJECT", "First mail BODY. Regards.", userS);
	}
}
