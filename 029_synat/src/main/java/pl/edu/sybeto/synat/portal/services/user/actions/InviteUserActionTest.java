/*
 * Unit tests for InviteUserAction, run by TestNG with Mockito mocks injected into the action.
 * controllerInvoke is checked for a logged-in user, a new user, an already active account and an
 * unknown user. Its parameters arrive as "key:value" strings, and the login key carries the email.
 * controllerSubmit is checked for validation errors, full success, an already activated account,
 * an unknown user and a failed login. Authentication is read back from the thread-bound
 * SecurityContextHolder, so each test starts by clearing it.
 */
package pl.edu.sybeto.synat.portal.services.user.actions;

import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;

import org.mockito.InjectMocks;
import org.mockito.Matchers;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.user.CoverableValue;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.statistics.ObjectCounterService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;
import pl.edu.sybeto.synat.logic.services.user.exception.UserAlreadyActivatedException;
import pl.edu.sybeto.synat.portal.web.user.UserRegistrationForm;

public class InviteUserActionTest {

    private static final String TOKEN = "token";
    private static final String EMAIL = "email";
    private static final String PASS  = "password";

    /**
     * Mockito uses the instance built by this initializer and, on initMocks, sets the mocks
     * declared below into its matching fields, so the action calls them instead of real services.
     */
    @InjectMocks
    private InviteUserAction action = new InviteUserAction();

    @Mock
    private Validator validator;

    @Mock
    private UserBusinessService userBusinessService;

    @Mock
    private UserManagementService userManagementService;

    @Mock
    private AuthenticationManager authenticationManager;

    @Mock
    private NotificationService notificationService;

    @Mock
    private ObjectCounterService objectCounterService;

    @Mock
    private HttpServletRequest request;

    @Mock
    private BindingResult result;

    @Mock
    private SessionStatus status;

    @BeforeMethod
    public void beforeMethod(){
        // Runs before every test, so each one gets fresh mocks with no stubbing or recorded calls
        // left from the previous test.
        MockitoAnnotations.initMocks(this);
        // SecurityContextHolder keeps its context per thread, so an authentication stored by a
        // successful submit would otherwise leak into later tests and break their assertNull
        // checks on it.
        SecurityContextHolder.getContext().setAuthentication(null);
    }

    @Test
    public void shouldInvokeWhenLoggedWithDifferentEmail(){
        // given
        UserProfile userProfile = Mockito.mock(UserProfile.class);
        // The current user's email, emailToSet1, differs from emailToSet in the login parameter,
        // which is the case this test covers.
        Mockito.when(userProfile.getEmail()).thenReturn(new CoverableValue("emailToSet1", ""));
        // A non-null current profile makes the user logged in; tests that leave this unstubbed get
        // null from the mock and reach the normal form view instead.
        Mockito.when(userBusinessService.getCurrentUserProfile()).thenReturn(userProfile);

        // when
        ModelAndView model = action.controllerInvoke(TOKEN, new String[] { "login:emailToSet" }, request);

        // then
        assertNotNull(model);
        // A logged-in user with another email gets the error view rather than the invitation form.
        assertEquals(model.getViewName(), "/error/actionUserLoggedIn");
    }

    @Test
    public void shouldInvoke(){
        // given
        Mockito.when(userBusinessService.getUserProfile("emailToSet")).thenReturn(new UserProfile());

        // when
        ModelAndView model = action.controllerInvoke(TOKEN,
                new String[] { "login:emailToSet", "name:nameToSet", "surname:surnameToSet", "affiliation:affiliationToSet" },
                request);

        // then
        assertNotNull(model);
        // Each "key:value" parameter fills one form field: login goes to email, and name, surname
        // and affiliation go to their own fields, as the asserts below trace.
        assertEquals(model.getViewName(), "/user/inviteProcess");
        assertTrue(model.getModel().containsKey("userProfile"));
        // The view receives a UserRegistrationForm under the userProfile key, not the UserProfile
        // returned by the service.
        assertTrue(model.getModel().get("userProfile") instanceof UserRegistrationForm);
        UserRegistrationForm form = (UserRegistrationForm) model.getModel().get("userProfile");
        assertEquals(form.getEmail(), "emailToSet");
        assertEquals(form.getName(), "nameToSet");
        assertEquals(form.getSurname(), "surnameToSet");
        assertEquals(form.getAffiliation(), "affiliationToSet");
    }

