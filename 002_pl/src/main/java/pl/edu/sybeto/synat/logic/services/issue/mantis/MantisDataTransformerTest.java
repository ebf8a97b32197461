/*
 * Unit tests for MantisDataTransformer, which converts between the portal's Issue and IssueReply
 * and Mantis's SynatIssueData and IssueNoteData in both directions. The transformer gets its
 * Mantis proxy from an ObjectPool mock that always hands out the same proxy mock. That lets the
 * tests check whether a conversion fetched an issue from Mantis. Category names and portal
 * category ids are translated by a MapIssueCategoryMapper built from the shared test data. Both
 * @BeforeMethod methods run before each test, so every test starts with new mocks and new
 * fixtures.
 */
package pl.edu.sybeto.synat.logic.services.issue.mantis;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.AssertJUnit.assertEquals;
import static org.testng.AssertJUnit.assertNotNull;
import static org.testng.AssertJUnit.assertNull;
import static org.testng.AssertJUnit.assertTrue;

import biz.futureware.mantisconnect.AccountData;
import biz.futureware.mantisconnect.IssueNoteData;
import biz.futureware.mantisconnect.ObjectRef;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.commons.pool2.ObjectPool;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.issue.exception.IssueHandlerException;
import pl.edu.sybeto.synat.logic.services.issue.mantis.core.MantisConnectPortTypeProxy;
import pl.edu.sybeto.synat.logic.services.issue.mantis.core.MantisDataTransformer;
import pl.edu.sybeto.synat.logic.services.issue.mantis.core.MapIssueCategoryMapper;
import pl.edu.sybeto.synat.logic.services.issue.mantis.model.SynatIssueData;
import pl.edu.sybeto.synat.logic.services.issue.model.Issue;
import pl.edu.sybeto.synat.logic.services.issue.model.IssueReply;

public class MantisDataTransformerTest {
    /**
     * These fields are static, but createIssues rebuilds them before every test method, so no test
     * sees values changed by an earlier one.
     */
    private static Issue         newIssue;
    private static Issue         existingIssue;
    private static SynatIssueData issueData;
    private        MantisDataTransformer  transformer;
    private        MantisConnectPortTypeProxy mantisConnectPortType;

    @BeforeMethod
    public void setUp() throws Exception {
        // Every borrowObject returns this one mock, so verify on it counts every call the
        // transformer makes through the pool.
        mantisConnectPortType = mock(MantisConnectPortTypeProxy.class);
        ObjectPool<MantisConnectPortTypeProxy> mantisPool = mock(ObjectPool.class);
        when(mantisPool.borrowObject()).thenReturn(mantisConnectPortType);
        
        transformer = new MantisDataTransformer(mantisPool);
        // The assertions expect portal category 60 to map to Category2 in Project2, and Category1
        // to map back to portal id 23. Both come from CATEGORY_MAP.
        MapIssueCategoryMapper categoryMapper = new MapIssueCategoryMapper();
        categoryMapper.setCategoryMap(MantisIssueStorageConnectorTestData.CATEGORY_MAP);
        transformer.setIssueCategoryMapper(categoryMapper);

        // Only id 99 is stubbed, which matches existingIssue. Any other id gets Mockito's default
        // null.
        when(mantisConnectPortType.mc_issue_get(eq(new BigInteger("99")))).thenReturn(MantisIssueStorageConnectorTestData.createSingleIssueData());
    }

    @BeforeMethod
    public void createIssues() {
        // newIssue has no id, which is what makes the transformer treat it as new.
        newIssue = new Issue();
        newIssue.setTitle("New Issue");
        newIssue.setDescription("Description of new issue");
        newIssue.setTimestamp(MantisIssueStorageConnectorTestData.NEW_ISSUE_TIMESTAMP);
        newIssue.setPortalUserId("9");
        newIssue.setPortalCategoryId("60");
        
        // existingIssue and issueData describe the same issue: id 99, portal user 10, and assignee
        // "1" matching handler id 1. This lets each conversion direction be checked against the
        // other fixture's values.
        existingIssue = new Issue();
        existingIssue.setId("99");
        existingIssue.setTitle("Existing Issue");
        existingIssue.setDescription("Description of an existing issue");
        existingIssue.setTimestamp(MantisIssueStorageConnectorTestData.EXISTING_ISSUE_TIMESTAMP);
        existingIssue.setPortalUserId("10");
        existingIssue.setAssignedTo("1");
        existingIssue.setPortalCategoryId("23");
        
        issueData = new SynatIssueData();
        issueData.setId(new BigInteger("99"));
        issueData.setSummary("Existing Issue");
        issueData.setDescription("Description of an existing issue");
        issueData.setProject(new ObjectRef(MantisIssueStorageConnectorTestData.PROJECT1_ID, "Project1"));
        issueData.setCategory("Category1");
        // The Calendar is set from the same timestamp so that getDate_submitted().getTime()
        // compares equal to Issue.getTimestamp().
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(MantisIssueStorageConnectorTestData.EXISTING_ISSUE_TIMESTAMP);
        issueData.setDate_submitted(calendar);
        issueData.setPortalUserId("10");
        
        AccountData handler = new AccountData();
        handler.setId(new BigInteger("1"));
        issueData.setHandler(handler);
    }

