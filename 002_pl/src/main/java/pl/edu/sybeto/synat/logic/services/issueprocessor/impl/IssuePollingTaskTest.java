/*
 * Unit tests for IssuePollingTask.pollIssues, which takes new issue replies from the issue storage
 * connector, finds the root mail message for each reply's issue id and hands the reply to the
 * messaging service as a report reply. prepareServices wires mocked collaborators into the task
 * before calling afterPropertiesSet, and setupData builds two root messages and three replies
 * stored out of timestamp order. The tests check call order and delivery arguments on success,
 * that a polling failure propagates, and that lookup or delivery failures are logged while
 * pollIssues still returns normally.
 */
package pl.edu.sybeto.synat.logic.services.issueprocessor.impl;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.eq;
import static org.mockito.Matchers.isNull;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.mockito.InOrder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.issue.exception.IssueHandlerException;
import pl.edu.sybeto.synat.logic.services.issue.model.IssueReply;
import pl.edu.sybeto.synat.logic.services.messaging.HistoryMode;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.IssueHandlerInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

public class IssuePollingTaskTest extends IssueProcessorTestCommon {

    private static final String OPERATOR_NAME_1 = "operator_name_1";

    private static final String OPERATOR_NAME_2 = "operator_name_2";

    private static final String REPORTER_ID = "1";

    private static final String INTERNAL_USER_DISPLAY_NAME = "internal user";

    private static final String REPLY_BODY_1 = "reply_body_1";
    private static final String REPLY_BODY_2 = "reply_body_2";
    protected Logger          logger           = LoggerFactory.getLogger(IssuePollingTaskTest.class);

    MessageSource messageSourceMock;

    IssuePollingTask     issuePollingTask;

    /**
     * Sole recipient of both root mail messages built in setupData.
     */
    InternalUserInterlocutor receiver = new InternalUserInterlocutor("userid1", INTERNAL_USER_DISPLAY_NAME);

    IssueHandlerInterlocutor issueHandlerSender;

    List<IssueReply>     resultIssueReplies;

    MailMessage rootMailMessage1;
    MailMessage rootMailMessage2;

    @Override
    void prepareServices() {
        super.prepareServices();

        messageSourceMock = mock(MessageSource.class);
        // The interlocutor name lookup is matched only with null arguments, but with any locale,
        // so the issue handler sender resolves OPERATOR_NAME_1 whatever locale the code asks for.
        when(messageSourceMock.getMessage(eq("businessservices.issuehandlingservice.issuehandlerinterlocutor.name"), isNull(String[].class), any(Locale.class))).thenReturn(
                OPERATOR_NAME_1);

        issueHandlerSender = new IssueHandlerInterlocutor(messageSourceMock);

        // Collaborators are injected through setters first, and afterPropertiesSet runs last so
        // that any setup it does sees them all.
        issuePollingTask = new IssuePollingTask();
        issuePollingTask.setIssueStorageConnector(issueStorageConnectorMock);
        issuePollingTask.setMailMessagingService(messagingServiceMock);
        issuePollingTask.setMessages(messageSourceMock);
        issuePollingTask.setIssueHandlerInterlocutor(issueHandlerSender);

        issuePollingTask.afterPropertiesSet();
    }

    @Override
    void setupData() {
        super.setupData();

        //prepare test data
        Calendar cal = Calendar.getInstance();

        // Both root messages share the subject "Message subject", which the success test expects
        // to reach receiveReportReply, so a reply's subject is taken from its root message.
        rootMailMessage1 = new MailMessage("Message subject", "Message body", issueHandlerSender, Collections.singletonList(receiver));
        rootMailMessage1.setId("root_mail_msg_id1");

        rootMailMessage2 = new MailMessage("Message subject", "Message body", issueHandlerSender, Collections.singletonList(receiver));
        rootMailMessage2.setId("root_mail_msg_id2");

        // No timestamp is set on this reply, unlike the other two, and its author is the reporter
        // id rather than an operator name.
        IssueReply issueReply1 = new IssueReply("issueId1", REPLY_BODY_1);
        issueReply1.setAuthorId(REPORTER_ID);
        issueReply1.setReferenceId("issuereplyid1");

        IssueReply issueReply2 = new IssueReply("issueId2", REPLY_BODY_2);
        issueReply2.setAuthorId(OPERATOR_NAME_1);
        issueReply2.setTimestamp(cal.getTime());
        issueReply2.setReferenceId("issuereplyid2");

        // Moving the clock one hour ahead makes issueReply3 later than issueReply2, so in
        // ascending time order issueId2 comes before issueId3.
        cal.add(Calendar.HOUR, 1);
        IssueReply issueReply3 = new IssueReply("issueId3", REPLY_BODY_2);
        issueReply3.setTimestamp(cal.getTime());
        issueReply3.setAuthorId(OPERATOR_NAME_2);
        issueReply3.setReferenceId("issuereplyid3");

        // The list is filled as reply3, reply1, reply2 on purpose, so the order the success test
        // verifies cannot come from list position alone.
        resultIssueReplies = new ArrayList<IssueReply>();
        resultIssueReplies.add(issueReply3);
        resultIssueReplies.add(issueReply1);
        resultIssueReplies.add(issueReply2);

    }

