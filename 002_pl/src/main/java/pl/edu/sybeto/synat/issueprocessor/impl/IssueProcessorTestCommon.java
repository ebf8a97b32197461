/*
 * Base fixture for issue processor tests: before each TestNG test method it creates fresh Mockito
 * mocks of the messaging service and storage connector, then builds the Issue and IssueReply that
 * the listener is expected to produce, so subclasses start with unstubbed mocks.
 */
package pl.edu.sybeto.synat.issueprocessor.impl;

import static org.mockito.Mockito.mock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.testng.annotations.BeforeMethod;

import pl.edu.sybeto.synat.issue.IssueStorageConnector;
import pl.edu.sybeto.synat.issue.model.Issue;
import pl.edu.sybeto.synat.issue.model.IssueReply;
import pl.edu.sybeto.synat.messaging.impl.PortalMailMessagingService;

/**
 * Tests - issue processor
 */
public class IssueProcessorTestCommon implements IssueProcessorTest {
    protected Logger logger = LoggerFactory.getLogger(IssueProcessorTestCommon.class);

    PortalMailMessagingService messagingServiceMock;
    IssueStorageConnector issueStorageConnectorMock;

    Issue issue;
    IssueReply issueReply;

    /**
     * Order matters: subclasses override prepareServices to inject the mocks and setupData to
     * build events, and both depend on what the base versions create first.
     */
    @BeforeMethod
    public void setUp() {
        prepareServices();
        setupData();
    }

    void setupData() {
        // Built from the same constants the tests put on the event, so equality or refEq can match
        // the Issue the listener creates.
        issue = new Issue(EVENT_SUBJECT, EVENT_BODY, USER_ID1, CATEGORY_ID1);
        issueReply = new IssueReply(ISSUE_ID1, EVENT_BODY);

    }

    void prepareServices() {

        messagingServiceMock = mock(PortalMailMessagingService.class);
        issueStorageConnectorMock = mock(IssueStorageConnector.class);
    }

}
