/*
 * Tests the action that blocks e-mail notifications. Invoking it with key:value parameters must
 * blacklist the address for the parsed notification type and return the notificationBlocked view.
 * Submitting with no parameters must return null.
 */
package pl.edu.sybeto.synat.portal.services.user.actions;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNull;

import javax.servlet.http.HttpServletRequest;

import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.mail.notifications.EmailNotificationsBlackList;
import pl.edu.sybeto.synat.logic.mail.notifications.NotificationType;

public class BlockEmailNotificationActionTest {

    private static final String TOKEN = "token";
    private static final String EMAIL = "email";

    /**
     * Mockito injects the blacklist mock into this real action; the request mock is passed
     * directly to each call.
     */
    @InjectMocks
    private BlockEmailNotificationAction action = new BlockEmailNotificationAction();

    @Mock
    private EmailNotificationsBlackList emailNotificationsBlackList;

    @Mock
    private HttpServletRequest request;

    @BeforeMethod
    public void beforeMethod() {
        MockitoAnnotations.initMocks(this);
    }


    @Test
    public void shouldInvoke() {
        //when
        ModelAndView model = action.controllerInvoke(TOKEN, new String[]{"email:" + EMAIL, "emailNotificationType:SYSTEM_GLOBAL"}, request);

        // The email: prefix must be stripped to leave the bare address, and the text SYSTEM_GLOBAL
        // must become the matching enum constant.
        verify(emailNotificationsBlackList).disallowNotificationForEmail(NotificationType.SYSTEM_GLOBAL, EMAIL);
        assertNotNull(model);
        assertEquals(model.getViewName(), "/issue/notificationBlocked");
    }

    @Test
    public void controllerSubmitErrors(){
        // With empty parameters and mocked form objects, the submit path is expected to build no
        // view and return null.
        ModelAndView model = action.controllerSubmit(TOKEN, new String[0], request, mock(Object.class), mock(BindingResult.class), mock(SessionStatus.class));

        assertNull(model);
    }
}
