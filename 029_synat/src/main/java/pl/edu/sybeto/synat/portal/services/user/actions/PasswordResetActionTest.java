/*
 * Unit tests for PasswordResetAction, with Mockito mocks injected through @InjectMocks and a fresh
 * form built for each test. controllerInvoke is checked for a logged-in user, who gets an error
 * view, and for an anonymous user, who gets the reset form with the email taken from the login
 * parameter. controllerSubmit is checked for validation errors, a successful password change that
 * redirects to /login with an info notice, and an unknown user that is sent to /login with a
 * warning.
 */
package pl.edu.sybeto.synat.portal.services.user.actions;

import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertTrue;

import javax.servlet.http.HttpServletRequest;

import org.mockito.InjectMocks;
import org.mockito.Matchers;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;
import pl.edu.sybeto.synat.portal.web.user.UserRegistrationForm;

public class PasswordResetActionTest {

    private static final String TOKEN = "token";
    private static final String EMAIL = "email";
    private static final String PASS  = "newPassword";

    @InjectMocks
    private PasswordResetAction action = new PasswordResetAction();

    @Mock
    private Validator validator;

    @Mock
    private UserBusinessService userBusinessService;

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
     * Rebuilt in beforeMethod with EMAIL and PASS, so submit tests share known values and a change
     * made by one test, such as shouldInvoke reassigning it, does not carry over.
     */
    UserRegistrationForm form;

    @BeforeMethod
    public void beforeMethod(){
        // Resets all mocks and injects them into the action again before each test.
        MockitoAnnotations.initMocks(this);
        form = new UserRegistrationForm();
        form.setEmail(EMAIL);
        form.setPassword(PASS);
    }

    /**
     * Any non-null current profile leads to the logged-in error view; unlike the invite test, no
     * email comparison is set up.
     */
    @Test
    public void shouldInvokeWhenLogged(){
        // given
        when(userBusinessService.getCurrentUserProfile()).thenReturn(Mockito.mock(UserProfile.class));

        // when
        ModelAndView model = action.controllerInvoke(TOKEN, new String[] { "login:emailToSet" }, request);

        // then
        assertNotNull(model);
        assertEquals(model.getViewName(), "/error/actionUserLoggedIn");
    }

    /**
     * With getCurrentUserProfile unstubbed the mock returns null, and the form is prefilled with
     * the email from the login parameter.
     */
    @Test
    public void shouldInvoke(){
        // when
        ModelAndView model = action.controllerInvoke(TOKEN, new String[] { "login:emailToSet" }, request);

        // then
        assertNotNull(model);
        assertEquals(model.getViewName(), "/user/passwordReset");
        assertTrue(model.getModel().containsKey("userProfile"));
        assertTrue(model.getModel().get("userProfile") instanceof UserRegistrationForm);
        form = (UserRegistrationForm) model.getModel().get("userProfile");
        assertEquals(form.getEmail(), "emailToSet");
    }

    @Test
    public void shouldSubmitWithErrors(){
        //given
        when(result.hasErrors()).thenReturn(true);

        //when
        ModelAndView model = action.controllerSubmit(TOKEN, new String[0], request, form, result, status);

        //then
        verify(validator).validate(Matchers.any(Object.class), Matchers.any(Errors.class));
        verify(status, never()).setComplete();
        // No password change may happen while result reports errors; the same form view is shown
        // again.
        verify(userManagementService, never()).changePassword(EMAIL, PASS);
        assertNotNull(model);
        assertEquals(model.getViewName(), "/user/passwordReset");
    }

    @Test
    public void shouldSubmit(){
        //when
        ModelAndView model = action.controllerSubmit(TOKEN, new String[0], request, form, result, status);

        //then
        verify(validator).validate(Matchers.any(Object.class), Matchers.any(Errors.class));
        verify(status).setComplete();
        // The submit passes no parameters, so the email and password sent to changePassword come
        // from the form fields.
        verify(userManagementService).changePassword(EMAIL, PASS);
        assertNotNull(model);
        // The redirect is given as a view name here, while the invite action returns a
        // RedirectView object.
        assertEquals(model.getViewName(), "redirect:/login");
        verify(notificationService).publishLocalizedNotification(NotificationLevel.INFO, "msg.passwordChangedSuccessfully");
    }

    /**
     * changePassword throwing UserNotFoundException leaves the session status open but still
     * redirects to /login, with a WARN notice that names the email.
     */
    @Test
    public void shouldSubmitWithNoUser(){
        //given
        doThrow(UserNotFoundException.class).when(userManagementService).changePassword(anyString(), anyString());

        //when
        ModelAndView model = action.controllerSubmit(TOKEN, new String[0], request, form, result, status);

        //then
        verify(validator).validate(Matchers.any(Object.class), Matchers.any(Errors.class));
        verify(status, never()).setComplete();
        verify(userManagementService).changePassword(EMAIL, PASS);
        assertNotNull(model);
        assertEquals(model.getViewName(), "redirect:/login");
        verify(notificationService).publishLocalizedNotification(NotificationLevel.WARN, "msg.login.noSuchUser", EMAIL);
    }

    @Test
    public void invalidateAfterInvoke() {
        // This action is expected to answer false, the same as the invite action.
        assertFalse(action.invalidateAfterInvoke());
    }
}
