/*
 * Exercises IssueHandlerSendingPolicy.processIncomingMail with mocked mail sender, event bus and
 * message source, so that only the policy's own routing and header checks run. Before every test,
 * setUp rebuilds the mocks and the five interlocutors, so verify counts and header state never
 * carry over. Each test either expects a MailMessageDeliveryException for a bad sender, receiver
 * or header set, or checks the IssuePostedEvent reported to the event bus. Tests that reach the
 * reporting step also check whether a notification email went out through the mail sender.
 */
package pl.edu.sybeto.synat.logic.services.messaging.impl;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.eq;
import static org.mockito.Matchers.refEq;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.events.EventBus;
import pl.edu.sybeto.synat.logic.services.mail.TemplatedMailSenderService;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.logic.services.messaging.model.ExternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InterlocutorType;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.IssueHandlerInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.IssuePostedEvent;
import pl.edu.sybeto.synat.logic.services.messaging.model.IssueReporter;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.InterlocutorSendingPolicy;
import pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.InterlocutorSendingPolicyFactory;
import pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.impl.InterlocutorSendingPolicyFactoryImpl;
import pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.impl.IssueHandlerSendingPolicy;

/**
 * Test of processing incoming emails to support 
 *
 */
public class IssueHandlerUserSendingPolicyTest {
	
	/**
	 * Placed in the emailActionLink header; the tests only vary whether this header is present.
	 */
	private static final String ACTION_LINK = "action link";

	/**
	 * Sent as the hiddenInfo header and expected to be appended to the event body with no
	 * separator.
	 */
	private static final String HIDDEN_INFO_TXT = "hidden info";

	/**
	 * Sent as the senderEmail header; expected as the notification recipient and passed to
	 * getIssueDisplayId when building the expected user id.
	 */
	private static final String SENDER_EMAIL = "@";

	private static final String CATEGORY_ID = "catid";

	/**
	 * Sent as outgoingMsgId and expected back as the event's mailMessageId.
	 */
	private static final String MSG_ID = "1";

	private static final String ISSUE_HANDLER_USER_DISPLAY_ID_1 = "operator1";
	
	private static final String ISSUE_HANDLER_USER_DISPLAY_ID_2 = "operator2";
	
	private static final String EMAIL_SUBJECT_KEY = "subject.key";
	
	private static final String TEMPLATE_NAME  = "template";
	
	
	private IssueHandlerSendingPolicy sendingPolicy;
	
	private InterlocutorSendingPolicyFactory sendingPolicyFactory;
	
	private TemplatedMailSenderService mailSender;
	
	private EventBus eventBus;
	
	private MessageSource messages;
	
	protected InternalUserInterlocutor userS;
	
	protected ExternalUserInterlocutor extUser1;
	
	protected ExternalUserInterlocutor extUser2;
	
	protected IssueHandlerInterlocutor  userIH1;
	
	protected IssueHandlerInterlocutor  userIH2;
	
	/**
	 * TestNG runs this before each test method; services are built before the interlocutors.
	 */
	@BeforeMethod
	public void setUp(){
		prepareServices();
		setupData();
	}
	
	public void setupData(){
		userS = new InternalUserInterlocutor("1", "internal.user@mail.example"); 
		extUser1 = new ExternalUserInterlocutor("2", "external.user1@mail.example");
		extUser2 = new ExternalUserInterlocutor("3", "external.user2@mail.example");
		userIH1 = new IssueHandlerInterlocutor(ISSUE_HANDLER_USER_DISPLAY_ID_1);
		userIH2 = new IssueHandlerInterlocutor(ISSUE_HANDLER_USER_DISPLAY_ID_2);
	}
	