    @Test
    public void shouldInvokeWhenActive(){
        // given
        UserProfile profile = new UserProfile();
        profile.setFlags(new HashSet<String>(Arrays.asList("ACTIVE")));

        // The first parameter has no colon, yet the action must still read the login entry after
        // it, because the ACTIVE branch can only be reached through the stubbed lookup of
        // emailToSet.
        Mockito.when(userBusinessService.getUserProfile("emailToSet")).thenReturn(profile);

        // when
        ModelAndView model = action.controllerInvoke(TOKEN, new String[] { "jakis zly parametr", "login:emailToSet" }, request);

        // then
        assertNotNull(model);
        assertEquals(model.getViewName(), "emptypage");
        // Both the level and the message key are checked exactly, so renaming the key in the
        // action breaks this test.
        verify(notificationService).publishLocalizedNotification(NotificationLevel.ERROR, "msg.emailConfirmation.user.already.activated");
    }

    /**
     * A missing user must not throw out of controllerInvoke; only a non-null model is required,
     * not a particular view.
     */
    @Test
    public void shouldInvokeWhenUserNotExist(){
        // given
        Mockito.when(userBusinessService.getUserProfile("emailToSet")).thenThrow(new UserNotFoundException("emailToSet"));

        // when
        ModelAndView model = action.controllerInvoke(TOKEN, new String[] { "jakis zly parametr", "login:emailToSet" }, request);

        // then
        assertNotNull(model);
    }

    /**
     * The validator is still called, but once result reports errors the action shows the form
     * again without any account work.
     */
    @Test
    public void shouldSubmitWithErrors(){
        //given
        Mockito.when(result.hasErrors()).thenReturn(true);

        //when
        ModelAndView model = action.controllerSubmit(TOKEN, new String[0], request, mock(UserRegistrationForm.class), result, status);

        //then
        verify(validator).validate(Matchers.any(Object.class), Matchers.any(Errors.class));
        // setComplete is not called, so the form's session attributes are kept for the redisplay.
        verify(status, never()).setComplete();
        // With no earlier verification on userBusinessService, this proves the service was never
        // touched on the error path.
        Mockito.verifyNoMoreInteractions(userBusinessService);
        assertNotNull(model);
        assertEquals(model.getViewName(), "/user/inviteProcess");
    }

    @Test
    public void shouldSubmit(){
        //given
        UserProfile userProfile = mock(UserProfile.class);
        // Name, surname and institution getters return mock values, so the action gets non-null
        // objects when it reads them.
        when(userProfile.getName()).thenReturn(mock(CoverableValue.class));
        when(userProfile.getSurname()).thenReturn(mock(CoverableValue.class));
        when(userProfile.getInstitution()).thenReturn(mock(CoverableValue.class));
        when(userBusinessService.getUserProfile(EMAIL)).thenReturn(userProfile);
        // Login succeeds by returning a mock Authentication, which the last assert expects to find
        // in SecurityContextHolder.
        when(authenticationManager.authenticate(Matchers.any(Authentication.class))).thenReturn(mock(Authentication.class));
        UserRegistrationForm form = new UserRegistrationForm();
        form.setPassword(PASS);
        // The email reaches the action only through the login parameter, while the password comes
        // from the form; activateUser is verified with both.
        final String emailParam = "login:" + EMAIL;

        //when
        ModelAndView model = action.controllerSubmit(TOKEN, new String[] { emailParam }, request, form, result, status);

        //then
        verify(validator).validate(Matchers.any(Object.class), Matchers.any(Errors.class));
        // A successful submit completes the session status, saves the profile, activates the
        // account and redirects.
        verify(status).setComplete();
        verify(userBusinessService).getUserProfile(EMAIL);
        verify(userManagementService).updateCurrentUserProfile(Matchers.any(UserProfile.class));
        verify(userManagementService).activateUser(EMAIL, PASS);
        assertNotNull(model);
        assertTrue(model.getView() instanceof RedirectView);
        assertNotNull(SecurityContextHolder.getContext().getAuthentication());
    }

