/*
 * Checks PortalMailboxService operations against the storage mock: moving a message, setting up a
 * user's default mailboxes, and looking up mailboxes by id or by owner and type. It also covers
 * saving a message into a mailbox and counting messages. Each test stubs only the storage calls it
 * needs and then verifies which storage calls were made with which arguments. The failure cases
 * are covered too: an unknown message or mailbox, a target mailbox with another owner, and a
 * missing mailbox on save.
 */
package pl.edu.sybeto.synat.logic.services.messaging.impl;

import static org.mockito.Matchers.refEq;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.AssertJUnit.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxAccessException;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.messaging.model.Mailbox;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

public class PortalMailboxServiceTest extends PortalMailMessagingServiceTestCommon {

    @Test
    public void shouldLoadMailLoadMboxesAndUpdateMailOnMove() {
        // The message starts in the source mailbox, and both mailboxes belong to userS, the
        // message's sender.
        MailMessage mail = new MailMessage(SUBJECT_1, BODY_1, userS, Collections.singletonList((Interlocutor) userR1), FLAG_1);
        mail.setId(SOURCE_MESSAGE_ID);
        mail.setMailboxId(SOURCE_MAILBOX_ID);

        Mailbox sourceMailbox = new Mailbox(userS, MailboxType.INBOX);
        sourceMailbox.setId(SOURCE_MAILBOX_ID);

        Mailbox targetMailbox = new Mailbox(userS, MailboxType.INBOX);
        targetMailbox.setId(TARGET_MAILBOX_ID);

        when(mMsgStorageMock.loadMailMessage(SOURCE_MESSAGE_ID)).thenReturn(mail);
        when(mMsgStorageMock.loadMailbox(SOURCE_MAILBOX_ID)).thenReturn(sourceMailbox);
        when(mMsgStorageMock.loadMailbox(TARGET_MAILBOX_ID)).thenReturn(targetMailbox);

        mailboxService.moveMailMessage(SOURCE_MESSAGE_ID, TARGET_MAILBOX_ID);

        // A move is expected to load the message, then the target mailbox, then the mailbox the
        // message currently sits in.
        verify(mMsgStorageMock).loadMailMessage(SOURCE_MESSAGE_ID);
        verify(mMsgStorageMock).loadMailbox(TARGET_MAILBOX_ID);
        verify(mMsgStorageMock).loadMailbox(SOURCE_MAILBOX_ID);

        // The expected argument is the message with its mailbox id changed to the target, compared
        // by equals in the verify below.
        mail.setMailboxId(TARGET_MAILBOX_ID);

        verify(mMsgStorageMock).updateMailMessage(mail);
    }

    @Test(expectedExceptions = MailboxAccessException.class)
    public void shouldThrowExceptionOnMoveToWrongMbox() {
        MailMessage mail = new MailMessage(SUBJECT_1, BODY_1, userS, Collections.singletonList((Interlocutor) userR1), FLAG_1);
        mail.setId(SOURCE_MESSAGE_ID);
        mail.setMailboxId(SOURCE_MAILBOX_ID);

        Mailbox sourceMailbox = new Mailbox(userS, MailboxType.INBOX);
        sourceMailbox.setId(SOURCE_MAILBOX_ID);

        // The target mailbox belongs to userR1 while the source belongs to userS, so the move is
        // expected to be refused with MailboxAccessException.
        Mailbox targetMailbox = new Mailbox(userR1, MailboxType.INBOX);
        targetMailbox.setId(TARGET_MAILBOX_ID);

        when(mMsgStorageMock.loadMailMessage(SOURCE_MESSAGE_ID)).thenReturn(mail);
        when(mMsgStorageMock.loadMailbox(SOURCE_MAILBOX_ID)).thenReturn(sourceMailbox);
        when(mMsgStorageMock.loadMailbox(TARGET_MAILBOX_ID)).thenReturn(targetMailbox);

        mailboxService.moveMailMessage(SOURCE_MESSAGE_ID, TARGET_MAILBOX_ID);
    }

