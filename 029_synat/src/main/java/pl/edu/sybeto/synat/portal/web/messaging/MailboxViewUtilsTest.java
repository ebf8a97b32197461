/*
 * Tests the mailbox helper's delete, restore and model-filling operations against mocked mailbox,
 * message and user services. setUp builds a current user "userId", an internal interlocutor with
 * the same id, a trash and an inbox mailbox, and unread counts. It also registers three inbox
 * messages and one trash message whose header names the inbox as its primary mailbox. Deleting an
 * inbox message should move it to trash, and deleting a trash message should remove it outright.
 * Restoring should move a message back to the inbox, and model filling should expose the current
 * mailbox with its unread count.
 */
package pl.edu.sybeto.synat.portal.web.messaging;

import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.user.CoverableValue;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.messaging.MailMessageService;
import pl.edu.sybeto.synat.logic.services.messaging.MailboxService;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.messaging.model.Mailbox;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.model.messaging.MailboxData;

public class MailboxViewUtilsTest {

    @InjectMocks
    MailboxViewUtils mailboxViewUtils;

    @Mock
    MailboxService mailboxService;

    @Mock
    MailMessageService mailMessageService;

    @Mock
    UserBusinessService userBusinessService;

    @Mock
    NotificationService notificationService;

    private static final String THRASH_ID = "thrashMailboxId";

    private static final String INBOX_ID = "inboxId";

    private static final String MESSAGE_ID = "messageId";

    private static final String MESSAGE2_ID = "message2Id";

    private static final String MESSAGE3_ID = "message3Id";

    private static final String THRASH_MESSAGE_ID = "thrashmessageId";

    private static final String USER_ID = "userId";

    private static final String USER_FIRSTNAME = "John";

    private static final String USER_LASTNAME = "Doe";

    @BeforeMethod
    public void setUp() {
        MockitoAnnotations.initMocks(this);

        //mock logged user
        UserProfile userProfile = new UserProfile();
        userProfile.setId(USER_ID);
        userProfile.setName(new CoverableValue(USER_FIRSTNAME, ""));
        userProfile.setSurname(new CoverableValue(USER_LASTNAME, ""));
        when(userBusinessService.getCurrentUserProfile()).thenReturn(userProfile);

        // The mailbox and count stubs below are keyed on this object and Mockito matches them with
        // equals, so the helper must build an equal interlocutor from the current profile or it
        // gets null and 0.
        Interlocutor interlocutor = new InternalUserInterlocutor(USER_ID, "John Doe");

        //mock mailboxes
        Mailbox thrashMailbox = new Mailbox(interlocutor, MailboxType.TRASH);
        thrashMailbox.setId(THRASH_ID);

        Mailbox inboxMailbox = new Mailbox(interlocutor, MailboxType.INBOX);
        inboxMailbox.setId(INBOX_ID);

        when(mailboxService.getMailboxOfType(MailboxType.TRASH, interlocutor)).thenReturn(thrashMailbox);
        when(mailboxService.getMailboxOfType(MailboxType.INBOX, interlocutor)).thenReturn(inboxMailbox);

        // Distinct counts per mailbox type let the model test confirm it read the inbox figure,
        // 19, not the trash figure, 10.
        when(mailboxService.countMboxMessages(interlocutor, MailboxType.TRASH, MailMessageFlag.UNREAD)).thenReturn(10);
        when(mailboxService.countMboxMessages(interlocutor, MailboxType.INBOX, MailMessageFlag.UNREAD)).thenReturn(19);

        //mock inbox message
        prepareMailMessage(INBOX_ID, MESSAGE_ID, interlocutor);
        prepareMailMessage(INBOX_ID, MESSAGE2_ID, interlocutor);
        prepareMailMessage(INBOX_ID, MESSAGE3_ID, interlocutor);

        //mock thrash message
        MailMessage thrashMessage = new MailMessage("", "", interlocutor, new ArrayList<Interlocutor>(), new MailMessageFlag[]{});
        thrashMessage.setMailboxId(THRASH_ID);
        // The restore test expects a move to INBOX_ID, which matches this header's value, the
        // inbox URL name.
        thrashMessage.addHeader("messagePrimaryMailbox", MailboxType.INBOX.getNameUrl());

        when(mailMessageService.getMailMessageDetails(THRASH_MESSAGE_ID)).thenReturn(thrashMessage);
    }

    /**
     * Registers an unflagged, empty message in the given mailbox as the details result for the
     * given id.
     */
    private void prepareMailMessage(String mailboxId, String mailMessageId, Interlocutor interlocutor) {
        MailMessage mailMessage = new MailMessage("", "", interlocutor, new ArrayList<Interlocutor>(), new MailMessageFlag[]{});
        mailMessage.setMailboxId(mailboxId);

        when(mailMessageService.getMailMessageDetails(mailMessageId)).thenReturn(mailMessage);
    }

    @Test
    public void shouldMoveMessageToThrash() {
        //when
        mailboxViewUtils.deleteMails(new String[]{MESSAGE_ID});

        //then
        verify(mailboxService).moveMailMessage(MESSAGE_ID, THRASH_ID);
    }

    @Test
    public void shouldMoveMultipleMessages() {
        //when
        mailboxViewUtils.deleteMails(new String[]{MESSAGE_ID, MESSAGE2_ID, MESSAGE3_ID, THRASH_MESSAGE_ID});

        //then
        verify(mailboxService).moveMailMessage(MESSAGE_ID, THRASH_ID);
        verify(mailboxService).moveMailMessage(MESSAGE2_ID, THRASH_ID);
        verify(mailboxService).moveMailMessage(MESSAGE3_ID, THRASH_ID);

        verify(mailMessageService).removeMailMessage(THRASH_MESSAGE_ID);
    }

    @Test
    public void shouldRemoveMessage() {
        //when
        mailboxViewUtils.deleteMails(new String[]{THRASH_MESSAGE_ID});

        //then
        verify(mailMessageService).removeMailMessage(THRASH_MESSAGE_ID);
    }

    @Test
    public void shouldRestoreMessage() {
        //when
        mailboxViewUtils.restoreMails(new String[]{THRASH_MESSAGE_ID});

        //then
        verify(mailboxService).moveMailMessage(THRASH_MESSAGE_ID, INBOX_ID);
    }

    @Test
    public void shouldFillModelWithMailboxesData() {
        //given
        Map<String, Object> model = new HashMap<>();

        //when
        mailboxViewUtils.prepareMailboxesData("inbox", model);

        //then
        assertTrue(model.containsKey("currentMbox"));
        assertTrue((model.get("currentMbox") instanceof MailboxData));

        MailboxData currentMailbox = (MailboxData) model.get("currentMbox");
        assertEquals(currentMailbox.getMailboxType(), MailboxType.INBOX);
        // new Integer(19) because the unread amount is compared as an object with equals; the
        // value is the inbox count stubbed in setUp.
        assertEquals(currentMailbox.getUnreadAmount(), new Integer(19));

        // Only presence of the mailbox list key is checked.
        assertTrue(model.containsKey("mailboxes"));
    }
}
