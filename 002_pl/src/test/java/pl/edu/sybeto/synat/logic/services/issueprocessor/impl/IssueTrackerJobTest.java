/*
 * Runs the issue flow through real tracker connector classes pointed at a SOAP endpoint on the
 * loopback address, with only the mail messaging service mocked. The first test posts an
 * IssuePostedEvent through IssuePostedEventListener and captures the new issue id from the call
 * that tags the report mail. It then reads the issue back from the tracker, adds a note through
 * the SOAP port, and lets IssuePollingTask, which shares the same connector, deliver that note
 * into the report's thread. The second test checks that a refused login reaches the caller as a
 * RecoverableBusinessException whose cause is AuthenticationFailedHandlerException.
 */
package pl.edu.sybeto.synat.logic.services.issueprocessor.impl;

import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.fail;

import java.math.BigInteger;
import java.net.URL;
import java.util.Collections;
import java.util.Date;

import org.apache.commons.pool2.impl.GenericObjectPool;
import org.mockito.ArgumentCaptor;
import org.springframework.context.MessageSource;
import org.testng.annotations.Test;

import biz.futureware.mantisconnect.AccountData;
import biz.futureware.mantisconnect.IssueData;
import biz.futureware.mantisconnect.IssueNoteData;
import biz.futureware.mantisconnect.MantisConnectLocator;
import biz.futureware.mantisconnect.MantisConnectPortType;
import biz.futureware.mantisconnect.ObjectRef;

import com.google.common.collect.HashBiMap;

import pl.edu.sybeto.synat.application.exception.RecoverableBusinessException;
import pl.edu.sybeto.synat.logic.services.issue.exception.AuthenticationFailedHandlerException;
import pl.edu.sybeto.synat.logic.services.issue.mantis.MantisIssueStorageConnector;
import pl.edu.sybeto.synat.logic.services.issue.mantis.MemoryIssueStatusHolder;
import pl.edu.sybeto.synat.logic.services.issue.mantis.core.MantisConnectPortTypeProxy;
import pl.edu.sybeto.synat.logic.services.issue.mantis.core.MantisConnectPortTypeProxyFactory;
import pl.edu.sybeto.synat.logic.services.issue.mantis.core.MantisDataTransformer;
import pl.edu.sybeto.synat.logic.services.issue.mantis.core.MapIssueCategoryMapper;
import pl.edu.sybeto.synat.logic.services.issue.mantis.model.ProjectCategoryPair;
import pl.edu.sybeto.synat.logic.services.messaging.HistoryMode;
import pl.edu.sybeto.synat.logic.services.messaging.MailMessagingService;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.IssueHandlerInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.IssuePostedEvent;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;

/**
 * A posted report goes to the tracker and its id to the report mail; an operator's
 * answer in the tracker is polled back into the report's thread.
 */
public class IssueTrackerJobTest {