    @Test
    public void shouldPollRepliesSortFilterCheckIdAndCustomDeliverMMOnPollIssues() {

        when(issueStorageConnectorMock.pollNewIssueReplies()).thenReturn(resultIssueReplies);

        // Root messages are looked up by external id, which is the issue id, in domain "issue_id"
        // with HistoryMode.ALL; only issueId2 and issueId3 are stubbed here.
        when(messagingServiceMock.getMailMessagesByExtIdInDomain("issueId2", "issue_id", HistoryMode.ALL)).thenReturn(Collections.singletonList(rootMailMessage1));
        when(messagingServiceMock.getMailMessagesByExtIdInDomain("issueId3", "issue_id", HistoryMode.ALL)).thenReturn(Collections.singletonList(rootMailMessage2));

        issuePollingTask.pollIssues();

        verify(issueStorageConnectorMock).pollNewIssueReplies();
        // InOrder demands that issueId2 is looked up and delivered before issueId3, even though
        // reply3 is first in the polled list. Each delivery carries the root message id, the reply
        // reference id, the root subject, the reply body and the issue handler sender.
        InOrder msgSrvInOrderMock = inOrder(messagingServiceMock);
        msgSrvInOrderMock.verify(messagingServiceMock).getMailMessagesByExtIdInDomain("issueId2", "issue_id", HistoryMode.ALL);
        msgSrvInOrderMock.verify(messagingServiceMock).receiveReportReply("root_mail_msg_id1", "issuereplyid2", "Message subject", REPLY_BODY_2, issueHandlerSender);

        msgSrvInOrderMock.verify(messagingServiceMock).getMailMessagesByExtIdInDomain("issueId3", "issue_id", HistoryMode.ALL);
        msgSrvInOrderMock.verify(messagingServiceMock).receiveReportReply("root_mail_msg_id2", "issuereplyid3", "Message subject", REPLY_BODY_2, issueHandlerSender);
    }

    @Test(expectedExceptions = IssueHandlerException.class)
    public void shouldThrowExcOnIssueHandlerSrvFailDuringPollIssues() {
        // A failure in pollNewIssueReplies is not caught by pollIssues and reaches the caller, as
        // expectedExceptions requires.
        when(issueStorageConnectorMock.pollNewIssueReplies()).thenThrow(new IssueHandlerException());
        issuePollingTask.pollIssues();
    }

    @Test
    public void shouldLogErrorsOnPollIssuesWithNoMMExtId1() {
        // The task's logger field is swapped for a mock so that error calls can be counted.
        issuePollingTask.logger = mock(Logger.class);

        when(issueStorageConnectorMock.pollNewIssueReplies()).thenReturn(resultIssueReplies);

        // A NotFoundException from the lookup must be logged, not thrown. The issueId3 lookup is
        // left unstubbed in this test, and the expected count of two errors covers both lookups.
        when(messagingServiceMock.getMailMessagesByExtIdInDomain("issueId2", "issue_id", HistoryMode.ALL)).thenThrow(new NotFoundException("issueId2"));

        issuePollingTask.pollIssues();

        verify(issuePollingTask.logger, times(2)).error(any(String.class));
    }

    @Test
    public void shouldLogErrorsOnPollIssuesWithNoMMExtId2() {
        issuePollingTask.logger = mock(Logger.class);

        when(issueStorageConnectorMock.pollNewIssueReplies()).thenReturn(resultIssueReplies);

        // A null result from the lookup is the second way a missing root message shows up, with
        // the same expected count of two errors as the other cases.
        when(messagingServiceMock.getMailMessagesByExtIdInDomain("issueId2", "issue_id", HistoryMode.ALL)).thenReturn(null);

        issuePollingTask.pollIssues();

        verify(issuePollingTask.logger, times(2)).error(any(String.class));
    }

    @Test
    public void shouldLogErrorsOnPollIssuesWithNoMMExtId3() {
        issuePollingTask.logger = mock(Logger.class);

        when(issueStorageConnectorMock.pollNewIssueReplies()).thenReturn(resultIssueReplies);

        // An empty list is the third missing-root case.
        when(messagingServiceMock.getMailMessagesByExtIdInDomain("issueId2", "issue_id", HistoryMode.ALL)).thenReturn(new ArrayList<MailMessage>());

        issuePollingTask.pollIssues();

        verify(issuePollingTask.logger, times(2)).error(any(String.class));
    }

    @Test
    public void shouldLogErrorsOnPollIssuesWithTooManyMMWithExtId() {
        issuePollingTask.logger = mock(Logger.class);

        when(issueStorageConnectorMock.pollNewIssueReplies()).thenReturn(resultIssueReplies);

        List<MailMessage> tooManyMessagesWithExtId = new ArrayList<>();
        // Two placeholder messages with null fields are enough here, because only the fact that
        // more than one message matches is exercised.
        Collections.addAll(tooManyMessagesWithExtId, new MailMessage(null, null, null, null), new MailMessage(null, null, null, null));
        when(messagingServiceMock.getMailMessagesByExtIdInDomain("issueId2", "issue_id", HistoryMode.ALL)).thenReturn(tooManyMessagesWithExtId);

        issuePollingTask.pollIssues();

        verify(issuePollingTask.logger, times(2)).error(any(String.class));
    }

    @Test
    public void shouldLogErrorsWhenDeliveryFailsOnPollIssues() {
        issuePollingTask.logger = mock(Logger.class);

        when(issueStorageConnectorMock.pollNewIssueReplies()).thenReturn(resultIssueReplies);

        when(messagingServiceMock.getMailMessagesByExtIdInDomain("issueId2", "issue_id", HistoryMode.ALL)).thenReturn(Collections.singletonList(rootMailMessage1));
        // Delivery itself fails for issueId2 after a valid root message is found. The failure must
        // be logged rather than end the poll, and the unstubbed issueId3 lookup again makes up the
        // second expected error.
        when(messagingServiceMock.receiveReportReply("root_mail_msg_id1", "issuereplyid2", "Message subject", REPLY_BODY_2, issueHandlerSender)).thenThrow(
                new MailMessageDeliveryException());


        issuePollingTask.pollIssues();

        verify(issuePollingTask.logger, times(2)).error(any(String.class));
    }

}
