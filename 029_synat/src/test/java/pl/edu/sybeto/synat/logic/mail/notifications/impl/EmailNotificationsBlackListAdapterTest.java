/*
 * Wires the block action to the portal-side adapter, which wraps the annotation-backed store over
 * an in-memory annotation service. It then invokes the action the way its link would and checks
 * the outcome through both layers.
 */
package pl.edu.sybeto.synat.logic.mail.notifications.impl;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.annotations.MemoryAnnotationService;
import pl.edu.sybeto.synat.logic.mail.notifications.NotificationType;
import pl.edu.sybeto.synat.logic.services.mail.notifications.impl.AnnotationsEmailNotificationsBlackList;
import pl.edu.sybeto.synat.portal.services.user.actions.BlockEmailNotificationAction;

/**
 * The "block these mails" link of an issue or share mail: the address then refuses mails of that type, as
 * seen by the portal and by the logic services, and other addresses do not.
 */
public class EmailNotificationsBlackListAdapterTest {

    @Test
    public void blockLinkStopsSystemMailsOfTheAddressOnly() {
        AnnotationsEmailNotificationsBlackList store = new AnnotationsEmailNotificationsBlackList();
        store.setAnnotationService(new MemoryAnnotationService());
        EmailNotificationsBlackListAdapter blackList = new EmailNotificationsBlackListAdapter();
        blackList.setBlackList(store);
        BlockEmailNotificationAction action = new BlockEmailNotificationAction();
        action.setEmailNotificationsBlackList(blackList);

        // The action takes "key:value" strings that name the notification type and the address;
        // the first and third arguments are passed as null.
        action.controllerInvoke(null, new Object[] { "emailNotificationType:SYSTEM_GLOBAL", "email:a@example.org" }, null);

        assertFalse(blackList.isNotificationAllowedForEmail(NotificationType.SYSTEM_GLOBAL, "a@example.org"));
        // The store is asked with its own NotificationType, which shares the simple name with the
        // portal one and so needs its full name. Both layers refuse, so the block reached the
        // store.
        assertFalse(store.isNotificationAllowedForEmail(
                pl.edu.sybeto.synat.logic.services.mail.notifications.NotificationType.SYSTEM_GLOBAL, "a@example.org"));
        // Another address stays allowed, so the block applies to one address only.
        assertTrue(blackList.isNotificationAllowedForEmail(NotificationType.SYSTEM_GLOBAL, "b@example.org"));
        // Lifting all types for the address undoes the block.
        blackList.allowAllNotificationsTypesForEmail("a@example.org");
        assertTrue(blackList.isNotificationAllowedForEmail(NotificationType.SYSTEM_GLOBAL, "a@example.org"));
    }
}
