/*
 * Checks how PortalMailboxService.getMailboxMailMessages validates its arguments and delegates to
 * storage. A valid request should check that the mailbox exists and then load one sorted,
 * paginated slice. A missing mailbox, a negative start or a negative count should each end in an
 * exception.
 */
package pl.edu.sybeto.synat.logic.services.messaging.impl;

import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.services.messaging.model.sort.MailMessageOrder;
import pl.edu.sybeto.synat.logic.services.messaging.model.sort.MailMessageOrder.SortBy;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

public class PortalMailboxServiceGetMailsTest extends PortalMailMessagingServiceTestCommon {
    
    /**
     * This field hides the inherited logger, so code in this class logs under this class's name.
     */
    protected Logger logger = LoggerFactory.getLogger(PortalMailboxServiceGetMailsTest.class);
    
    /**
     * With these values, RESULT_PAGES times RESULTS_PER_PAGE is 5 × 2 = 10, which equals
     * MAILS_AMOUNT.
     */
    static final int RESULT_PAGES = 5;
    static final int RESULTS_PER_PAGE = 2;
    static final int MAILS_AMOUNT = 10;
    static final int MAILS_WITH_FLAG = 3;
    
    
    /**
     * Expects the start, count and order object to reach loadMailMessagesSortPaginate unchanged
     * once the existence check has returned true.
     */
    @Test
    public void shouldCheckMailboxAndCallLoadMailsOnGetMboxMails() {
        when(mMsgStorageMock.mailboxExists(MAILBOX_ID)).thenReturn(true);
        
        MailMessageOrder mailOrder = new MailMessageOrder(SortBy.NONE, SortOrder.Direction.NONE);
        mailboxService.getMailboxMailMessages(MAILBOX_ID, 0, MAILS_AMOUNT, mailOrder);

        verify(mMsgStorageMock).mailboxExists(MAILBOX_ID);
        verify(mMsgStorageMock).loadMailMessagesSortPaginate(MAILBOX_ID, 0, MAILS_AMOUNT, mailOrder);
    }
    
    /**
     * The NotFoundException thrown by the stubbed existence check is expected to propagate out of
     * the service.
     */
    @Test(expectedExceptions=NotFoundException.class)
    public void shouldThrowExceptionOnGetMessagesFromNoMbox() {
        when(mMsgStorageMock.mailboxExists(UNKNOWN_ID)).thenThrow(new NotFoundException(UNKNOWN_ID));
        
        mailboxService.getMailboxMailMessages(UNKNOWN_ID, 0, MAILS_AMOUNT, 
                new MailMessageOrder(SortBy.NONE, SortOrder.Direction.NONE));
    }
    
    /**
     * No existence stub is set, so only the GeneralBusinessException raised by the start of -1 is
     * expected.
     */
    @Test(expectedExceptions=GeneralBusinessException.class)
    public void shouldThrowExceptionOnGetMailsWithNegativeStart() {
        mailboxService.getMailboxMailMessages(MAILBOX_ID, -1, MAILS_AMOUNT, 
                new MailMessageOrder(SortBy.NONE, SortOrder.Direction.NONE));
    }
    
    /**
     * Same as the test above, but with a count of -1 and a valid start of 0.
     */
    @Test(expectedExceptions=GeneralBusinessException.class)
    public void shouldThrowExceptionOnGetMailsWithNegativeCount() {
        mailboxService.getMailboxMailMessages(MAILBOX_ID, 0, -1, 
                new MailMessageOrder(SortBy.NONE, SortOrder.Direction.NONE));
    }
  
}
