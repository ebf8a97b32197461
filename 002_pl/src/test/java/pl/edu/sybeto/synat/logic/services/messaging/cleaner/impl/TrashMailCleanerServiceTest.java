/*
 * Checks TrashMailCleanerService.cleanTrashes with a UnityUserCatalog over a mocked REST admin
 * client that lists one group member, entity 7, with a single persistent identity user-1. The
 * cleaner finds that user's trash mailbox, counts its messages, fetches them in one page, and
 * removes only those whose messageMoveTime header lies beyond its age limit. The message moved 31
 * days ago is removed and the one moved 29 days ago is kept, so the limit must fall between those
 * two ages.
 */
package pl.edu.sybeto.synat.logic.services.messaging.cleaner.impl;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Arrays;

import org.joda.time.DateTime;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.messaging.MailMessagingService;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.Mailbox;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;
import pl.edu.sybeto.synat.logic.services.messaging.model.sort.MailMessageOrder;
import pl.edu.sybeto.synat.services.usercatalog.unity.RESTAdminClient;
import pl.edu.sybeto.synat.services.usercatalog.unity.UnityUserCatalog;
import pl.edu.sybeto.unity.types.basic.Entity;
import pl.edu.sybeto.unity.types.basic.Identity;

public class TrashMailCleanerServiceTest {

    @Test
    public void removesOnlyMessagesLongerInTheTrashOfEveryUnityUser() throws Exception {
        RESTAdminClient unity = mock(RESTAdminClient.class);
        Identity persistent = mock(Identity.class);
        when(persistent.getTypeId()).thenReturn("persistent");
        when(persistent.getValue()).thenReturn("user-1");
        Entity entity = mock(Entity.class);
        when(entity.getIdentities()).thenReturn(new Identity[] { persistent });
        // Group members come back as entity ids, and each id is then resolved to its entity.
        when(unity.fetchGroupMembers()).thenReturn(Arrays.asList("7"));
        when(unity.fetchEntityById("7")).thenReturn(entity);
        UnityUserCatalog catalog = new UnityUserCatalog();
        catalog.setRestAdminClient(unity);

        MailMessagingService mail = mock(MailMessagingService.class);
        Mailbox trash = mock(Mailbox.class);
        when(trash.getId()).thenReturn("trash-1");
        when(mail.getMailboxOfType(eq(MailboxType.TRASH), any(Interlocutor.class))).thenReturn(trash);
        // The count sets the page size. The fetch below answers only for offset 0 and size 2, and
        // any other paging gets Mockito's empty list.
        when(mail.countMboxMessages("trash-1")).thenReturn(2);
        // Both ages are measured from the current time, so the result does not depend on when the
        // test runs, and each is a day away from the boundary.
        MailMessage old = message("old", new DateTime().minusDays(31));
        MailMessage fresh = message("fresh", new DateTime().minusDays(29));
        when(mail.getMailboxMailMessages(eq("trash-1"), eq(0), eq(2), any(MailMessageOrder.class))).thenReturn(Arrays.asList(old, fresh));

        TrashMailCleanerService cleaner = new TrashMailCleanerService();
        cleaner.setUserCatalog(catalog);
        cleaner.setMailMessagingService(mail);
        cleaner.cleanTrashes();

        verify(mail).removeMailMessage("old");
        verify(mail, never()).removeMailMessage("fresh");
    }

    private MailMessage message(String id, DateTime movedToTrash) throws Exception {
        MailMessage message = mock(MailMessage.class);
        when(message.getId()).thenReturn(id);
        when(message.hasHeader("messageMoveTime")).thenReturn(true);
        // The move time is the DateTime's ISO 8601 text from toString, which the cleaner has to
        // parse back.
        when(message.getHeaderVal("messageMoveTime")).thenReturn(movedToTrash.toString());
        return message;
    }
}