    @Test(expectedExceptions = NotFoundException.class)
    public void shouldThrowExceptionOnMoveToInexistentMbox() {
        MailMessage mail = new MailMessage(SUBJECT_1, BODY_1, userS, Collections.singletonList((Interlocutor) userR1), FLAG_1);
        // No mailbox id is set here, because the failure is expected as soon as the unknown target
        // mailbox is loaded.
        mail.setId(SOURCE_MESSAGE_ID);

        when(mMsgStorageMock.loadMailMessage(SOURCE_MESSAGE_ID)).thenReturn(mail);
        when(mMsgStorageMock.loadMailbox(UNKNOWN_ID)).thenThrow(new NotFoundException(UNKNOWN_ID));

        mailboxService.moveMailMessage(SOURCE_MESSAGE_ID, UNKNOWN_ID);
    }

    @Test(expectedExceptions = NotFoundException.class)
    public void shouldThrowExceptionOnMoveInexistentMail() {
        when(mMsgStorageMock.loadMailMessage(UNKNOWN_ID)).thenThrow(new NotFoundException(UNKNOWN_ID));

        mailboxService.moveMailMessage(UNKNOWN_ID, TARGET_MAILBOX_ID);
    }


    @Test
    public void shouldSaveOnlyThreeTypesOnceOnInitMboxesTwice() {
        Mailbox inbox = new Mailbox(userS, MailboxType.INBOX);
        Mailbox outbox = new Mailbox(userS, MailboxType.OUTBOX);
        Mailbox trash = new Mailbox(userS, MailboxType.TRASH);

        when(mMsgStorageMock.mailboxExists(userS.getInterlocutorId(), MailboxType.INBOX)).thenReturn(false);
        when(mMsgStorageMock.mailboxExists(userS.getInterlocutorId(), MailboxType.OUTBOX)).thenReturn(false);
        when(mMsgStorageMock.mailboxExists(userS.getInterlocutorId(), MailboxType.TRASH)).thenReturn(false);

        mailboxService.initializeUsersMailboxes(userS);
        verify(mMsgStorageMock).saveMailbox(inbox);
        verify(mMsgStorageMock).saveMailbox(outbox);
        verify(mMsgStorageMock).saveMailbox(trash);

        when(mMsgStorageMock.mailboxExists(userS.getInterlocutorId(), MailboxType.INBOX)).thenReturn(true);
        when(mMsgStorageMock.mailboxExists(userS.getInterlocutorId(), MailboxType.OUTBOX)).thenReturn(true);
        when(mMsgStorageMock.mailboxExists(userS.getInterlocutorId(), MailboxType.TRASH)).thenReturn(true);

        mailboxService.initializeUsersMailboxes(userS);
        verify(mMsgStorageMock, times(1)).saveMailbox(inbox);
        verify(mMsgStorageMock, times(1)).saveMailbox(outbox);
        verify(mMsgStorageMock, times(1)).saveMailbox(trash);

        for(MailboxType notExpectedType : nonDefaultMboxTypes) {
            // This relies on Mailbox equality, since a new instance is built for each type in
            // nonDefaultMboxTypes (only OTHER) and must never be saved.
            verify(mMsgStorageMock, never()).saveMailbox(new Mailbox(userS, notExpectedType));
        }
    }

    @Test
    public void shouldLoadMailboxOnGetMailbox() {
        // loadMailbox is not stubbed and returns null, so the test only checks the lookup by owner
        // id and type.
        mailboxService.getMailboxOfType(MailboxType.INBOX, sender);

        verify(mMsgStorageMock).loadMailbox(sender.getInterlocutorId(), MailboxType.INBOX);
    }

    @Test(expectedExceptions = NotFoundException.class)
    public void shouldThrowExceptionOnLoadInexistentMboxByType() {
        when(mMsgStorageMock.loadMailbox(userS.getInterlocutorId(), MailboxType.INBOX)).thenThrow(new NotFoundException(MailboxType.INBOX.toString()));
        mailboxService.getMailboxOfType(MailboxType.INBOX, userS);
    }

