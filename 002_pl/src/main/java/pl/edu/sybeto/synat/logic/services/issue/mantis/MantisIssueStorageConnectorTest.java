/*
 * Tests for MantisIssueStorageConnector, run against a mocked Mantis proxy handed out by a mocked
 * ObjectPool. The connector and its MantisDataTransformer share that pool, so both reach the same
 * proxy mock. The mock returns one test-data issue object for id 99. Tests stub further proxy
 * calls as they need them: adding notes, adding issues, and fetching notes after a given id. A
 * MemoryIssueStatusHolder keeps the last read note between successive polls. Both @BeforeMethod
 * methods run before each test, so every test starts with a new connector, proxy and holder.
 */
package pl.edu.sybeto.synat.logic.services.issue.mantis;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.AdditionalMatchers.geq;
import static org.mockito.AdditionalMatchers.leq;
import static org.mockito.Matchers.any;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.AssertJUnit.assertEquals;
import static org.testng.AssertJUnit.assertTrue;

import biz.futureware.mantisconnect.IssueData;
import biz.futureware.mantisconnect.IssueNoteData;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.List;

import org.apache.commons.pool2.ObjectPool;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.issue.exception.IssueHandlerException;
import pl.edu.sybeto.synat.logic.services.issue.mantis.core.MantisConnectPortTypeProxy;
import pl.edu.sybeto.synat.logic.services.issue.mantis.core.MantisDataTransformer;
import pl.edu.sybeto.synat.logic.services.issue.mantis.core.MapIssueCategoryMapper;
import pl.edu.sybeto.synat.logic.services.issue.mantis.model.SynatIssueData;
import pl.edu.sybeto.synat.logic.services.issue.model.Issue;
import pl.edu.sybeto.synat.logic.services.issue.model.IssueReply;

public class MantisIssueStorageConnectorTest {

    private MantisIssueStorageConnector    service;
    private MantisConnectPortTypeProxy     proxy;
    private MantisDataTransformer          transformer;
    private Issue                          newIssue;
    private Issue                          existingIssue;
    private SynatIssueData                  proxyExistingIssue;

    @BeforeMethod
    public void createService() throws Exception {
        proxy = mock(MantisConnectPortTypeProxy.class);
        // The issue is kept in a field so replyToIssue's stub can change its notes array. Later
        // fetches return this same object.
        proxyExistingIssue = MantisIssueStorageConnectorTestData.createSingleIssueData();
        when(proxy.mc_issue_get(eq(new BigInteger("99")))).thenReturn(proxyExistingIssue);

        final ObjectPool<MantisConnectPortTypeProxy> mantisPool = mock(ObjectPool.class);
        // The same pool mock goes to both the transformer and the connector, so every proxy call
        // in these tests lands on proxy.
        when(mantisPool.borrowObject()).thenReturn(proxy);

        transformer = new MantisDataTransformer(mantisPool);

        MapIssueCategoryMapper categoryMapper = new MapIssueCategoryMapper();
        categoryMapper.setCategoryMap(MantisIssueStorageConnectorTestData.CATEGORY_MAP);
        transformer.setIssueCategoryMapper(categoryMapper);

        service = new MantisIssueStorageConnector(mantisPool, transformer);
        // A new in-memory holder for each test. shouldRetrieveNew depends on it moving forward to
        // the latest note read.
        service.setIssueStatusHolder(new MemoryIssueStatusHolder());

    }

    @BeforeMethod
    public void cerateIssues() {
        newIssue = new Issue();
        newIssue.setTitle("New Issue");
        newIssue.setDescription("Description of new issue");
        newIssue.setTimestamp(MantisIssueStorageConnectorTestData.NEW_ISSUE_TIMESTAMP);
        newIssue.setPortalUserId("9");
        newIssue.setPortalCategoryId("60");

        existingIssue = new Issue();
        existingIssue.setId("99");
        existingIssue.setTitle("Existing Issue");
        existingIssue.setDescription("Description of an existing issue");
        existingIssue.setTimestamp(MantisIssueStorageConnectorTestData.EXISTING_ISSUE_TIMESTAMP);
        existingIssue.setPortalUserId("10");
        existingIssue.setAssignedTo("1");
        existingIssue.setPortalCategoryId("23");

    }