    @Test
    public void shouldSubmitWhenActivated(){
        //given
        UserProfile userProfile = mock(UserProfile.class);
        when(userProfile.getName()).thenReturn(mock(CoverableValue.class));
        when(userProfile.getSurname()).thenReturn(mock(CoverableValue.class));
        when(userProfile.getInstitution()).thenReturn(mock(CoverableValue.class));
        when(userBusinessService.getUserProfile(EMAIL)).thenReturn(userProfile);
        when(authenticationManager.authenticate(Matchers.any(Authentication.class))).thenReturn(mock(Authentication.class));
        doThrow(UserAlreadyActivatedException.class).when(userManagementService).activateUser(EMAIL, PASS);
        UserRegistrationForm form = new UserRegistrationForm();
        form.setPassword(PASS);
        final String emailParam = "login:" + EMAIL;

        //when
        ModelAndView model = action.controllerSubmit(TOKEN, new String[] { emailParam }, request, form, result, status);

        //then
        verify(validator).validate(Matchers.any(Object.class), Matchers.any(Errors.class));
        verify(status, never()).setComplete();
        // The profile is never looked up or saved, so activation is attempted before those steps
        // and its failure ends the submit there.
        verify(userBusinessService, never()).getUserProfile(EMAIL);
        verify(userManagementService, never()).updateCurrentUserProfile(Matchers.any(UserProfile.class));
        verify(userManagementService).activateUser(EMAIL, PASS);
        verify(notificationService).publishLocalizedNotification(NotificationLevel.ERROR, "msg.emailConfirmation.user.already.activated");
        assertNotNull(model);
        assertEquals(model.getViewName(), "emptypage");
        // No login follows the failed activation, so the context cleared in beforeMethod stays
        // empty.
        assertNull(SecurityContextHolder.getContext().getAuthentication());
    }

    @Test
    public void shouldSubmitWithNoUser(){
        //given
        when(userBusinessService.getUserProfile(EMAIL)).thenThrow(UserNotFoundException.class);
        UserRegistrationForm form = new UserRegistrationForm();
        form.setPassword(PASS);
        final String emailParam = "login:" + EMAIL;

        //when
        ModelAndView model = action.controllerSubmit(TOKEN, new String[] { emailParam }, request, form, result, status);

        //then
        verify(validator).validate(Matchers.any(Object.class), Matchers.any(Errors.class));
        verify(status, never()).setComplete();
        verify(userBusinessService).getUserProfile(EMAIL);
        verify(userManagementService, never()).updateCurrentUserProfile(Matchers.any(UserProfile.class));
        verify(userManagementService).activateUser(EMAIL, PASS);
        verify(notificationService).publishLocalizedNotification(NotificationLevel.WARN, "msg.login.noSuchUser", EMAIL);
        assertNotNull(model);
        assertTrue(model.getView() instanceof RedirectView);
        // No authentication is stored and the session status stays open, unlike a successful
        // submit.
        assertNull(SecurityContextHolder.getContext().getAuthentication());
    }

    @Test
    public void shouldSubmitWithAuthentificationException(){
        //given
        UserProfile userProfile = mock(UserProfile.class);
        when(userProfile.getName()).thenReturn(mock(CoverableValue.class));
        when(userProfile.getSurname()).thenReturn(mock(CoverableValue.class));
        when(userProfile.getInstitution()).thenReturn(mock(CoverableValue.class));
        when(userBusinessService.getUserProfile(EMAIL)).thenReturn(userProfile);
        // Login fails with BadCredentialsException after the account work is done.
        when(authenticationManager.authenticate(Matchers.any(Authentication.class))).thenThrow(BadCredentialsException.class);
        UserRegistrationForm form = new UserRegistrationForm();
        form.setPassword(PASS);
        final String emailParam = "login:" + EMAIL;

        //when
        ModelAndView model = action.controllerSubmit(TOKEN, new String[] { emailParam }, request, form, result, status);

        //then
        verify(validator).validate(Matchers.any(Object.class), Matchers.any(Errors.class));
        // Session completion, profile update and activation are all still verified. The user is
        // redirected, but without being logged in.
        verify(status).setComplete();
        verify(userBusinessService).getUserProfile(EMAIL);
        verify(userManagementService).updateCurrentUserProfile(Matchers.any(UserProfile.class));
        verify(userManagementService).activateUser(EMAIL, PASS);
        assertNotNull(model);
        assertTrue(model.getView() instanceof RedirectView);
        assertNull(SecurityContextHolder.getContext().getAuthentication());
    }

    @Test
    public void invalidateAfterInvoke() {
        // The expected answer is false, so changing the action's flag breaks this test.
        assertFalse(action.invalidateAfterInvoke());
    }
}
