/*
 * Exercises the portal mail message service against a mocked storage and mocked sending policies,
 * and judges each operation by the calls it makes on those mocks rather than by what it returns.
 * Send, forward and reply are expected to build a sender copy and a receiver copy. The receiver
 * copy carries an outgoingMsgId header equal to the sender copy's id, and each copy is handed to
 * the policy the factory returns for that interlocutor's type. Other groups cover removal, flag
 * changes, reading, answers, thread roots and external ids per domain, including which
 * NotFoundException cases propagate and which are swallowed.
 */
package pl.edu.sybeto.synat.logic.services.messaging.impl;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.eq;
import static org.mockito.Matchers.refEq;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.mockito.InOrder;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.messaging.HistoryMode;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.ExtIdInDomainAlreadyAssignedException;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageHasNoDomainIdException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxAccessException;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MessageHasDomainIdAssignedException;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.NonRemovableFlagException;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InterlocutorType;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.messaging.model.Mailbox;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

/**
 * mailMessageService, mMsgStorageMock, sendingPolicyFactory, userSendingPolicyMock, the user
 * interlocutors, headers, FLAG_1, senderReceiverPairs and setUp are used here without being
 * declared, so they come from the base class.
 */
public class PortalMailMessageServiceTest extends PortalMailMessagingServiceTestCommon {

    /*
     * ###################### sendMailMessage ######################
     */