	public void prepareServices() {
		mailSender = mock(TemplatedMailSenderService.class);
		eventBus = mock(EventBus.class);
		messages = mock(MessageSource.class);
		
		// The factory gets a map holding only the issue-handler entry; the tests below call the
		// policy directly.
		sendingPolicyFactory = new InterlocutorSendingPolicyFactoryImpl();
		sendingPolicy = new IssueHandlerSendingPolicy();

		// The template name, subject key and message source set here are what the email test
		// checks in sendMail and getMessage.
		sendingPolicy.setMailSender(mailSender);
		sendingPolicy.setEventBus(eventBus);
		sendingPolicy.setNotificationEmailTemplateName(TEMPLATE_NAME);
		sendingPolicy.setNotificationEmailSubjectKey(EMAIL_SUBJECT_KEY);
		sendingPolicy.setMessages(messages);
		
		Map<InterlocutorType, InterlocutorSendingPolicy> sendingPolicies = new HashMap<InterlocutorType, InterlocutorSendingPolicy>();
		sendingPolicies.put(InterlocutorType.ISSUE_HANDLER_USER, sendingPolicy);
		
		((InterlocutorSendingPolicyFactoryImpl)sendingPolicyFactory).setSendingPolicies(sendingPolicies);
	}
	
	/**
	 * An internal sender mailing an external user: the receiver is not an issue handler, so
	 * delivery must fail.
	 */
	@Test (expectedExceptions = MailMessageDeliveryException.class)
	public void shouldThrowExcpOnIncomingToNonIssueHandler1(){
		MailMessage msg = new MailMessage("First mail SUBJECT", 
				"First mail BODY. Regards.", 
				userS, 
				Arrays.asList(new Interlocutor[] {extUser1}),
				PortalMessagingTest.FLAG_1);
		
		sendingPolicy.processIncomingMail(msg, extUser1);
	}
	
	/**
	 * Same rule with an external sender, showing that the receiver type decides the failure, not
	 * the sender type.
	 */
	@Test (expectedExceptions = MailMessageDeliveryException.class)
	public void shouldThrowExcpOnIncomingToNonIssueHandler2(){
		MailMessage msg = new MailMessage("First mail SUBJECT", 
				"First mail BODY. Regards.", 
				extUser1, 
				Arrays.asList(new Interlocutor[] {extUser2}),
				PortalMessagingTest.FLAG_1);
		
		sendingPolicy.processIncomingMail(msg, extUser2);
	}
	
	/**
	 * The sender is an issue handler rather than a reporter, and the receiver is external.
	 */
	@Test (expectedExceptions = MailMessageDeliveryException.class)
	public void shouldThrowExcpOnIncomingFromNonIssueReporter(){
		MailMessage msg = new MailMessage("First mail SUBJECT", 
				"First mail BODY. Regards.", 
				userIH1, 
				Arrays.asList(new Interlocutor[] {userIH1}),
				PortalMessagingTest.FLAG_1);
		
		sendingPolicy.processIncomingMail(msg, extUser1);
	}
	
	/**
	 * All report headers are present, but userIH2 is not in the recipient list, which holds only
	 * userIH1, so delivery must fail.
	 */
	@Test (expectedExceptions = MailMessageDeliveryException.class)
	public void shouldThrowExcpWhenIncomingReceiverNotInReceiversList(){
		MailMessage msg = new MailMessage("First mail SUBJECT", 
				"First mail BODY. Regards.", 
				userS, 
				Arrays.asList(new Interlocutor[] {userIH1}),
				PortalMessagingTest.FLAG_1);
		msg.addHeader("outgoingMsgId", MSG_ID);
		msg.addHeader("categoryId", CATEGORY_ID);
		msg.addHeader("senderEmail",SENDER_EMAIL);
		
		sendingPolicy.processIncomingMail(msg, userIH2);
	}
	
	/**
	 * Same as a valid report except that outgoingMsgId is missing.
	 */
	@Test (expectedExceptions = MailMessageDeliveryException.class)
	public void shouldThrowExcpWhenIncomingWithoutMsgId(){
		MailMessage msg = new MailMessage("First mail SUBJECT", 
				"First mail BODY. Regards.", 
				userS, 
				Arrays.asList(new Interlocutor[] {userIH1}),
				PortalMessagingTest.FLAG_1);
		msg.addHeader("categoryId", CATEGORY_ID);
		msg.addHeader("senderEmail",SENDER_EMAIL);
		
		sendingPolicy.processIncomingMail(msg, userIH1);
	}
	
