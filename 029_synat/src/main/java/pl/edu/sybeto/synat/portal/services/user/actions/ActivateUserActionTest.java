/*
 * Checks ActivateUserAction by injecting Mockito mocks for all its collaborators and driving its
 * two entry points with a token plus "login:"-prefixed parameters. The tests of controllerInvoke
 * stub the user profile lookup to cover the account flag cases, a login that doesn't exist and a
 * visitor who is already logged in. The tests of controllerSubmit cover a successful activation,
 * binding errors and an account that is already active. Each test asserts the returned view name
 * or view type and which service calls happened or were skipped.
 */
package pl.edu.sybeto.synat.portal.services.user.actions;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import java.util.Arrays;
import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;

import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;
import org.testng.Assert;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;
import pl.edu.sybeto.synat.logic.services.user.exception.UserAlreadyActivatedException;
import pl.edu.sybeto.synat.portal.web.user.UserRegistrationForm;

public class ActivateUserActionTest {

    private static final String TOKEN = "token";

    /**
     * The tests pass this as "login:" + EMAIL and expect the action to use only the text after the
     * prefix, e.g. getUserProfile("email") and activateUser("email", "password").
     */
    private static final String EMAIL = "email";

    private static final String PASS = "password";

    @InjectMocks
    private ActivateUserAction  action = new ActivateUserAction();

    @Mock
    private Validator           validator;

    @Mock
    private UserBusinessService userBusinessService;

    @Mock
    private UserManagementService userManagementService;

    @Mock
    private AuthenticationManager authenticationManager;

    @Mock
    private NotificationService notificationService;

    @Mock
    private HttpServletRequest request;

    @Mock
    private BindingResult result;
    
    @Mock
    private SessionStatus status;

    @BeforeMethod
    public void beforeMethod() {
        // Creates the @Mock fields and injects them into the action instance by type; TestNG runs
        // this before every test method.
        MockitoAnnotations.initMocks(this);
    }

    @Test
    public void shouldInvoke() {
        // given
        UserProfile profile = new UserProfile();
        // An INACTIVE profile leads to the activation form, but nothing is activated yet:
        // activation happens only in controllerSubmit.
        profile.setFlags(new HashSet<String>(Arrays.asList("INACTIVE")));
        Mockito.when(userBusinessService.getUserProfile(EMAIL)).thenReturn(profile);

        // when
        ModelAndView model = action.controllerInvoke(TOKEN, new String[] { "login:" + EMAIL }, request);
        
        // then
        verify(userManagementService, never()).activateUser(EMAIL);
        Assert.assertNotNull(model);
        Assert.assertEquals(model.getViewName(), "/user/activateProcess");
    }
    
    @Test
    public void shouldInvokeWithActivatedUser() {
        // given
        UserProfile profile = new UserProfile();
        // An ACTIVE profile falls back to the generic "emptypage" view rather than the activation
        // form.
        profile.setFlags(new HashSet<String>(Arrays.asList("ACTIVE")));
        Mockito.when(userBusinessService.getUserProfile(EMAIL)).thenReturn(profile);

        // when
        ModelAndView model = action.controllerInvoke(TOKEN, new String[] { "login:" + EMAIL }, request);
        
        // then
        verify(userManagementService, never()).activateUser(EMAIL);
        Assert.assertNotNull(model);
        Assert.assertEquals(model.getViewName(), "emptypage");
    }
    
    @Test
    public void shouldInvokeWithDeletedUser() {
        // given
        UserProfile profile = new UserProfile();
        // DELETED takes the same "emptypage" fallback as ACTIVE, so only INACTIVE reaches the
        // form.
        profile.setFlags(new HashSet<String>(Arrays.asList("DELETED")));
        Mockito.when(userBusinessService.getUserProfile(EMAIL)).thenReturn(profile);
        
        // when
        ModelAndView model = action.controllerInvoke(TOKEN, new String[] { "login:" + EMAIL }, request);
        
        // then
        verify(userManagementService, never()).activateUser(EMAIL);
        Assert.assertNotNull(model);
        Assert.assertEquals(model.getViewName(), "emptypage");
    }