    @Test
    public void fetchIssue() throws IssueHandlerException, RemoteException {
        Issue issue = service.fetchIssue("99");
        // The issue fetched and converted from createSingleIssueData must equal the existingIssue
        // built in cerateIssues, field for field, as IssueReply-style equals decides.
        assertTrue(existingIssue.equals(issue));
        verify(proxy).mc_issue_get(any(BigInteger.class));
    }

    @Test
    public void fetchIssueReplies() {
        List<IssueReply> issueReplies = service.fetchIssueReplies("99");
        // The second reply must carry issue id "99", the id it was fetched under.
        assertEquals("99", issueReplies.get(1).getIssueId());
        assertTrue(issueReplies.get(0).equals(MantisIssueStorageConnectorTestData.ISSUE_REPLY_1));
        assertTrue(issueReplies.get(1).equals(MantisIssueStorageConnectorTestData.ISSUE_REPLY_2));
    }

    @Test
    public void replyToIssue() throws IssueHandlerException, RemoteException {

        // The answer writes the added note into index 2 of the same notes array that mc_issue_get
        // returns. The following fetchIssueReplies therefore sees it as the third reply, and the
        // stub returns that note's own id as the new note id.
        when(proxy.mc_issue_note_add(eq(new BigInteger("99")), any(IssueNoteData.class))).thenAnswer(new Answer<BigInteger>() {
            @Override
            public BigInteger answer(InvocationOnMock invocation) throws Throwable {
                IssueNoteData noteData = (IssueNoteData) invocation.getArguments()[1];
                proxyExistingIssue.getNotes()[2] = noteData;
                return noteData.getId();
            }
        });

        service.replyToIssue("99", MantisIssueStorageConnectorTestData.ISSUE_REPLY_3);

        List<IssueReply> issueReplies = service.fetchIssueReplies("99");

        assertEquals(3, issueReplies.size());
        assertTrue(issueReplies.get(2).equals(MantisIssueStorageConnectorTestData.ISSUE_REPLY_3));
    }

    @Test
    public void reportIssue() throws IssueHandlerException, RemoteException {
        BigInteger newIssueId = new BigInteger("213");
        // Any IssueData gets id 213, and reportIssue must return it as the string "213".
        when(proxy.mc_issue_add(any(IssueData.class))).thenReturn(newIssueId);

        String issueId = service.reportIssue(newIssue);

        assertEquals(newIssueId.toString(), issueId);
    }

    @Test
    public void shouldRetrieveNew() throws RemoteException {
        // The three stubs form a chain. An id of zero or below gives note 1, note 1's id gives
        // note 2, and note 2's id or above gives nothing. The first poll only returns note 1 if
        // the connector asks with an id no greater than zero when nothing has been read yet.
        when(proxy.mc_issue_note_get_since(leq(BigInteger.ZERO))).thenReturn(new IssueNoteData[] { MantisIssueStorageConnectorTestData.ISSUE_NOTE_DATA_1 });
        when(proxy.mc_issue_note_get_since(eq(MantisIssueStorageConnectorTestData.ISSUE_NOTE_DATA_1.getId()))).thenReturn(new IssueNoteData[] { MantisIssueStorageConnectorTestData.ISSUE_NOTE_DATA_2 });
        when(proxy.mc_issue_note_get_since(geq(MantisIssueStorageConnectorTestData.ISSUE_NOTE_DATA_2.getId()))).thenReturn(new IssueNoteData[0]);

        List<IssueReply> issueReplies = service.pollNewIssueReplies();
        assertThat(issueReplies).containsOnly(MantisIssueStorageConnectorTestData.ISSUE_REPLY_1);

        // The second poll returns only note 2. That can only happen if the holder stored note 1's
        // id after the first poll.
        List<IssueReply> secondIssueReplies = service.pollNewIssueReplies();
        assertThat(secondIssueReplies).containsOnly(MantisIssueStorageConnectorTestData.ISSUE_REPLY_2);
        
        // By now the holder has note 2's id, so the geq stub answers with an empty array and no
        // new replies come back.
        List<IssueReply> lastIssueReplies = service.pollNewIssueReplies();
        assertThat(lastIssueReplies).isEmpty();

        
    }
   

}
