/*
 * Checks EmailChangeAction with Mockito mocks injected into one action instance. controllerInvoke
 * reads "email:" and "newEmail:" parameters into a ChangeEmailForm under the model key
 * "userProfile", and it logs out any current user first. controllerSubmit is tested for three
 * outcomes: binding errors, a failed password check and success. The tests check the view names,
 * notifications, the changeEmail call and session completion.
 */
package pl.edu.sybeto.synat.portal.services.user.actions;

import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import javax.servlet.http.HttpServletRequest;

import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;
import org.testng.Assert;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;
import pl.edu.sybeto.synat.portal.web.user.ChangeEmailForm;

public class EmailChangeActionTest {

    private static final String TOKEN = "token";
    private static final String EMAIL = "email";
    private static final String NEW_EMAIL = "newEmail";

    @InjectMocks
    private EmailChangeAction action = new EmailChangeAction();

    @Mock
    private UserBusinessService userService;

    @Mock
    private UserManagementService userManagementService;
    
    @Mock
    private NotificationService notificationService;

    @Mock
    private HttpServletRequest request;

    @Mock
    private BindingResult result;

    @Mock
    private SessionStatus status;

    /**
     * This mock is never stubbed or verified, so any validate call on it does nothing and the
     * binding outcome comes only from result.
     */
    @Mock
    private Validator changeEmailValidator;


    @BeforeMethod
    public void beforeMethod() {
        // Rebuilds the mocks and injects them into the action; TestNG runs this before every test
        // method.
        MockitoAnnotations.initMocks(this);
    }


    @Test
    public void shouldInvalidateAfterInvoke() {
        Assert.assertFalse(action.invalidateAfterInvoke());
    }

    /**
     * An existing session is ended through logoutUser before the change form is shown.
     */
    @Test
    public void shouldInvokeWhenLogged() {
        // given
        when(userService.isLoggedIn()).thenReturn(true);

        // when
        ModelAndView model = action.controllerInvoke(TOKEN, new String[] { "email:" + EMAIL, "newEmail:" + NEW_EMAIL }, request);

        // then
        verify(userService).logoutUser();
        // The form in the model carries both values, stripped of their "email:" and "newEmail:"
        // prefixes.
        Assert.assertNotNull(model);
        Assert.assertEquals(model.getViewName(), "/user/changeEmailRequest");
        Assert.assertEquals(((ChangeEmailForm)model.getModel().get("userProfile")).getCurrentEmail(), EMAIL);
        Assert.assertEquals(((ChangeEmailForm)model.getModel().get("userProfile")).getNewEmail(), NEW_EMAIL);
    }

    /**
     * isLoggedIn is unstubbed and returns false here, so logoutUser must not be called.
     */
    @Test
    public void shouldInvoke() {
        // when
        ModelAndView model = action.controllerInvoke(TOKEN, new String[] { "email:" + EMAIL, "newEmail:" + NEW_EMAIL }, request);

        // then
        verify(userService, never()).logoutUser();
        Assert.assertNotNull(model);
        Assert.assertEquals(model.getViewName(), "/user/changeEmailRequest");
        Assert.assertEquals(((ChangeEmailForm)model.getModel().get("userProfile")).getCurrentEmail(), EMAIL);
        Assert.assertEquals(((ChangeEmailForm)model.getModel().get("userProfile")).getNewEmail(), NEW_EMAIL);
    }

    @Test
    public void controllerSubmitWithErrors() {
        // when
        when(result.hasErrors()).thenReturn(true);
        // With binding errors the form is shown again; the mocked form and the empty parameter
        // array suffice because nothing is read from them on this path.
        ModelAndView model = action.controllerSubmit(TOKEN, new String[] {}, request, mock(ChangeEmailForm.class), result, status);

        // then
        Assert.assertNotNull(model);
        Assert.assertEquals(model.getViewName(), "/user/changeEmailRequest");
    }

    @Test
    public void controllerSubmitWithWrongPass() {
        // when
        ChangeEmailForm form = new ChangeEmailForm();
        form.setCurrentEmail(EMAIL);
        form.setNewEmail(NEW_EMAIL);
        // authenticate is stubbed for any strings, so the outcome doesn't depend on which
        // credentials the action passes; false yields a WARN naming the current email.
        when(userService.authenticate(anyString(), anyString())).thenReturn(false);
        ModelAndView model = action.controllerSubmit(TOKEN, new String[] {}, request, form, result, status);
        
        // then
        Assert.assertNotNull(model);
        Assert.assertEquals(model.getViewName(), "/user/changeEmailRequest");
        verify(notificationService).publishLocalizedNotification(NotificationLevel.WARN, "msg.user.invalidUserPassword", EMAIL);
    }

    @Test
    public void controllerSubmit() {
        // when
        ChangeEmailForm form = new ChangeEmailForm();
        form.setCurrentEmail(EMAIL);
        form.setNewEmail(NEW_EMAIL);
        // A true password check lets the change go ahead, from the form's current email to its new
        // email.
        when(userService.authenticate(anyString(), anyString())).thenReturn(true);
        ModelAndView model = action.controllerSubmit(TOKEN, new String[] {}, request, form, result, status);
        
        // then
        Assert.assertNotNull(model);
        // Success and a wrong password also differ in the notification, the changeEmail call
        // and session completion.
        Assert.assertEquals(model.getViewName(), "redirect:/");
        verify(userManagementService).changeEmail(EMAIL, NEW_EMAIL);
        verify(status).setComplete();
    }
    
}
