/*
 * Drives JoinDiscussionGroupController.acceptJoinRequest with a real MailUserNotificationService
 * behind it, whose mail sender, user service and blacklist are mocks. The controller reads the
 * accepted user and the current moderator from the user service and the group from the discussion
 * service. The mail service resolves the subject from a message source and consults the blacklist
 * before sending. Fresh mocks are built before each method, so one test's stubbing does not reach
 * the other.
 */
package pl.edu.sybeto.synat.portal.services.user.impl;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyMapOf;
import static org.mockito.Matchers.anyString;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Locale;

import org.springframework.context.support.StaticMessageSource;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.user.CoverableValue;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.discussion.DiscussionService;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroup;
import pl.edu.sybeto.synat.logic.services.mail.TemplatedMailSender;
import pl.edu.sybeto.synat.logic.services.mail.notifications.EmailNotificationsBlackList;
import pl.edu.sybeto.synat.logic.services.mail.notifications.NotificationType;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.web.discussions.JoinDiscussionGroupController;

/**
 * A moderator accepts a join request: the user is told by mail, in the user's language, unless the user's
 * address blocks such mails.
 */
public class MailUserNotificationServiceTest {

    private TemplatedMailSender mailSender;
    private EmailNotificationsBlackList blackList;
    private JoinDiscussionGroupController controller;

    @BeforeMethod
    public void setUp() {
        UserBusinessService users = mock(UserBusinessService.class);
        UserProfile user = new UserProfile();
        user.setId("u2");
        // This address is the one the blacklist is asked about and the one the mail must go to.
        user.setEmail(new CoverableValue<String>("u2@example.org", null));
        UserProfile moderator = new UserProfile();
        moderator.setId("m1");
        when(users.getUserProfileById("u2")).thenReturn(user);
        when(users.getCurrentUserProfile()).thenReturn(moderator);
        DiscussionService discussions = mock(DiscussionService.class);
        // The group is stubbed only for the pair g1, m1, and m1 is the id of the profile
        // getCurrentUserProfile returns.
        when(discussions.getGroup("g1", "m1")).thenReturn(new DiscussionGroup("g1", "Group", ""));
        StaticMessageSource messages = new StaticMessageSource();
        // Only a "pl" subject exists. The expected mail uses that locale and that subject although
        // the controller is called with English, so the mail's locale is not taken from that
        // argument.
        messages.addMessage("mail.notification.subject.GROUP_JOIN_REQUEST_ACCEPT", new Locale("pl"), "Przyjęto");
        mailSender = mock(TemplatedMailSender.class);
        blackList = mock(EmailNotificationsBlackList.class);
        MailUserNotificationService service = new MailUserNotificationService();
        service.setMailSender(mailSender);
        service.setUserBusinessService(users);
        service.setEmailNotificationsBlackList(blackList);
        service.setMessageSource(messages);
        // afterPropertiesSet is called by hand because the service is made with new.
        service.afterPropertiesSet();
        controller = new JoinDiscussionGroupController();
        controller.setDiscussionService(discussions);
        controller.setUserBusinessService(users);
        controller.setNotificationService(mock(NotificationService.class));
        controller.setMailNotification(service);
    }

    @Test
    public void acceptedUserIsMailed() {
        when(blackList.isNotificationAllowedForEmail(NotificationType.GROUP_JOIN_REQUEST_ACCEPT, "u2@example.org")).thenReturn(true);
        controller.acceptJoinRequest("g1", "u2", Locale.ENGLISH);
        // The template names are "notification/" plus the type name, with "_html" before ".ftl"
        // for the HTML part. The model map is matched by type only.
        verify(mailSender).sendMail(eq("u2@example.org"), eq("Przyjęto"), eq("notification/GROUP_JOIN_REQUEST_ACCEPT.ftl"),
                eq("notification/GROUP_JOIN_REQUEST_ACCEPT_html.ftl"), anyMapOf(String.class, Object.class), eq(new Locale("pl")));
    }

    @Test
    public void blockedAddressGetsNoMail() {
        // The blacklist is not stubbed here, and a Mockito mock returns false for a boolean. The
        // address therefore counts as blocked, and no sendMail call of any arguments may happen.
        controller.acceptJoinRequest("g1", "u2", Locale.ENGLISH);
        verify(mailSender, never()).sendMail(anyString(), anyString(), anyString(), anyString(), anyMapOf(String.class, Object.class),
                any(Locale.class));
    }
}