	/**
	 * A reply needs only outgoingMsgId plus a reportReply header, which is present here with an
	 * empty value. The expected event has reply set to true, the body and subject unchanged, and
	 * no category.
	 */
	@Test
	public void shouldSendReplyEventWhenIncomingWithReplyParam(){
		MailMessage msg = new MailMessage("First mail SUBJECT", 
				"First mail BODY. Regards.", 
				userS, 
				Arrays.asList(new Interlocutor[] {userIH1}),
				PortalMessagingTest.FLAG_1);
		msg.addHeader("outgoingMsgId", MSG_ID);
		msg.addHeader("reportReply", "");
		
		sendingPolicy.processIncomingMail(msg, userIH1);
		
		IssuePostedEvent issueEvent = new IssuePostedEvent(new Date(), null, null);
		issueEvent.setReply(true);
		issueEvent.setBody("First mail BODY. Regards.");
		issueEvent.setSubject("First mail SUBJECT");
		// For a reply, the user id is expected to be the sender's original id, not a display id
		// built from senderEmail.
		issueEvent.setUserId(userS.getOriginalIdAsString());
		issueEvent.setMailMessageId("1");
		
		// refEq compares fields by reflection but skips timestamp and sourceService. The timestamp
		// from new Date() here cannot equal the policy's own.
		verify(eventBus).reportEvent(refEq(issueEvent,"timestamp", "sourceService"));
	}
	
	/**
	 * The reply headers are the same as in the previous test, but an external sender is expected
	 * to be rejected.
	 */
	@Test (expectedExceptions = MailMessageDeliveryException.class)
	public void shouldThrowExcWhenIncomingWithReplyParamFromExternalUser(){
		MailMessage msg = new MailMessage("First mail SUBJECT", 
				"First mail BODY. Regards.", 
				extUser1, 
				Arrays.asList(new Interlocutor[] {userIH1}),
				PortalMessagingTest.FLAG_1);
		msg.addHeader("outgoingMsgId", MSG_ID);
		msg.addHeader("reportReply", "");
		
		sendingPolicy.processIncomingMail(msg, userIH1);
	}

	@Test
	public void shouldSendReportEventAndNotSendEmailWhenIncomingFromInternalUserWithoutReplyParamAndWithoutActionLink(){
		MailMessage msg = prepareReportMessage(userS);
		
		sendingPolicy.processIncomingMail(msg, userIH1);
		
		IssuePostedEvent issueEvent = prepareExpectedReportEvent(msg.getSender());
		verify(eventBus).reportEvent(refEq(issueEvent,"timestamp", "sourceService"));
		
		// With never() and any() matchers for all five parameters, any sendMail call at all fails
		// the test.
		verify(mailSender, never()).sendMail(any(String.class),any(String.class),any(String.class),any(Map.class),any(Locale.class));
	}
	
	@Test
	public void shouldNotSendEmailAndSendReportEventWhenIncomingFromInternalUserWithoutReplyParamAndWithoutActionLink(){
		MailMessage msg = prepareReportMessage(userS);

		sendingPolicy.processIncomingMail(msg, userIH1);
		
		IssuePostedEvent issueEvent = prepareExpectedReportEvent(msg.getSender());
		verify(eventBus).reportEvent(refEq(issueEvent,"timestamp", "sourceService"));
		
		verify(mailSender, never()).sendMail(any(String.class),any(String.class),any(String.class),any(Map.class),any(Locale.class));
	}

	@Test
	public void shouldNotSendEmailAndSendReportEventWhenIncomingFromInternalUserWithoutReplyParamAndWithActionLink(){
		MailMessage msg = prepareReportMessage(userS);
		// An action link from an internal sender still must not trigger an email.
		msg.addHeader("emailActionLink",ACTION_LINK);
		
		sendingPolicy.processIncomingMail(msg, userIH1);
		
		IssuePostedEvent issueEvent = prepareExpectedReportEvent(msg.getSender());
		verify(eventBus).reportEvent(refEq(issueEvent,"timestamp", "sourceService"));
		
		verify(mailSender, never()).sendMail(any(String.class),any(String.class),any(String.class),any(Map.class),any(Locale.class));
	}
	