    @Test
    public void shouldLoadMailboxOnGetMboxDetails() {
        mailboxService.getMailboxDetails(MAILBOX_ID);

        verify(mMsgStorageMock).loadMailbox(MAILBOX_ID);
    }

    @Test(expectedExceptions = NotFoundException.class)
    public void shouldThrowExceptionOnGetInexistentMboxDetails() {
        when(mMsgStorageMock.loadMailbox(UNKNOWN_ID)).thenThrow(new NotFoundException(UNKNOWN_ID));
        mailboxService.getMailboxDetails(UNKNOWN_ID);
    }

    @Test
    public void shouldCheckMboxSaveMailReturnIdOnSaveMail() {
        List<Interlocutor> receivers = Arrays.asList((Interlocutor) receiver);
        MailMessage message = new MailMessage(SUBJECT_1, BODY_1, sender, receivers);

        when(mMsgStorageMock.mailboxExists(MAILBOX_ID)).thenReturn(true);

        // The returned id is expected to be null, which is what an unstubbed mock returns for an
        // object from saveMailMessage.
        String savedMailId = mailboxService.saveMailMessage(MAILBOX_ID, SUBJECT_1, BODY_1, sender, receivers, new MailMessageFlag[]{});
        assertEquals(savedMailId, null);

        verify(mMsgStorageMock).mailboxExists(MAILBOX_ID);

        // The mailbox id is set so the expected message matches the one the service builds for
        // MAILBOX_ID.
        message.setMailboxId(MAILBOX_ID);
        // refEq compares field by field and skips sendDate, so a send date that differs from the
        // local message's does not break the match.
        verify(mMsgStorageMock).saveMailMessage(refEq(message, "sendDate"));
    }

    @Test(expectedExceptions = NotFoundException.class)
    public void shouldCheckMailboxAndThrowExceptionOnSaveMessageNoMailbox() {
        List<Interlocutor> receivers = Arrays.asList((Interlocutor) receiver);

        // If the existence check returns false, saving is expected to fail with NotFoundException.
        when(mMsgStorageMock.mailboxExists(UNKNOWN_ID)).thenReturn(false);

        mailboxService.saveMailMessage(UNKNOWN_ID, SUBJECT_1, BODY_1, sender, receivers, new MailMessageFlag[]{});
    }

    @Test
    public void shouldCallCountOnCountInMboxWithIdAndFlag() {
        // A null flag is expected to reach storage unchanged, not be replaced or rejected.
        mailboxService.countMboxMessages(MAILBOX_ID, null);

        verify(mMsgStorageMock).countMboxMessages(MAILBOX_ID, null);
    }

    @Test
    public void shouldCallCountOnCountInOwnersMboxWithFlag() {
        Mailbox sourceMailbox = new Mailbox(sender, MailboxType.INBOX);
        sourceMailbox.setId(SOURCE_MAILBOX_ID);

        when(mMsgStorageMock.loadMailbox(sender.getInterlocutorId(), MailboxType.INBOX)).thenReturn(sourceMailbox);

        // The owner and type are first resolved to a mailbox, and its id (SOURCE_MAILBOX_ID) is
        // then used for the flagged count.
        mailboxService.countMboxMessages(sender, MailboxType.INBOX, null);

        verify(mMsgStorageMock).loadMailbox(sender.getInterlocutorId(), MailboxType.INBOX);
        verify(mMsgStorageMock).countMboxMessages(SOURCE_MAILBOX_ID, null);
    }

    @Test
    public void shouldCallCountOnCountAllInMbox() {
        // This overload takes no flag and should call the single-argument storage count.
        mailboxService.countMboxMessages(MAILBOX_ID);

        verify(mMsgStorageMock).countMboxMessages(MAILBOX_ID);
    }


}
