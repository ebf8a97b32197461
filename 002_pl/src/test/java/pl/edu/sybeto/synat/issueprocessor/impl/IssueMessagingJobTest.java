/*
 * Wires the older messaging services by hand around one in-memory annotation store, with a mocked
 * event bus and a mocked issue tracker, and drives an issue report in both directions. The
 * reporting service sends the report and the reporter's answer. The events it reports are captured
 * from the bus and fed to the issue listener by hand, and the test expects the listener to file
 * them with the tracker stub and record the returned ids on the messages. The polling task then
 * reads a stubbed tracker reply, and the test checks that the reply lands in the report's thread,
 * from the helpdesk handler to the reporter.
 */
package pl.edu.sybeto.synat.issueprocessor.impl;

import pl.edu.sybeto.synat.api.services.annotations.MemoryAnnotationService;
import static org.mockito.Matchers.any;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.mockito.ArgumentCaptor;
import org.springframework.context.support.StaticMessageSource;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.events.Event;
import pl.edu.sybeto.synat.events.EventBus;
import pl.edu.sybeto.synat.issue.IssueStorageConnector;
import pl.edu.sybeto.synat.issue.model.Issue;
import pl.edu.sybeto.synat.issue.model.IssueReply;
import pl.edu.sybeto.synat.mailmessage.InterlocutorSendingPolicy;
import pl.edu.sybeto.synat.messaging.HistoryMode;
import pl.edu.sybeto.synat.messaging.impl.PortalMailMessageReportingService;
import pl.edu.sybeto.synat.messaging.impl.PortalMailMessageService;
import pl.edu.sybeto.synat.messaging.impl.PortalMailMessagingService;
import pl.edu.sybeto.synat.messaging.impl.PortalMailboxService;
import pl.edu.sybeto.synat.messaging.model.InterlocutorType;
import pl.edu.sybeto.synat.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.messaging.model.IssueHandlerInterlocutor;
import pl.edu.sybeto.synat.messaging.model.IssuePostedEvent;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.messaging.sendingpolicy.impl.InterlocutorSendingPolicyFactoryImpl;
import pl.edu.sybeto.synat.messaging.sendingpolicy.impl.InternalUserSendingPolicy;
import pl.edu.sybeto.synat.messaging.store.impl.AnnotationMailMessageStorage;
import pl.edu.sybeto.synat.portal.serializer.PortalSerializer;
import pl.edu.sybeto.synat.portal.serializer.impl.PortalSerializerFactoryImpl;
import pl.edu.sybeto.synat.portal.serializer.impl.XStreamPortalSerializer;

/**
 * Issue reports and replies on the older messaging services: a user's report gets the tracker's issue id, the
 * user's answer in the report thread goes to that issue, and the tracker's reply comes back into the thread.
 */
public class IssueMessagingJobTest {

