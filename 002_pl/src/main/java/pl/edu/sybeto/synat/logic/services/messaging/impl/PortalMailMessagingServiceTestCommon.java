/*
 * Builds the shared fixture for the mailbox and mail message service tests. Before every test
 * method it creates fresh Mockito mocks for message storage, the three sending policies and the
 * policy factory. It then wires real PortalMailboxService and PortalMailMessageService instances
 * to those mocks. The factory mock is stubbed so each InterlocutorType yields its matching policy
 * mock. Ready-made interlocutors, a sender/receiver pair table and a header map give subclasses
 * input, and constants come from PortalMessagingTest.
 */
package pl.edu.sybeto.synat.logic.services.messaging.impl;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.messaging.model.ExternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InterlocutorType;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.IssueHandlerInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.InterlocutorSendingPolicyFactory;
import pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.impl.ExternalUserSendingPolicy;
import pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.impl.InternalUserSendingPolicy;
import pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.impl.IssueHandlerSendingPolicy;
import pl.edu.sybeto.synat.logic.services.messaging.store.MailMessageStorage;

public class PortalMailMessagingServiceTestCommon implements PortalMessagingTest {

    protected Logger logger = LoggerFactory.getLogger(PortalMailMessagingServiceTestCommon.class);
    
    /**
     * One storage mock is injected into both services, so a verify on it sees calls made through
     * either service.
     */
    MailMessageStorage mMsgStorageMock;
    
    PortalMailMessageService mailMessageService;
    
    PortalMailboxService mailboxService;
    
    InternalUserSendingPolicy userSendingPolicyMock;
    
    ExternalUserSendingPolicy externalUserSendingPolicyMock;
    
    InterlocutorSendingPolicyFactory sendingPolicyFactory;
    
    IssueHandlerSendingPolicy issueHandlerSendingPolicyMock;
    

    

         /**
          * These per-instance interlocutors cover the three types: internal users, an external
          * user and an issue handler.
          */
         InternalUserInterlocutor userS = new InternalUserInterlocutor(USER_ID_1, USER_DISPLAY_ID_1);
         InternalUserInterlocutor userR1 = new InternalUserInterlocutor(USER_ID_2, USER_DISPLAY_ID_2);
         InternalUserInterlocutor userR2 = new InternalUserInterlocutor(USER_ID_3, USER_DISPLAY_ID_3);
         ExternalUserInterlocutor extUser = new ExternalUserInterlocutor(USER_ID_4, USER_DISPLAY_ID_4);
         /**
          * The issue handler is built from a single name and has no separate user id.
          */
         IssueHandlerInterlocutor issueHandlerUser = new IssueHandlerInterlocutor("Operator");
         
         /**
          * These are static, so all test instances share them. They reuse the ids of userS and
          * userR1 but are distinct objects.
          */
         static InternalUserInterlocutor sender = new InternalUserInterlocutor(USER_ID_1, USER_DISPLAY_ID_1);
         static InternalUserInterlocutor receiver = new InternalUserInterlocutor(USER_ID_2, USER_DISPLAY_ID_2);
         
         /**
          * Rebuilt by setupData before each test, so changes made by one test do not carry over to
          * the next.
          */
         Map<String, String> headers;
         
         
         /**
          * There are nine ordered pairs, each with the sender first and the receiver second. Every
          * interlocutor type appears as both sender and receiver, including same-type pairs.
          * userR2 is not used here.
          */
         Interlocutor[][] senderReceiverPairs = new Interlocutor[][]{
                new Interlocutor[]{userS, userR1},
                new Interlocutor[]{userS, extUser},
                new Interlocutor[]{extUser, userR1},
                new Interlocutor[]{userS, issueHandlerUser},
                new Interlocutor[]{extUser, issueHandlerUser},
                new Interlocutor[]{issueHandlerUser, issueHandlerUser},
                new Interlocutor[]{extUser, extUser},
                new Interlocutor[]{issueHandlerUser, userR1},
                new Interlocutor[]{issueHandlerUser, extUser}};
                
                
                
    /**
     * TestNG runs this before every test method, so each test gets new mocks with no recorded
     * calls or stubs left from earlier tests.
     */
    @BeforeMethod
    public void setUp() {
        prepareServices();
        setupData();
    }
    
    
    
    @Override
    public void setupData() {
        // The map holds one entry, mapping HEADER_NAME to HEADER_VALUE.
        headers = new HashMap<String, String>();
        headers.put(HEADER_NAME, HEADER_VALUE);
    }

    
    @Override
    public void prepareServices() {
        mMsgStorageMock = mock(MailMessageStorage.class);
        userSendingPolicyMock = mock(InternalUserSendingPolicy.class);
        sendingPolicyFactory = mock(InterlocutorSendingPolicyFactory.class);
        externalUserSendingPolicyMock = mock(ExternalUserSendingPolicy.class);
        issueHandlerSendingPolicyMock = mock(IssueHandlerSendingPolicy.class);
        
        // Each stub maps one interlocutor type to its policy mock. For any other argument the
        // factory mock returns null.
        when(sendingPolicyFactory.getSendingPolicyForInterlocutorType(InterlocutorType.INTERNAL_USER)).thenReturn(userSendingPolicyMock);
        when(sendingPolicyFactory.getSendingPolicyForInterlocutorType(InterlocutorType.EXTERNAL_USER)).thenReturn(externalUserSendingPolicyMock);
        when(sendingPolicyFactory.getSendingPolicyForInterlocutorType(InterlocutorType.ISSUE_HANDLER_USER)).thenReturn(issueHandlerSendingPolicyMock);
        
        // This must come after the mocks above are created, because prepareServicesCommon passes
        // them into the services.
        prepareServicesCommon();
    }

    /**
     * The message service gets the same real mailboxService, so its mailbox operations run real
     * code down to the shared storage mock.
     */
    void prepareServicesCommon() {
        mailboxService = new PortalMailboxService();
        mailboxService.setMailMessageStorage(mMsgStorageMock);
        
        mailMessageService = new PortalMailMessageService();
        mailMessageService.setMailMessageStorage(mMsgStorageMock);
        mailMessageService.setMailboxService(mailboxService);
        mailMessageService.setSendingPolicyFactory(sendingPolicyFactory);
    }
    
    
    /**
     * The test passes if neither initialisation hook throws once every setter has been called.
     */
    @Test
    public void testAfterPropertiesSet() {
        mailMessageService.afterPropertiesSet();
        mailboxService.afterPropertiesSet();
    }
    
}