    /**
     * The lookup throws for any login, and the first parameter has no "login:" prefix, yet the
     * ERROR notification names "emailToSet". So the action picks the login from the prefixed
     * entry, skips the other one, and passes that login as the notification argument.
     */
    @Test
    public void shouldInvokeWhenUserNotExist() {
        // given
        doThrow(UserNotFoundException.class).when(userBusinessService).getUserProfile(anyString());

        // when
        ModelAndView model = action.controllerInvoke(TOKEN, new String[] { "jakis zly parametr", "login:" + "emailToSet" }, request);

        // then
        Assert.assertNotNull(model);
        Assert.assertEquals(model.getViewName(), "emptypage");
        verify(notificationService).publishLocalizedNotification(NotificationLevel.ERROR, "msg.login.noSuchUser", "emailToSet");
    }

    /**
     * Elsewhere getCurrentUserProfile is unstubbed and returns Mockito's default null, which the
     * action treats as nobody logged in. Here a non-null profile sends it to the error view
     * without activating anything.
     */
    @Test
    public void shouldInvokeWithLoggedUser() {
        // given
        Mockito.when(userBusinessService.getCurrentUserProfile()).thenReturn(mock(UserProfile.class));

        // when
        ModelAndView model = action.controllerInvoke(TOKEN, new String[] { "login:" + EMAIL }, request);

        // then
        verify(userManagementService, never()).activateUser(EMAIL);
        Assert.assertNotNull(model);
        Assert.assertEquals(model.getViewName(), "/error/actionUserLoggedIn");
    }

    @Test
    public void controllerSubmit() {
        // when
        UserRegistrationForm form = new UserRegistrationForm();
        form.setPassword(PASS);
        // result.hasErrors() is unstubbed and so returns false, letting the submit proceed. The
        // two-argument activateUser then gets the login from the parameters and the password from
        // the form.
        ModelAndView model = action.controllerSubmit(TOKEN, new String[] { "login:" + EMAIL }, request, form, result, status);

        // then
        verify(validator).validate(any(Object.class), any(Errors.class));
        verify(status).setComplete();
        verify(userManagementService).activateUser(EMAIL, PASS);
        Assert.assertNotNull(model);
        // A successful submit returns a RedirectView object, not a view name, so only the view
        // type is checked.
        Assert.assertTrue(model.getView() instanceof RedirectView);
    }

    @Test
    public void controllerSubmitWithErrors() {
        // when
        UserRegistrationForm form = new UserRegistrationForm();
        form.setPassword(PASS);
        // With binding errors the validator still runs first, then the form view comes back, with
        // no activation and no session completion.
        Mockito.when(result.hasErrors()).thenReturn(true);
        ModelAndView model = action.controllerSubmit(TOKEN, new String[] { "login:" + EMAIL }, request, form, result, status);

        // then
        verify(validator).validate(any(Object.class), any(Errors.class));
        verify(status, never()).setComplete();
        verify(userManagementService, never()).activateUser(EMAIL, PASS);
        Assert.assertNotNull(model);
        Assert.assertEquals(model.getViewName(), "/user/activateProcess");
    }

    @Test
    public void controllerSubmitWhenActivated() {
        // when
        UserRegistrationForm form = new UserRegistrationForm();
        form.setPassword(PASS);
        // The service rejects the activation, and the action turns this into "emptypage" while
        // leaving the session status open.
        doThrow(UserAlreadyActivatedException.class).when(userManagementService).activateUser(EMAIL, PASS);
        ModelAndView model = action.controllerSubmit(TOKEN, new String[] { "login:" + EMAIL }, request, form, result, status);

        // then
        verify(validator).validate(any(Object.class), any(Errors.class));
        verify(userManagementService).activateUser(EMAIL, PASS);
        verify(status, never()).setComplete();
        Assert.assertNotNull(model);
        Assert.assertEquals(model.getViewName(), "emptypage");
    }
    
    @Test
    public void invalidateAfterInvoke() {
        Assert.assertFalse(action.invalidateAfterInvoke());
    }
    
    /**
     * The result stays false even when a user is logged in.
     */
    @Test
    public void invalidateAfterInvokeForLoggedUser() {
        // when
        Mockito.when(userBusinessService.getCurrentUserProfile()).thenReturn(mock(UserProfile.class));
        
        // then
        Assert.assertFalse(action.invalidateAfterInvoke());
    }

}