	@Test
	public void shouldNotSendEmailAndSendReportEventWhenIncomingFromExternalUserWithoutReplyParamAndWithoutActionLink(){
		MailMessage msg = prepareReportMessage(extUser1);
		
		sendingPolicy.processIncomingMail(msg, userIH1);
		
		IssuePostedEvent issueEvent = prepareExpectedReportEvent(msg.getSender());
		
		verify(eventBus).reportEvent(refEq(issueEvent,"timestamp", "sourceService"));	
		verify(mailSender, never()).sendMail(any(String.class),any(String.class),any(String.class),any(Map.class),any(Locale.class));
	}
	
	/**
	 * Only an external sender combined with an action link triggers the notification email.
	 */
	@Test
	public void shouldSendEmailAndSendReportEventWhenIncomingFromExternalUserWithoutReplyParamAndWithActionLink(){
		MailMessage msg = prepareReportMessage(extUser1);
		msg.addHeader("emailActionLink",ACTION_LINK);
		
		sendingPolicy.processIncomingMail(msg, userIH1);
		
		IssuePostedEvent issueEvent = prepareExpectedReportEvent(msg.getSender());
		verify(eventBus).reportEvent(refEq(issueEvent,"timestamp", "sourceService"));
		
		// The subject is looked up by key with null arguments in the current thread's locale.
		verify(messages).getMessage(EMAIL_SUBJECT_KEY, null, LocaleContextHolder.getLocale());
		// The recipient must be the senderEmail header value and the template the configured name;
		// the subject, model map and locale may be anything.
		verify(mailSender).sendMail(eq(SENDER_EMAIL),any(String.class),eq(TEMPLATE_NAME),any(Map.class),any(Locale.class));
	}
	
	/**
	 * Builds the event a non-reply report should produce. The body becomes "First mail BODY.
	 * Regards.hidden info". The sender must implement IssueReporter or the cast throws
	 * ClassCastException. A fresh MessageSource mock is passed, so the display id is computed
	 * without any stubbed messages.
	 */
	private IssuePostedEvent prepareExpectedReportEvent(Interlocutor sender) {
		IssuePostedEvent issueEvent = new IssuePostedEvent(new Date(), null, null);
		issueEvent.setReply(false);
		issueEvent.setBody("First mail BODY. Regards." + HIDDEN_INFO_TXT );
		issueEvent.setSubject("First mail SUBJECT");
		issueEvent.setUserId(((IssueReporter)sender).getIssueDisplayId(mock(MessageSource.class),SENDER_EMAIL));
		// The category comes from the categoryId header that prepareReportMessage adds.
		issueEvent.setPortalCategoryId(CATEGORY_ID);
		issueEvent.setMailMessageId("1");
		return issueEvent;
	}
	
	/**
	 * Builds a report addressed only to userIH1, carrying all four headers a report needs:
	 * outgoingMsgId, categoryId, hiddenInfo and senderEmail.
	 */
	private MailMessage prepareReportMessage(Interlocutor sender) {
		MailMessage msg = new MailMessage("First mail SUBJECT", 
				"First mail BODY. Regards.", 
				sender, 
				Arrays.asList(new Interlocutor[] {userIH1}),
				PortalMessagingTest.FLAG_1);
		msg.addHeader("outgoingMsgId", MSG_ID);
		msg.addHeader("categoryId", CATEGORY_ID);
		msg.addHeader("hiddenInfo",HIDDEN_INFO_TXT);
		msg.addHeader("senderEmail",SENDER_EMAIL);
		return msg;
	}
	
	/**
	 * The mail sender is stubbed to throw NullPointerException on the email path. The policy is
	 * expected to surface it as MailMessageDeliveryException rather than let it escape.
	 */
	@Test (expectedExceptions = MailMessageDeliveryException.class)
	public void shouldThrowExcOnProcessIncomingEmailSendingException(){
		MailMessage msg = prepareReportMessage(extUser1);
		msg.addHeader("emailActionLink",ACTION_LINK);
		
		doThrow(new NullPointerException()).when(mailSender)
			.sendMail(eq(SENDER_EMAIL),any(String.class),eq(TEMPLATE_NAME),any(Map.class),any(Locale.class));
		sendingPolicy.processIncomingMail(msg, userIH1);
		
	}
}