    @Test(expectedExceptions = MailMessageDeliveryException.class)
    public void shouldThrowExcWhenOutgoingPolicyFailsOnSendMM() {
        List<Interlocutor> receivers = Arrays.asList(userR1, userR2);
        // Because the matcher is any(), the outgoing policy fails for whatever message the service
        // builds, and the expected exception must reach the caller as
        // MailMessageDeliveryException.
        doThrow(MailMessageDeliveryException.class).when(userSendingPolicyMock).processOutgoingMail(any(MailMessage.class));

        mailMessageService.sendMailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, receivers, headers, FLAG_1);
        
    }

    @Test(expectedExceptions = MailMessageDeliveryException.class)
    public void shouldThrowExcWhenIncomingPolicyFailsOnSendMM() {
        List<Interlocutor> receivers = Arrays.asList(userR1, userR2);
        // Incoming delivery fails for every message and receiver pair, so the first receiver's
        // delivery is enough to end the send with the expected exception.
        doThrow(MailMessageDeliveryException.class).when(userSendingPolicyMock).processIncomingMail(any(MailMessage.class),
                any(Interlocutor.class));

        mailMessageService.sendMailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, receivers, headers, FLAG_1);
        
    }

    @Test
    public void shouldAddOutgoingIdHeaderSetEqualGlobalIdAndDeliverToInternalUsersOnSendMM() {
        List<Interlocutor> receivers = Arrays.asList(userR1, userR2);

        // The service runs before the expected copies are built, and the copies are compared
        // reflectively afterwards. The copies must therefore agree with the service's own copies
        // on every field except sendDate, id included.
        mailMessageService.sendMailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, receivers, headers, FLAG_1);
        MailMessage senderCopy = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, receivers, headers, FLAG_1);
        // The header is added only after senderCopy exists, because its value is that copy's id.
        // The receiver copy built next is expected to carry it.
        headers.put("outgoingMsgId", senderCopy.getId());
        MailMessage receiverCopy = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, receivers, headers, FLAG_1);
        
        // Three lookups: one for the sender's outgoing policy and one for each of the two
        // receivers, all resolving to INTERNAL_USER here.
        verify(sendingPolicyFactory, times(3)).getSendingPolicyForInterlocutorType(InterlocutorType.INTERNAL_USER);
        // Each receiver gets its own incoming call with the same receiver copy, so a message with
        // two receivers produces two processIncomingMail calls.
        verify(userSendingPolicyMock).processIncomingMail(refEq(receiverCopy,"sendDate"), eq(userR1));
        verify(userSendingPolicyMock).processIncomingMail(refEq(receiverCopy,"sendDate"), eq(userR2));
        verify(userSendingPolicyMock).processOutgoingMail(refEq(senderCopy,"sendDate"));
    }

    @Test
    public void shouldAddOutgoingIdHeaderSetEqualGlobalIdAndDeliverWithProperPoliciesOnSendMM() {
        // setUp runs before every pair, because each verification below expects exactly one
        // matching call and would otherwise also count calls left by earlier pairs on the shared
        // mocks.
        for (Interlocutor[] pair : senderReceiverPairs) {
            setUp();
            shouldAddOutgoingIdHeaderSetEqualGlobalIdAndDeliverUsingProperPolicyOnSendMM(pair[0], pair[1]);
        }
    }

    private void shouldAddOutgoingIdHeaderSetEqualGlobalIdAndDeliverUsingProperPolicyOnSendMM(Interlocutor sender, Interlocutor receiver) {
        // A single receiver keeps the check to one incoming and one outgoing call per pair,
        // whatever mix of interlocutor types the pair holds.
        List<Interlocutor> receivers = Arrays.asList(receiver);

        mailMessageService.sendMailMessage("First mail SUBJECT", "First mail BODY. Regards.", sender, receivers, headers, FLAG_1);
        MailMessage senderCopy = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", sender, receivers, headers, FLAG_1);
        headers.put("outgoingMsgId", senderCopy.getId());
        MailMessage receiverCopy = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", sender, receivers, headers, FLAG_1);
        
        // Asking the factory for a type again returns the same policy mock the service received
        // for that type, so the receiver's incoming call is checked on its type's policy and the
        // sender's outgoing call on the sender's.
        verify(sendingPolicyFactory.getSendingPolicyForInterlocutorType(receiver.getType())).processIncomingMail(refEq(receiverCopy,"sendDate"), eq(receiver));
        verify(sendingPolicyFactory.getSendingPolicyForInterlocutorType(sender.getType())).processOutgoingMail(refEq(senderCopy,"sendDate"));
    }

    /*
     * ###################### forwardMailMessage ######################
     */
    @Test
    public void shouldSetParentFlagAndDeliverWithProperPoliciesOnForward() {
        for (Interlocutor[] pair : senderReceiverPairs) {
            setUp();
            // Forward takes an InternalUserInterlocutor sender, so pairs whose sender has another
            // type are skipped, and the cast only runs after the type check.
            if (pair[0].getType() == InterlocutorType.INTERNAL_USER) {
                shouldDeliverSetParentAndFlagOnForward(((InternalUserInterlocutor) pair[0]), pair[1]);
            }
        }
    }

    private void shouldDeliverSetParentAndFlagOnForward(InternalUserInterlocutor sender, Interlocutor receiver) {
        List<Interlocutor> forwardReceivers = Collections.singletonList(receiver);
        
        // The source message is id "1" in mailbox "1", and mailbox "1" is owned by the sender.
        // This lets the service's ownership check on the source pass; the reply test with a
        // foreign mailbox shows the failing case.
        MailMessage sourceMessage = prepareSourceForwardMsg(forwardReceivers);
        Mailbox sourceMailbox = new Mailbox(sender, MailboxType.INBOX);
        when(mMsgStorageMock.loadMailMessage("1")).thenReturn(sourceMessage);
        when(mMsgStorageMock.loadMailbox("1")).thenReturn(sourceMailbox);

        // An empty header map, so the only header expected on the receiver copy is the
        // outgoingMsgId added by the service.
        mailMessageService.forwardMailMessage("1", "First mail SUBJECT", "First mail BODY. Regards.", sender, forwardReceivers, new HashMap<String, String>());
        
        // Only loadMailMessage is checked through the in-order verifier, and loadMailbox is
        // checked separately without an order.
        InOrder mMsgStorageMockInOrder = inOrder(mMsgStorageMock);
        mMsgStorageMockInOrder.verify(mMsgStorageMock).loadMailMessage("1");
        verify(mMsgStorageMock).loadMailbox("1");
        
        // On forward, the sender's copy points at the source through parent id "1", while the
        // receiver copy has no parent and only the outgoingMsgId header.
        MailMessage senderCopy = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", sender, forwardReceivers);
        senderCopy.setParentId("1");
        MailMessage receiverCopy = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", sender, forwardReceivers, 
                Collections.singletonMap("outgoingMsgId", senderCopy.getId()));
        
        // Besides sendDate, subject and body are excluded from the comparison, so their values are
        // not checked for forwarded or replied copies.
        verify(sendingPolicyFactory.getSendingPolicyForInterlocutorType(receiver.getType())).processIncomingMail(refEq(receiverCopy,"sendDate","subject","body"), eq(receiver));
        verify(sendingPolicyFactory.getSendingPolicyForInterlocutorType(sender.getType())).processOutgoingMail(refEq(senderCopy,"sendDate","subject","body"));

        // A fresh source built by the same helper, with FORWARDED added, is what the service must
        // store back. The source is therefore expected to differ only by that flag.
        MailMessage sourceVerificationMessage = prepareSourceForwardMsg(forwardReceivers);
        sourceVerificationMessage.setFlag(MailMessageFlag.FORWARDED);

        verify(mMsgStorageMock).updateMailMessage(refEq(sourceVerificationMessage,"sendDate"));
    }

    /**
     * Builds the forward source sent by userR1, with id "1" and mailbox id "1", matching the keys
     * stubbed in the storage mock.
     */
    private MailMessage prepareSourceForwardMsg(List<Interlocutor> forwardReceivers) {
        MailMessage sourceMessage = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userR1, forwardReceivers);
        sourceMessage.setId("1");
        sourceMessage.setMailboxId("1");
        return sourceMessage;
    }

    /*
     * ###################### replyOnMailMessage ######################
     */
    @Test
    public void shouldSetParentFlagAndDeliverWithProperPoliciesOnReply() {
        // As with forward, only internal-user senders are tried, and setUp runs before each pair
        // for the same reason.
        for (Interlocutor[] pair : senderReceiverPairs) {
            setUp();
            if (pair[0].getType() == InterlocutorType.INTERNAL_USER) {
                shouldDeliverSetParentsAndFlagOnReply(((InternalUserInterlocutor) pair[0]), pair[1]);
            }
        }
    }

    private void shouldDeliverSetParentsAndFlagOnReply(InternalUserInterlocutor sender, Interlocutor receiver) {
        List<Interlocutor> replyReceivers = Arrays.asList(receiver);
        
        MailMessage sourceMessage = prepareSourceReplyMsg(replyReceivers);
        Mailbox sourceMailbox = new Mailbox(sender, MailboxType.INBOX);
        when(mMsgStorageMock.loadMailMessage("1")).thenReturn(sourceMessage);
        when(mMsgStorageMock.loadMailbox("1")).thenReturn(sourceMailbox);
        
        // For an internal receiver, the reply is expected to be linked to the receiver's own copy
        // of the source. The receiver's INBOX is mailbox "2", and the lookup with mailbox id and
        // global id both "2" yields message "3".
        if (receiver.getType() == InterlocutorType.INTERNAL_USER) {
            Mailbox receiverMailbox = new Mailbox(receiver, MailboxType.INBOX);
            receiverMailbox.setId("2");
            when(mMsgStorageMock.loadMailbox(receiver.getInterlocutorId(), MailboxType.INBOX)).thenReturn(receiverMailbox);
            when(mMsgStorageMock.loadMailbox("2")).thenReturn(receiverMailbox);
            when(mMsgStorageMock.getMailMessageFromMboxWithGlobalId("2", "2")).thenReturn("3");
            // Mailbox "2" is reported as existing so that the service's lookup in the receiver's
            // inbox can proceed.
            when(mMsgStorageMock.mailboxExists("2")).thenReturn(true);
        }
        
        mailMessageService.replyOnMailMessage("1", "First mail SUBJECT", "First mail BODY. Regards.", sender, replyReceivers);
        
        InOrder mMsgStorageMockInOrder = inOrder(mMsgStorageMock);
        mMsgStorageMockInOrder.verify(mMsgStorageMock).loadMailMessage("1");
        verify(mMsgStorageMock).loadMailbox("1");
        
        MailMessage senderCopy = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", sender, replyReceivers);
        senderCopy.setParentId("1");
        MailMessage receiverCopy = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", sender, replyReceivers, 
                Collections.singletonMap("outgoingMsgId", senderCopy.getId()));
        // An internal receiver's copy gets parent "3", the message found in its inbox by global
        // id. Other receiver types get no parent on their copy.
        if (receiver.getType() == InterlocutorType.INTERNAL_USER) {
            receiverCopy.setParentId("3");
        }
        
        verify(sendingPolicyFactory.getSendingPolicyForInterlocutorType(receiver.getType())).processIncomingMail(refEq(receiverCopy,"sendDate","subject","body"), eq(receiver));
        verify(sendingPolicyFactory.getSendingPolicyForInterlocutorType(sender.getType())).processOutgoingMail(refEq(senderCopy,"sendDate","subject","body"));

        // The source is expected back in storage carrying REPLIED and otherwise unchanged,
        // compared without sendDate.
        MailMessage verificationSourceMessage = prepareSourceReplyMsg(replyReceivers);
        verificationSourceMessage.setFlag(MailMessageFlag.REPLIED);
        
        verify(mMsgStorageMock).updateMailMessage(refEq(verificationSourceMessage, "sendDate"));
    }

    /**
     * Like the forward source, but with global id "2". The reply test relies on that global id to
     * find the receiver's copy of the same message.
     */
    private MailMessage prepareSourceReplyMsg(List<Interlocutor> replyReceivers) {
        MailMessage sourceMessage = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userR1, replyReceivers);
        sourceMessage.setId("1");
        sourceMessage.setMailboxId("1");
        sourceMessage.setGlobalMailMessageId("2");
        return sourceMessage;
    }

    @Test(expectedExceptions = MailMessageDeliveryException.class)
    public void shouldThrowExcWhenOutgoingPolicyFailsOnReplyOnMM() {
        List<Interlocutor> replyReceivers = Arrays.asList(userR2);
        MailMessage sourceMessage = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userR1, replyReceivers);
        sourceMessage.setId("1");
        sourceMessage.setMailboxId("1");
        // The source mailbox belongs to userR1, who is also the replying sender. Ownership
        // therefore passes, and the failing outgoing policy is what raises the exception.
        Mailbox sourceMailbox = new Mailbox(userR1, MailboxType.INBOX);
        when(mMsgStorageMock.loadMailMessage("1")).thenReturn(sourceMessage);
        when(mMsgStorageMock.loadMailbox("1")).thenReturn(sourceMailbox);
        doThrow(MailMessageDeliveryException.class).when(userSendingPolicyMock).processOutgoingMail(any(MailMessage.class));
        
        mailMessageService.replyOnMailMessage("1", "First mail SUBJECT", "First mail BODY. Regards.", userR1, replyReceivers);
        
    }

    @Test(expectedExceptions = MailMessageDeliveryException.class)
    public void shouldThrowExcWhenIncomingPolicyFailsOnReplyOnMM() {
        List<Interlocutor> replyReceivers = Arrays.asList(userR2);
        MailMessage sourceMessage = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userR1, replyReceivers);
        sourceMessage.setId("1");
        sourceMessage.setMailboxId("1");
        Mailbox sourceMailbox = new Mailbox(userR1, MailboxType.INBOX);
        when(mMsgStorageMock.loadMailMessage("1")).thenReturn(sourceMessage);
        when(mMsgStorageMock.loadMailbox("1")).thenReturn(sourceMailbox);
        // Every incoming delivery fails, so the call below must end with
        // MailMessageDeliveryException.
        doThrow(MailMessageDeliveryException.class).when(userSendingPolicyMock).processIncomingMail(any(MailMessage.class),
                any(Interlocutor.class));
        
        mailMessageService.sendMailMessage("First mail SUBJECT", "First mail BODY. Regards.", userR1, replyReceivers, headers, FLAG_1);
        
    }
    
    @Test(expectedExceptions = MailboxAccessException.class)
    public void shouldThrowExceptionOnReplyFromWrongMbox() {
        List<Interlocutor> replyReceivers = Arrays.asList(userR2);
        MailMessage sourceMessage = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userR1, replyReceivers);
        sourceMessage.setId("1");
        sourceMessage.setMailboxId("1");
        // Mailbox "1" is owned by userR2 while userR1 replies, so the service must refuse with
        // MailboxAccessException before any delivery.
        Mailbox sourceMailbox = new Mailbox(userR2, MailboxType.INBOX);
        when(mMsgStorageMock.loadMailMessage("1")).thenReturn(sourceMessage);
        when(mMsgStorageMock.loadMailbox("1")).thenReturn(sourceMailbox);
        
        mailMessageService.replyOnMailMessage("1", "First mail SUBJECT", "First mail BODY. Regards.", userR1, replyReceivers);
        
    }

    /*
     * ###################### removeMailMessage ######################
     */

    @Test
    public void shouldUpdateChildrenAndDeleteOnRemove() {
        // The message being removed is id "1" in mailbox "3". Its children are looked up by that
        // id within that mailbox, which is why the child query is stubbed with ("1", "3").
        MailMessage removeMail = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, Collections.singletonList(userR1));
        removeMail.setId("1");
        removeMail.setParentId("3");
        removeMail.setMailboxId("3");
        MailMessage childMail = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, Collections.singletonList(userR1));
        childMail.setId("3");
        childMail.setMailboxId("3");
        Mailbox userMailbox = new Mailbox(userS, MailboxType.INBOX);
        when(mMsgStorageMock.loadMailMessageChildrenFromMbox("1", "3")).thenReturn(Collections.singletonList(childMail));
        when(mMsgStorageMock.loadMailMessage("1")).thenReturn(removeMail);
        // Both mailbox ids resolve to a mailbox owned by userS, the sender of both messages, so
        // any ownership check on either one passes.
        when(mMsgStorageMock.loadMailbox("1")).thenReturn(userMailbox);
        when(mMsgStorageMock.loadMailbox("3")).thenReturn(userMailbox);
        
        mailMessageService.removeMailMessage("1");
        
        removeMail.setParentId(null);
        // The child instance returned by the stub must be stored back through updateMailMessage,
        // and message "1" deleted. The order of the two calls is not checked.
        verify(mMsgStorageMock).updateMailMessage(childMail);
        verify(mMsgStorageMock).deleteMailMessage("1");
    }

    @Test
    public void shouldNotThrowExceptionOnInexistentRemove() {
        // The test passes only if removeMailMessage swallows the NotFoundException from the load,
        // so removing an unknown id is a no-op for the caller.
        when(mMsgStorageMock.loadMailMessage("unknown")).thenThrow(new NotFoundException("unknown"));
        
        mailMessageService.removeMailMessage("unknown");
    }

    /*
     * ###################### removeMailMessageFlag ######################
     */

    @Test
    public void shouldLoadAndUpdateMailOnRemoveFlag() {
        MailMessage sourceMail = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, Collections.singletonList(userR1), FLAG_1);
        // The expected result is the same message without FLAG_1. The update must carry the loaded
        // message with only that flag taken away.
        MailMessage removedFlagMail = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, Collections.singletonList(userR1));
        when(mMsgStorageMock.loadMailMessage("1")).thenReturn(sourceMail);
        
        mailMessageService.removeMailMessageFlag("1", FLAG_1);
        
        verify(mMsgStorageMock).updateMailMessage(refEq(removedFlagMail,"sendDate"));
    }

    /**
     * Unlike removeMailMessage, flag removal lets the storage's NotFoundException reach the
     * caller.
     */
    @Test(expectedExceptions = NotFoundException.class)
    public void shouldThrowExceptionOnInexistentMessageFlagRemoval() {
        when(mMsgStorageMock.loadMailMessage("unknown")).thenThrow(new NotFoundException("unknown"));
        
        mailMessageService.removeMailMessageFlag("unknown", MailMessageFlag.IMPORTANT);
    }
    
    @Test(expectedExceptions=NonRemovableFlagException.class)
    public void shouldThrowExceptionOnRemoveNonRemovableFlag() {
        // FORWARDED is set on the message and cannot be removed, so the call must throw
        // NonRemovableFlagException.
        MailMessage messageNonRemovableFlag = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, Collections.singletonList(userR1), MailMessageFlag.FORWARDED);
        when(mMsgStorageMock.loadMailMessage("3")).thenReturn(messageNonRemovableFlag);
        
        mailMessageService.removeMailMessageFlag("3", MailMessageFlag.FORWARDED);
    }

    @Test
    public void shouldNotThrowExceptionOnInexistentFlagRemoval() {
        // The message lacks FORWARDED, and removing it must not throw. Absence of the flag is
        // therefore handled before the non-removable check.
        MailMessage messageNonRemovableFlag = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, Collections.singletonList(userR1));
        when(mMsgStorageMock.loadMailMessage("3")).thenReturn(messageNonRemovableFlag);
        
        mailMessageService.removeMailMessageFlag("3", MailMessageFlag.FORWARDED);
    }


    /*
     * ###################### setMailMessageFlag ######################
     */

    @Test
    public void shouldUpdateMailOnSetFlag() {
        MailMessage messageNoFlag = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, Collections.singletonList(userR1));
        // The stub returns the same instance on every load, so the second call sees the flag set
        // by the first.
        when(mMsgStorageMock.loadMailMessage("3")).thenReturn(messageNoFlag);

        mailMessageService.setMailMessageFlag("3", FLAG_1);
        mailMessageService.setMailMessageFlag("3", FLAG_1);
        
        messageNoFlag.setFlag(FLAG_1);
        // Two calls with the same flag produce exactly one update: the first adds FLAG_1 and
        // stores the message, while the second finds it already present and stores nothing.
        verify(mMsgStorageMock, times(1)).updateMailMessage(refEq(messageNoFlag, "sendDate"));
    }
    
    @Test
    public void shouldDoNothingOnSecondImmutableFlagSet() {
        MailMessage messageNoFlag = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, Collections.singletonList(userR1));
        
        when(mMsgStorageMock.loadMailMessage("3")).thenReturn(messageNoFlag);
        
        mailMessageService.setMailMessageFlag("3", MailMessageFlag.FORWARDED);
        // FORWARDED behaves the same way: setting it twice leads to a single stored update.
        mailMessageService.setMailMessageFlag("3", MailMessageFlag.FORWARDED);
        
        messageNoFlag.setFlag(MailMessageFlag.FORWARDED);
        verify(mMsgStorageMock, times(1)).updateMailMessage(refEq(messageNoFlag, "sendDate"));
    }

    @Test(expectedExceptions = NotFoundException.class)
    public void shouldThrowExceptionOnNoMailSetFlag() {
        when(mMsgStorageMock.loadMailMessage("unknown")).thenThrow(new NotFoundException("unknown"));

        mailMessageService.setMailMessageFlag("unknown", MailMessageFlag.UNREAD);
    }

    /*
     * ###################### getMailMessageDetails ######################
     */

    @Test
    public void shouldCallLoadOnGetMailDetails() {
        // The load returns null, and the test only requires that the service performs the load
        // without throwing.
        when(mMsgStorageMock.loadMailMessage("3")).thenReturn(null);

        mailMessageService.getMailMessageDetails("3");

        verify(mMsgStorageMock).loadMailMessage("3");
    }

    @Test(expectedExceptions = NotFoundException.class)
    public void shouldThrowExceptionOnInexistentMailGetDetails() {
        when(mMsgStorageMock.loadMailMessage("unknown")).thenThrow(new NotFoundException("unknown"));

        mailMessageService.getMailMessageDetails("unknown");
    }

    /*
     * ###################### readMailMessage ######################
     */

    @Test
    public void shouldRemoveUnreadFlagOnReading() {
        // The message starts with UNREAD. Reading it must store it once with that flag removed,
        // and other fields are compared apart from sendDate.
        MailMessage messageUnread = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, Collections.singletonList(userR1),
                MailMessageFlag.UNREAD);
        when(mMsgStorageMock.loadMailMessage("3")).thenReturn(messageUnread);

        mailMessageService.readMailMessage("3");

        messageUnread.removeFlag(MailMessageFlag.UNREAD);
        verify(mMsgStorageMock, times(1)).updateMailMessage(refEq(messageUnread, "sendDate"));
    }

    @Test(expectedExceptions = NotFoundException.class)
    public void shouldThrowExceptionOnInexistentMailRead() {
        when(mMsgStorageMock.loadMailMessage("unknown")).thenThrow(new NotFoundException("unknown"));

        mailMessageService.readMailMessage("unknown");
    }

    /*
     * ###################### getAnswersOnMailMessage ######################
     */

    @Test
    public void shouldLoadMailFetchChildrenAndVerifyOwnersOnGetAnswers() {
        // The parent is id "1" in mailbox "1", and its single child "3" is in the same mailbox, so
        // the children query is stubbed for ("1", "1").
        MailMessage parentMail = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, Collections.singletonList(userR1));
        parentMail.setId("1");
        parentMail.setMailboxId("1");
        MailMessage childMail = new MailMessage("Second mail SUBJECT", "Second mail BODY. Regards.", userS, Collections.singletonList(userR1));
        childMail.setId("3");
        parentMail.setParentId("1");
        childMail.setMailboxId("1");
        Mailbox userMailbox = new Mailbox(userS, MailboxType.INBOX);
        when(mMsgStorageMock.loadMailMessageChildrenFromMbox("1", "1")).thenReturn(Collections.singletonList(childMail));
        when(mMsgStorageMock.loadMailMessage("3")).thenReturn(childMail);
        when(mMsgStorageMock.loadMailMessage("1")).thenReturn(parentMail);
        when(mMsgStorageMock.loadMailbox("1")).thenReturn(userMailbox);

        mailMessageService.getAnswersOnMailMessage("1");

        verify(mMsgStorageMock).loadMailMessage("1");
        verify(mMsgStorageMock).loadMailMessageChildrenFromMbox("1", "1");
        // Two mailbox loads for "1": one for the parent's mailbox and one for the single child's,
        // which happens to be the same mailbox.
        verify(mMsgStorageMock, times(2)).loadMailbox("1");
    }

    /*
     * ###################### addExtIdToMailMessage ######################
     */

    @Test
    public void shouldCheckLoadAndUpdateMsgOnAddExternalIdToNotDeleted() {
        MailMessage mail = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, Collections.singletonList(userR1));
        when(mMsgStorageMock.loadMailMessage("1", HistoryMode.ALL)).thenReturn(mail);
        // The message is current and the external id is unused in its domain, so both checks pass
        // and the service goes on to load and update.
        when(mMsgStorageMock.mailMessageWithIdExists("1", HistoryMode.ONLY_CURRENT)).thenReturn(true);
        when(mMsgStorageMock.mailMessageWithExtIdInDomainExists("external:1", "domainname", HistoryMode.ONLY_CURRENT)).thenReturn(false);

        mailMessageService.addExtIdToMailMessage("1", "external:1", "domainname");

        MailMessage expectedMail = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, Collections.singletonList(userR1));
        expectedMail.addExternalId("domainname", "external:1");
        // The order is fixed: existence among current messages, uniqueness of the external id in
        // the domain, then a load and an update over the full history.
        InOrder mMsgStorageMockInOrder = inOrder(mMsgStorageMock);
        mMsgStorageMockInOrder.verify(mMsgStorageMock).mailMessageWithIdExists("1", HistoryMode.ONLY_CURRENT);
        mMsgStorageMockInOrder.verify(mMsgStorageMock).mailMessageWithExtIdInDomainExists("external:1", "domainname", HistoryMode.ONLY_CURRENT);
        mMsgStorageMockInOrder.verify(mMsgStorageMock).loadMailMessage("1", HistoryMode.ALL);
        mMsgStorageMockInOrder.verify(mMsgStorageMock).updateMailMessage(refEq(expectedMail, "sendDate"), eq(HistoryMode.ALL));
    }

    @Test
    public void shouldCheckLoadAndUpdateMsgOnAddExternalIdToDeleted() {
        MailMessage mail = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, Collections.singletonList(userR1));
        when(mMsgStorageMock.loadMailMessage("1", HistoryMode.ALL)).thenReturn(mail);
        // The message is not among current messages. The verified sequence here is only the
        // existence check, then the load and update over the full history; the uniqueness check is
        // not part of it.
        when(mMsgStorageMock.mailMessageWithIdExists("1", HistoryMode.ONLY_CURRENT)).thenReturn(false);

        mailMessageService.addExtIdToMailMessage("1", "external:1", "domainname");

        MailMessage expectedMail = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, Collections.singletonList(userR1));
        expectedMail.addExternalId("domainname", "external:1");
        InOrder mMsgStorageMockInOrder = inOrder(mMsgStorageMock);
        mMsgStorageMockInOrder.verify(mMsgStorageMock).mailMessageWithIdExists("1", HistoryMode.ONLY_CURRENT);
        mMsgStorageMockInOrder.verify(mMsgStorageMock).loadMailMessage("1", HistoryMode.ALL);
        mMsgStorageMockInOrder.verify(mMsgStorageMock).updateMailMessage(refEq(expectedMail, "sendDate"), eq(HistoryMode.ALL));
    }

    @Test(expectedExceptions = NotFoundException.class)
    public void shouldThrowExcOnAddExternalIdToNoMsg() {
        // mailMessageWithIdExists is not stubbed, so the mock returns false and the service goes
        // straight to the load, which throws NotFoundException.
        when(mMsgStorageMock.mailMessageWithExtIdInDomainExists("external:1", "domainname", HistoryMode.ONLY_CURRENT)).thenReturn(false);
        when(mMsgStorageMock.loadMailMessage("unknown", HistoryMode.ALL)).thenThrow(new NotFoundException("unknown"));

        mailMessageService.addExtIdToMailMessage("unknown", "external:1", "domainname");
    }

    @Test(expectedExceptions = MessageHasDomainIdAssignedException.class)
    public void shouldThrowExcOnAddAlreadySetExternalIdToMsg() {
        MailMessage mail = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, Collections.singletonList(userR1));
        // The message already holds an id in "domainname". With the existence check left at its
        // default false, the load happens, and the service must refuse with
        // MessageHasDomainIdAssignedException.
        mail.addExternalId("domainname", "external:1");
        when(mMsgStorageMock.mailMessageWithExtIdInDomainExists("external:1", "domainname", HistoryMode.ONLY_CURRENT)).thenReturn(false);
        when(mMsgStorageMock.loadMailMessage("1", HistoryMode.ALL)).thenReturn(mail);

        mailMessageService.addExtIdToMailMessage("1", "external:1", "domainname");
    }

    @Test(expectedExceptions = ExtIdInDomainAlreadyAssignedException.class)
    public void shouldThrowExcOnAddAlreadyUsedExternalId() {
        // The message is current and "external:1" is already taken in the domain, so the service
        // throws ExtIdInDomainAlreadyAssignedException. The load is never stubbed.
        when(mMsgStorageMock.mailMessageWithIdExists("1", HistoryMode.ONLY_CURRENT)).thenReturn(true);
        when(mMsgStorageMock.mailMessageWithExtIdInDomainExists("external:1", "domainname", HistoryMode.ONLY_CURRENT)).thenReturn(true);

        mailMessageService.addExtIdToMailMessage("1", "external:1", "domainname");
    }

    /*
     * ###################### getExtIdInDomainForMailMessage ######################
     */

    @Test
    public void shouldLoadMsgOnGetExtIdFromMM() {
        MailMessage mail = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, Collections.singletonList(userR1));
        mail.addExternalId("domainname", "external:1");
        // The stub accepts any history mode, and the verification below checks that the caller's
        // ONLY_CURRENT is passed to the storage unchanged.
        when(mMsgStorageMock.loadMailMessage(eq("1"), any(HistoryMode.class))).thenReturn(mail);

        mailMessageService.getExtIdInDomainForMailMessage("1", "domainname", HistoryMode.ONLY_CURRENT);

        verify(mMsgStorageMock).loadMailMessage("1", HistoryMode.ONLY_CURRENT);
    }

    @Test(expectedExceptions = NotFoundException.class)
    public void shouldThrowExcOnGetExtIdFromMMNoMsg() {
        when(mMsgStorageMock.loadMailMessage(eq("unknown"), any(HistoryMode.class))).thenThrow(new NotFoundException("unknown"));

        mailMessageService.getExtIdInDomainForMailMessage("unknown", "domainname", HistoryMode.ONLY_CURRENT);
    }

    @Test(expectedExceptions = MailMessageHasNoDomainIdException.class)
    public void shouldThrowExcOnGetExtIdFromMMWithNoExtId() {
        // The message has no external id in "domainname", so the lookup must fail with
        // MailMessageHasNoDomainIdException instead of returning a value.
        MailMessage mail = new MailMessage("First mail SUBJECT", "First mail BODY. Regards.", userS, Collections.singletonList(userR1));
        when(mMsgStorageMock.loadMailMessage(eq("1"), any(HistoryMode.class))).thenReturn(mail);

        mailMessageService.getExtIdInDomainForMailMessage("1", "domainname", HistoryMode.ALL);
    }

    /*
     * ###################### getThreadRootId ######################
     */

    @Test
    public void shouldCallFindRootOnGetMsgRootParent() {
        // The storage method is not stubbed, so the test checks only that the message id and
        // history mode are forwarded to it.
        mailMessageService.getThreadRootId("3", HistoryMode.ALL);

        verify(mMsgStorageMock).getMailMessageThreadRootId("3", HistoryMode.ALL);
    }

    @Test(expectedExceptions = NotFoundException.class)
    public void shouldThrowExcOnGetMsgRootParentNoMsg() {
        when(mMsgStorageMock.getMailMessageThreadRootId("unknown", HistoryMode.ALL)).thenThrow(new NotFoundException("unknown"));

        mailMessageService.getThreadRootId("unknown", HistoryMode.ALL);
    }

    /*
     * ###################### getMailMessageByExtIdInDomain ######################
     */

    @Test
    public void shouldCallLoadMailMessageByExtIdOnGetMMsgIdByExtId() {
        // This lookup and the plural one below are checked only for passing the external id, the
        // domain and, where given, the history mode to the storage.
        mailMessageService.getMailMessageByExtIdInDomain("external:1", "domainname");

        verify(mMsgStorageMock).loadMailMessageWithExternalIdInDomain("external:1", "domainname");
    }

    @Test(expectedExceptions = NotFoundException.class)
    public void shouldThrowExcOnGetMMsgByExtIdNoSuchMsg() {
        when(mMsgStorageMock.loadMailMessageWithExternalIdInDomain("unknown", "domainname")).thenThrow(new NotFoundException("unknown"));

        mailMessageService.getMailMessageByExtIdInDomain("unknown", "domainname");
    }

    /*
     * ###################### getMailMessagesByExtIdInDomain ######################
     */

    @Test
    public void shouldCallLoadMailMessagesByExternalIdOnGetMMsgsByExtId() {
        mailMessageService.getMailMessagesByExtIdInDomain("external:1", "domainname", HistoryMode.ALL);

        verify(mMsgStorageMock).loadMailMessagesWithExtIdInDomain("external:1", "domainname", HistoryMode.ALL);
    }

    @Test(expectedExceptions = NotFoundException.class)
    public void shouldThrowExcOnGetMMsgsByExtIdNoSuchMsg() {
        when(mMsgStorageMock.loadMailMessagesWithExtIdInDomain("unknown", "domainname", HistoryMode.ALL)).thenThrow(new NotFoundException("unknown"));

        mailMessageService.getMailMessagesByExtIdInDomain("unknown", "domainname", HistoryMode.ALL);
    }

    /*
     * ###################### existsMailMessageWithExtIdInDomain ######################
     */

    @Test
    public void shouldCallMMWithExtIdExistsWhenExistsMMWithExtId() {
        when(mMsgStorageMock.mailMessageWithExtIdInDomainExists("external:1", "domainname", HistoryMode.ONLY_CURRENT)).thenReturn(true);

        // The service is expected to answer from the storage's existence check with the same id,
        // domain and mode.
        mailMessageService.existsMailMessageWithExtIdInDomain("external:1", "domainname", HistoryMode.ONLY_CURRENT);

        verify(mMsgStorageMock).mailMessageWithExtIdInDomainExists("external:1", "domainname", HistoryMode.ONLY_CURRENT);
    }

    /*
     * ###################### hasMailMessageAssignedExtIdInDomain ######################
     */

    @Test
    public void shouldLoadMMAndCallCheckOnItWhenHasMMExtIdInDomain() {
        // A mocked message lets the test check that the domain check is asked of the loaded
        // message itself, after loading it over the full history.
        MailMessage mockMessage = mock(MailMessage.class);
        when(mMsgStorageMock.loadMailMessage("3", HistoryMode.ALL)).thenReturn(mockMessage);

        mailMessageService.hasMailMessageAssignedExtIdInDomain("3", "domainname", HistoryMode.ALL);

        verify(mMsgStorageMock).loadMailMessage("3", HistoryMode.ALL);
        verify(mockMessage).hasExternalIdInDomain("domainname");
    }

    @Test(expectedExceptions = NotFoundException.class)
    public void shouldThrowExcWhenHasMMExtIdInDomainWithNoMM() {
        // A missing message makes the check fail with NotFoundException rather than answer false.
        when(mMsgStorageMock.loadMailMessage("unknown", HistoryMode.ALL)).thenThrow(new NotFoundException("unknown"));

        mailMessageService.hasMailMessageAssignedExtIdInDomain("unknown", "domainname", HistoryMode.ALL);
    }
}