    @Test
    public void shouldReportIssueAndDeliverOperatorReply() throws Exception {
        // The two tests use URLs that differ only in the query part.
        URL endpoint = new URL("http://127.0.0.1/mantis/api/soap/mantisconnect.php?IssueTrackerJobTest");
        // The transformer and the connector both take proxies from this one pool, so they use the
        // same endpoint and account.
        GenericObjectPool<MantisConnectPortTypeProxy> pool = new GenericObjectPool<MantisConnectPortTypeProxy>(
                new MantisConnectPortTypeProxyFactory(endpoint, "portal", "secret"));
        MapIssueCategoryMapper mapper = new MapIssueCategoryMapper();
        HashBiMap<String, ProjectCategoryPair> categories = HashBiMap.create();
        // Portal category bug maps to project 1 with tracker category errors, and the stored issue
        // is later checked to carry errors.
        categories.put("bug", new ProjectCategoryPair(new ObjectRef(BigInteger.ONE, "portal"), "errors"));
        mapper.setCategoryMap(categories);
        MantisDataTransformer transformer = new MantisDataTransformer(pool);
        transformer.setIssueCategoryMapper(mapper);
        MantisIssueStorageConnector connector = new MantisIssueStorageConnector(pool, transformer);
        // The status holder keeps its data in memory, so it lasts only as long as this connector.
        connector.setIssueStatusHolder(new MemoryIssueStatusHolder());
        MailMessagingService messaging = mock(MailMessagingService.class);

        IssuePostedEventListener listener = new IssuePostedEventListener();
        listener.setIssueStorageConnector(connector);
        listener.setMessagingService(messaging);
        IssuePostedEvent event = new IssuePostedEvent(new Date(), "messaging", null);
        event.setSubject("Broken link");
        event.setBody("The PDF link gives 404");
        event.setUserId("John Doe (jdoe@mail.example)");
        event.setPortalCategoryId("bug");
        // Id of the report's mail copy, which the listener must tag with the tracker issue id.
        event.setMailMessageId("report-copy");
        listener.handleEvent(event);

        // The tracker assigns the issue id, so the test can only learn it by capturing it.
        ArgumentCaptor<String> issueId = ArgumentCaptor.forClass(String.class);
        // The link uses the external id kind issue_id, and the poller's lookup below is stubbed
        // with the same kind.
        verify(messaging).addExtIdToMailMessage(eq("report-copy"), issueId.capture(), eq("issue_id"));
        MantisConnectPortType tracker = new MantisConnectLocator().getMantisConnectPort(endpoint);
        // The captured id is a decimal string, while the SOAP call takes a BigInteger.
        IssueData stored = tracker.mc_issue_get("portal", "secret", new BigInteger(issueId.getValue()));
        assertEquals(stored.getSummary(), "Broken link");
        assertEquals(stored.getCategory(), "errors");

        IssueNoteData answer = new IssueNoteData();
        AccountData operator = new AccountData();
        operator.setId(BigInteger.valueOf(7));
        answer.setReporter(operator);
        answer.setText("Fixed, thank you");
        // The note id returned here must come back as the reply id in the delivered message.
        BigInteger answerId = tracker.mc_issue_note_add("portal", "secret", stored.getId(), answer);
        InternalUserInterlocutor reporter = new InternalUserInterlocutor("42", "John Doe");
        MailMessage report = new MailMessage("Broken link", "The PDF link gives 404", reporter,
                Collections.<Interlocutor> singletonList(new IssueHandlerInterlocutor("Operator")));
        report.setId("report-copy");
        // Looking up the issue id in the issue_id domain across all history finds the report mail,
        // which links the tracker issue back to its thread.
        when(messaging.getMailMessagesByExtIdInDomain(issueId.getValue(), "issue_id", HistoryMode.ALL)).thenReturn(
                Collections.singletonList(report));

        IssuePollingTask polling = new IssuePollingTask();
        polling.setIssueStorageConnector(connector);
        polling.setMailMessagingService(messaging);
        polling.setMessages(mock(MessageSource.class));
        polling.setIssueHandlerInterlocutor(new IssueHandlerInterlocutor("Operator"));
        // Called by hand because no Spring container runs here. It has to run before pollIssues.
        polling.afterPropertiesSet();
        polling.pollIssues();

        // The reply carries the mail id, the note id, the issue summary as subject, the note text,
        // and the original reporter.
        verify(messaging).receiveReportReply("report-copy", answerId.toString(), "Broken link", "Fixed, thank you", reporter);
    }

    @Test
    public void shouldGiveRecoverableFailureWhenTrackerRefusesAccount() throws Exception {
        URL endpoint = new URL("http://127.0.0.1/mantis/api/soap/mantisconnect.php?IssueTrackerJobTest-refused");
        // Logs in once with the matching password through a separate proxy, before the pool is
        // built.
        new MantisConnectPortTypeProxyFactory(endpoint, "portal", "secret").create().mc_login();
        GenericObjectPool<MantisConnectPortTypeProxy> pool = new GenericObjectPool<MantisConnectPortTypeProxy>(
                new MantisConnectPortTypeProxyFactory(endpoint, "portal", "wrong"));
        MantisDataTransformer transformer = new MantisDataTransformer(pool);
        transformer.setIssueCategoryMapper(new MapIssueCategoryMapper());
        IssuePostedEventListener listener = new IssuePostedEventListener();
        listener.setIssueStorageConnector(new MantisIssueStorageConnector(pool, transformer));
        listener.setMessagingService(mock(MailMessagingService.class));
        IssuePostedEvent event = new IssuePostedEvent(new Date(), "messaging", null);
        event.setSubject("Broken link");
        event.setBody("The PDF link gives 404");
        event.setUserId("jdoe");
        event.setPortalCategoryId("bug");

        try {
            listener.handleEvent(event);
            // Reached only if handleEvent returns normally.
            fail("a refused account must fail the report");
        } catch (RecoverableBusinessException e) {
            // The authentication failure arrives wrapped as the cause, not thrown as it is.
            assertTrue(e.getCause() instanceof AuthenticationFailedHandlerException);
        }
    }
}