    @Test(groups = "basic")
    public void shouldConvertNewIssueToIssueData() throws IssueHandlerException, RemoteException {
        SynatIssueData newIssueData = transformer.transformIssueToIssueData(newIssue);
        
        assertEquals(newIssue.getTitle(), newIssueData.getSummary());
        assertEquals(newIssue.getDescription(), newIssueData.getDescription());
        // This checks the input issue, not the result, and confirms it was a new issue without an
        // id.
        assertNull(newIssue.getId());
        assertEquals(newIssue.getTimestamp(), newIssueData.getDate_submitted().getTime());
        assertEquals(newIssue.getPortalUserId(), newIssueData.getPortalUserId());
        assertEquals("Category2", newIssueData.getCategory());
        assertEquals("Project2", newIssueData.getProject().getName());
        
        // times(0) requires that converting an issue without an id makes no mc_issue_get call.
        verify(mantisConnectPortType, times(0)).mc_issue_get(any(BigInteger.class));
    }
    
    @Test(groups = "basic")
    public void shouldConvertExistingIssueToIssueData() throws IssueHandlerException, RemoteException {
        
        SynatIssueData existingIssueData = transformer.transformIssueToIssueData(existingIssue);
        
        assertNotNull(existingIssueData);
        assertEquals(existingIssue.getTitle(), existingIssueData.getSummary());
        assertEquals(existingIssue.getDescription(), existingIssueData.getDescription());
        assertEquals(existingIssue.getId(), existingIssueData.getId().toString());
        assertEquals(existingIssue.getTimestamp(), existingIssueData.getDate_submitted().getTime());
        assertEquals(existingIssue.getPortalUserId(), existingIssueData.getPortalUserId());
        assertEquals("Category1", existingIssueData.getCategory());
        assertEquals("Project1", existingIssueData.getProject().getName());
        // The handler must exist, and its id ("1") must come from existingIssue's assignedTo.
        assertNotNull(existingIssueData.getHandler());
        assertEquals(existingIssue.getAssignedTo(), existingIssueData.getHandler().getId().toString());
        
        // verify without a count means exactly once. Converting an existing issue fetches it from
        // Mantis one time, by id 99.
        verify(mantisConnectPortType).mc_issue_get(any(BigInteger.class));
    }


    @Test(groups = "basic")
    public void shouldConvertIssueDataToIssue() {
        Issue issue = transformer.transformIssueDataToIssue(issueData);
        assertEquals(issueData.getSummary(), issue.getTitle());
        assertEquals(issueData.getDescription(), issue.getDescription());
        assertEquals(issueData.getId().toString(), issue.getId());
        assertEquals(issueData.getDate_submitted().getTime(), issue.getTimestamp());
        assertEquals(issueData.getPortalUserId(), issue.getPortalUserId());
        assertNotNull(issue.getAssignedTo());
        assertEquals(issueData.getHandler().getId().toString(), issue.getAssignedTo());
        // The reverse lookup maps Mantis category Category1 to portal category id 23.
        assertEquals("23", issue.getPortalCategoryId());
    }
    
    @Test(groups = "basic")
    public void shouldConvertIssueNoteDataToIssueReply() {
        IssueReply issueReply = transformer.transformIssueNoteDataToIssueReply(MantisIssueStorageConnectorTestData.ISSUE_NOTE_DATA_1);
        // The whole reply is compared through IssueReply.equals against the expected reply in the
        // test data.
        assertTrue(issueReply.equals(MantisIssueStorageConnectorTestData.ISSUE_REPLY_1));
    }
    
    @Test(groups = "basic")
    public void shouldConvertIssueReplyToIssueNoteData() {
        IssueNoteData note = transformer.transformIssueReplyToIssueNoteData(MantisIssueStorageConnectorTestData.ISSUE_REPLY_1);
        // Only id, text and last_modified are compared. Other fields of the produced note are not
        // checked.
        assertEquals(MantisIssueStorageConnectorTestData.ISSUE_NOTE_DATA_1.getId(), note.getId());
        assertEquals(MantisIssueStorageConnectorTestData.ISSUE_NOTE_DATA_1.getText(), note.getText());
        assertEquals(MantisIssueStorageConnectorTestData.ISSUE_NOTE_DATA_1.getLast_modified(), note.getLast_modified());
    }
    
}