    @Test
    public void shouldTieReportToIssueAndCarryRepliesBothWays() throws Exception {
        // Every service below is given this one storage, so messages saved by the reporting
        // service are visible to the messaging service and to the polling task.
        AnnotationMailMessageStorage storage = new AnnotationMailMessageStorage();
        storage.setAnnotationService(new MemoryAnnotationService());
        PortalSerializerFactoryImpl serializers = new PortalSerializerFactoryImpl();
        // Serializers are registered under the keys for mailboxes and mail messages, and both use
        // XStream.
        Map<String, PortalSerializer<?>> byType = new HashMap<String, PortalSerializer<?>>();
        byType.put("mailboxSerializer", new XStreamPortalSerializer<Object>());
        byType.put("mailMessageSerializer", new XStreamPortalSerializer<Object>());
        serializers.setSerializers(byType);
        storage.setSerializerFactory(serializers);
        PortalMailboxService mailboxes = new PortalMailboxService();
        mailboxes.setMailMessageStorage(storage);
        InternalUserSendingPolicy policy = new InternalUserSendingPolicy();
        policy.setMailboxService(mailboxes);
        policy.setMailMessageStorage(storage);
        InterlocutorSendingPolicyFactoryImpl policies = new InterlocutorSendingPolicyFactoryImpl();
        // Only one sending policy is registered, for INTERNAL_USER, which is the kind of
        // interlocutor the reporter is.
        policies.setSendingPolicies(Collections.<InterlocutorType, InterlocutorSendingPolicy> singletonMap(InterlocutorType.INTERNAL_USER, policy));
        PortalMailMessageService messages = new PortalMailMessageService();
        messages.setMailMessageStorage(storage);
        messages.setMailboxService(mailboxes);
        messages.setSendingPolicyFactory(policies);
        PortalMailMessagingService messaging = new PortalMailMessagingService();
        messaging.setMailMessageStorage(storage);
        messaging.setMailboxService(mailboxes);
        messaging.setSendingPolicyFactory(policies);
        // The two prefixes go in front of the reporter's login and id. With jdoe and 42 they give
        // the user id "e-mail: jdoe, id: 42", which is checked below.
        StaticMessageSource texts = new StaticMessageSource();
        texts.addMessage("businessservices.mailmessagingservice.issue.portaluserid.emailprefix", Locale.getDefault(), "e-mail:");
        texts.addMessage("businessservices.mailmessagingservice.issue.portaluserid.idprefix", Locale.getDefault(), "id:");
        // The bus is a mock, so the events the reporting service reports can be captured and
        // handed to the listener in order without any broker.
        EventBus bus = mock(EventBus.class);
        IssueHandlerInterlocutor handler = new IssueHandlerInterlocutor("Helpdesk");
        PortalMailMessageReportingService reporting = new PortalMailMessageReportingService();
        reporting.setMailMessageStorage(storage);
        reporting.setSendingPolicyFactory(policies);
        reporting.setIssueHandlerInterlocutor(handler);
        reporting.setMailMessageService(messages);
        reporting.setEventBus(bus);
        reporting.setMessagingServiceId("messaging");
        reporting.setMessages(texts);
        IssueStorageConnector tracker = mock(IssueStorageConnector.class);
        // Any new issue gets id 77, and any reply to issue 77 gets reply id 5. These are the ids
        // the later assertions look for in the issue_id and issue_reply_id domains.
        when(tracker.reportIssue(any(Issue.class))).thenReturn("77");
        when(tracker.replyToIssue(eq("77"), any(IssueReply.class))).thenReturn("5");
        IssuePostedEventListener listener = new IssuePostedEventListener();
        listener.setIssueStorageConnector(tracker);
        listener.setMessagingService(messaging);
        InternalUserInterlocutor reporter = new InternalUserInterlocutor("42", "jdoe", "John Doe");
        // Mailboxes are set up for the reporter, who sends the report and later receives the
        // tracker's reply in the inbox.
        mailboxes.initializeUsersMailboxes(reporter);

        // The returned id is the report's message id. The answer is sent in reply to it, so both
        // belong to the thread whose root is the report.
        String reportId = reporting.sendReportMailMessage("Broken link", "The PDF link gives 404", reporter, "login:jdoe", "bug");
        String answerId = reporting.sendReportReplyMailMessage(reportId, "Re: Broken link", "Still broken", reporter);
        ArgumentCaptor<Event> events = ArgumentCaptor.forClass(Event.class);
        // Exactly two events are expected, one for the report and one for the answer. They are
        // replayed to the listener in the order they were reported, so the issue exists before the
        // reply to it is filed.
        verify(bus, org.mockito.Mockito.times(2)).reportEvent(events.capture());
        for (Event event : events.getAllValues()) {
            listener.handleEvent(event);
        }

        // The first captured event belongs to the report. Its user id joins the e-mail prefix with
        // the login and the id prefix with the reporter's id.
        assertEquals(((IssuePostedEvent) events.getAllValues().get(0)).getUserId(), "e-mail: jdoe, id: 42");
        // The report is expected to carry tracker id 77 in the issue_id domain, and the answer to
        // carry reply id 5 in the issue_reply_id domain.
        List<MailMessage> reports = messaging.getMailMessagesByExtIdInDomain("77", "issue_id", HistoryMode.ALL);
        assertEquals(reports.size(), 1);
        assertEquals(reports.get(0).getId(), reportId);
        assertEquals(messaging.getExtIdInDomainForMailMessage(answerId, "issue_reply_id", HistoryMode.ALL), "5");

        // The operator's note on issue 77 has reference id 6, which differs from the 5 returned
        // for the user's answer, so the message it becomes can be found by that id alone.
        IssueReply operatorNote = new IssueReply("77", "Fixed, thank you");
        operatorNote.setReferenceId("6");
        operatorNote.setAuthorId("operator");
        operatorNote.setTimestamp(new Date());
        // pollNewIssueReplies is stubbed only now, after the listener has run, so only the polling
        // task sees this reply.
        when(tracker.pollNewIssueReplies()).thenReturn(new ArrayList<IssueReply>(Collections.singletonList(operatorNote)));
        IssuePollingTask polling = new IssuePollingTask();
        polling.setIssueStorageConnector(tracker);
        polling.setMailMessagingService(messaging);
        polling.setSynatReporterId("portal");
        polling.pollIssues();

        // The reply is looked up by its reference id 6 in the issue_reply_id domain, this time
        // with ONLY_CURRENT where ALL was used above.
        MailMessage delivered = messaging.getMailMessagesByExtIdInDomain("6", "issue_reply_id", HistoryMode.ONLY_CURRENT).get(0);
        assertEquals(delivered.getBody(), "Fixed, thank you");
        assertEquals(delivered.getSender(), handler);
        assertEquals(delivered.getReceivers(), Collections.singletonList(reporter));
        // The reply's thread root is the original report, so the tracker's answer is threaded
        // under the report that was tied to issue 77.
        assertEquals(messaging.getThreadRootId(delivered.getId(), HistoryMode.ONLY_CURRENT), reportId);
    }
}
