/*
 * Base fixture for the issue processor tests: before every test method TestNG calls setUp, which
 * builds fresh mocks and then the expected Issue and IssueReply, so stubs and data never carry
 * over between tests. Subclasses override the two steps and call super first.
 */
package pl.edu.sybeto.synat.logic.services.issueprocessor.impl;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.testng.annotations.BeforeMethod;

import pl.edu.sybeto.synat.logic.services.issue.IssueStorageConnector;
import pl.edu.sybeto.synat.logic.services.issue.model.Issue;
import pl.edu.sybeto.synat.logic.services.issue.model.IssueReply;
import pl.edu.sybeto.synat.logic.services.messaging.impl.PortalMailMessagingService;

public class IssueProcessorTestCommon implements IssueProcessorTest {
	
	protected Logger logger = LoggerFactory.getLogger(IssueProcessorTestCommon.class);

    PortalMailMessagingService messagingServiceMock;
    IssueStorageConnector issueStorageConnectorMock;
	
    Issue issue;
    IssueReply issueReply;
    
    final String MOCKED_SYNAT_ID = "1";
    
	@BeforeMethod
    public void setUp() {
        // Services come before data so that subclass data setup can rely on the mocks.
        prepareServices();
        setupData();
	}

    void setupData() {
    	
    	issue = new Issue(EVENT_SUBJECT,
    			EVENT_BODY, USER_ID1, CATEGORY_ID1);

    	issueReply = new IssueReply(ISSUE_ID1, EVENT_BODY);

    }
    
    /**
     * getUserId on the storage connector mock is stubbed to return MOCKED_SYNAT_ID, and the stub
     * is set on a local before the mock is stored in the field.
     */
    void prepareServices() {

        messagingServiceMock = mock(PortalMailMessagingService.class);

        IssueStorageConnector s = mock(IssueStorageConnector.class);
        when(s.getUserId()).thenReturn(MOCKED_SYNAT_ID);
        
        issueStorageConnectorMock = s;
    }


}
