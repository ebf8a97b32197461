/*
 * Tests the mail-based sharing service: every collaborator is a mock injected into one real
 * instance. Before each test, the setup stubs the current user profile, the blacklist answers for
 * an allowed and a blocked address, the subject lookup and an ARTICLE-only mail configuration. One
 * test expects sending to the blocked address to throw. The other sends to the allowed address and
 * checks the block-link request, the link construction, the mail call and the keys of the template
 * model.
 */
package pl.edu.sybeto.synat.portal.services.share.impl;

import static java.util.Arrays.asList;
import static org.mockito.Matchers.any;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.mockito.ArgumentCaptor;
import org.mockito.Captor;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.springframework.context.MessageSource;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ui.user.actions.ConfirmableActionService;
import pl.edu.sybeto.synat.logic.index.ElementType;
import pl.edu.sybeto.synat.logic.mail.notifications.EmailNotificationsBlackList;
import pl.edu.sybeto.synat.logic.mail.notifications.EmailOnNotificationsBlackListException;
import pl.edu.sybeto.synat.logic.mail.notifications.NotificationType;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.model.user.CoverableValue;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.mail.TemplatedMailSenderService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.share.ShareMailConfiguration;
import pl.edu.sybeto.synat.portal.services.share.SharedLinkConstructor;

public class MailSharingServiceImplTest {

    private static final String SUBJECT = "subject";
    private static final String EMAIL = "email";
    private static final String BLOCKED_EMAIL = "blockedEmail";
    private static final String MAIL_TEMPLATE = "mailTemplate";
    private static final String MAIL_SUBJECT_KEY = "mailSubjectKey";

    @InjectMocks
    private MailSharingServiceImpl service = new MailSharingServiceImpl();

    @Mock
    private TemplatedMailSenderService mailSender;

    @Mock
    private UserBusinessService userBusinessService;

    @Mock
    private MessageSource messageSource;

    @Mock
    private SharedLinkConstructor sharedLinkConstructor;

    @Mock
    private ConfirmableActionService confirmableActionService;

    @Mock
    private EmailNotificationsBlackList emailNotificationsBlackList;

    /**
     * Captures the template model passed to the mail sender, so its keys can be checked after the
     * call.
     */
    @Captor
    private ArgumentCaptor<Map<String, Object>> model;

    @BeforeMethod
    public void beforeMethod() {

        // Runs before every test, so the mocks and their stubs are recreated and nothing recorded
        // in one test is seen by the next.
        MockitoAnnotations.initMocks(this);

        UserProfile profile = mock(UserProfile.class);
        CoverableValue<String> name = new CoverableValue<>("value", "level");
        when(profile.getName()).thenReturn(name);
        when(profile.getSurname()).thenReturn(name);
        when(userBusinessService.getCurrentUserProfile()).thenReturn(profile);

        // Only SYSTEM_GLOBAL checks for these two addresses are stubbed; any other type or address
        // gets Mockito's default false.
        when(emailNotificationsBlackList.isNotificationAllowedForEmail(NotificationType.SYSTEM_GLOBAL, EMAIL)).thenReturn(true);
        when(emailNotificationsBlackList.isNotificationAllowedForEmail(NotificationType.SYSTEM_GLOBAL, BLOCKED_EMAIL)).thenReturn(false);

        // The subject key resolves to SUBJECT whatever the arguments and locale, which lets the
        // sendMail check match on SUBJECT.
        when(messageSource.getMessage(eq(MAIL_SUBJECT_KEY), any(Object[].class), any(Locale.class))).thenReturn(SUBJECT);

        ShareMailConfiguration conf = new ShareMailConfiguration();
        conf.setMailTemplateName(MAIL_TEMPLATE);
        conf.setMailSubjectKey(MAIL_SUBJECT_KEY);

        // Only ARTICLE has a configuration, and both tests share an ARTICLE element.
        service.setMailConfiguration(Collections.singletonMap(ElementType.ARTICLE, conf));

    }

    @BeforeClass
    public void beforeClass() {

    }

    /**
     * Sending to BLOCKED_EMAIL must end in the blacklist exception, because the blacklist stub
     * answers false for it.
     */
    @Test(expectedExceptions = EmailOnNotificationsBlackListException.class)
    public void shouldSendRecommendationWhenEmailBlocked() {
        //given
        BriefElementData sharedElement = new BriefElementData("id", "name", "description");

        List<PersonData> contributors = asList(new PersonData("personId", "personName", "personSurname"));
        service.sendRecommendationMail(BLOCKED_EMAIL, sharedElement, contributors, ElementType.ARTICLE);
    }

    @Test
    public void shouldSendRecommendation() {
        //given
        BriefElementData sharedElement = new BriefElementData("id", "name", "description");

        List<PersonData> contributors = asList(new PersonData("personId", "personName", "personSurname"));
        service.sendRecommendationMail(EMAIL, sharedElement, contributors, ElementType.ARTICLE);

        // The block-link request carries its parameters as key:value strings; Mockito compares the
        // array element by element, so both order and text must match.
        verify(confirmableActionService).requestAction("blockEmailNotification", new Serializable[]{
                "emailNotificationType:" + NotificationType.SYSTEM_GLOBAL,
                "email:" + EMAIL});

        verify(sharedLinkConstructor).constructSharedPageUrl(sharedElement.getId(), ElementType.ARTICLE);

        // Once one argument uses a matcher all of them must, hence eq around the plain values; the
        // model map is captured rather than matched.
        verify(mailSender).sendMail(eq(EMAIL), eq(SUBJECT), eq(MAIL_TEMPLATE), model.capture(), any(Locale.class));

        final String[] keys = {"name", "surname", "shareEmail", "resourceName", "resourceContributors",
                "hasMoreResourceContributors", "resourceDescription", "resourceType", "link", "blockEmailLink"};

        // Exactly these ten keys must be present, so a missing or extra key fails; values are not
        // checked, so the null URL from the unstubbed link constructor still passes.
        assertEquals(model.getValue().keySet(), new HashSet(Arrays.asList(keys)));
    }
}
