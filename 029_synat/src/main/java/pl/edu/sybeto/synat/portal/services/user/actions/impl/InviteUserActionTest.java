/*
 * Checks the invitation action: controllerInvoke turns the token parameters "login", "name",
 * "surname" and "affiliation" into a pre-filled UserRegistrationForm on the "/user/inviteProcess"
 * view. controllerSubmit validates that form and, when it is valid, loads the invited profile by
 * email, saves it as the current profile, activates the account with the chosen password,
 * completes the session and redirects. The authentication manager mock is set once in beforeTest
 * and shared, whereas the validator, service, binding result and session status are new mocks for
 * each method, followed by afterPropertiesSet. Whether the login worked is read back from the
 * static SecurityContextHolder.
 */
package pl.edu.sybeto.synat.portal.services.user.actions.impl;

import static org.mockito.Matchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import javax.servlet.http.HttpServletRequest;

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
import org.testng.annotations.BeforeTest;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.user.CoverableValue;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.user.actions.InviteUserAction;
import pl.edu.sybeto.synat.portal.web.utils.UserRegistrationForm;

public class InviteUserActionTest {
    
    /**
     * Token of token based action.
     */
    private static final String TOKEN = "token";
    
    /**
     * User login of token based action.
     */
    private static final String EMAIL = "email";
    
    /**
     * User password of token based action.
     */
    private static final String PASS = "password";
    
    
    private InviteUserAction action;
    
    private Validator validator;
    
    private UserBusinessService userBusinessService;
    
    /**
     * Shared by every test because it is injected only once; each test that reaches authentication
     * stubs it again for its own outcome.
     */
    private AuthenticationManager authenticationManager;
    
    private HttpServletRequest request;
    
    private BindingResult result;
    
    private SessionStatus status;
    
    @BeforeTest
    public void beforeTest() {
        // Created once for the whole run, so setters called here persist across all test methods.
        action = new InviteUserAction();
        request = mock(HttpServletRequest.class);
        action.setNotificationService(mock(NotificationService.class));
        authenticationManager = mock(AuthenticationManager.class);
        action.setAuthenticationManager(authenticationManager);
    }
    
    @BeforeMethod
    public void beforeMethod() {
        result = mock(BindingResult.class);
        status = mock(SessionStatus.class);
        validator = mock(Validator.class);
        action.setValidator(validator);
        userBusinessService = mock(UserBusinessService.class);
        action.setUserService(userBusinessService);
        
        action.afterPropertiesSet();
    }
    
    @Test
    public void shouldInvoke() {
        //given
        when(userBusinessService.getUserProfile("emailToSet")).thenReturn(new UserProfile());
        //when
        ModelAndView modelAndView = action.controllerInvoke(TOKEN, new String[]{ "login:" + "emailToSet",
                                                                                 "name:" + "nameToSet",
                                                                                 "surname:" + "surnameToSet",
                                                                                 "affiliation:" + "affiliationToSet"}, request);
        //then
        assertNotNull(modelAndView);
        assertEquals(modelAndView.getViewName(), "/user/inviteProcess");
        assertTrue(modelAndView.getModel().containsKey("userProfile"));
        // The model key is "userProfile", yet the value is the registration form, not a
        // UserProfile; the next checks trace each "key:value" parameter into its form field, e.g.
        // "name:nameToSet" gives getName() equal to "nameToSet".
        assertTrue(modelAndView.getModel().get("userProfile") instanceof UserRegistrationForm);
        UserRegistrationForm urf = (UserRegistrationForm)modelAndView.getModel().get("userProfile");
        assertEquals(urf.getEmail(), "emailToSet");
        assertEquals(urf.getName(), "nameToSet");
        assertEquals(urf.getSurname(), "surnameToSet");
        assertEquals(urf.getAffiliation(), "affiliationToSet");
    }
    
    @Test
    public void shouldSubmitWithErrors() {
        //given
        when(result.hasErrors()).thenReturn(true);
        //when
        ModelAndView modelAndView = action.controllerSubmit(TOKEN, new String[]{}, request, mock(UserRegistrationForm.class), result, status);
        //then
        verify(validator).validate(any(Object.class), any(Errors.class));
        verify(status, never()).setComplete();
        // When the binding result reports errors, the service must not be touched at all: no
        // profile lookup, update or activation happens.
        verifyNoMoreInteractions(userBusinessService);
        assertNotNull(modelAndView);
        // Errors return the same invite view that controllerInvoke showed.
        assertEquals(modelAndView.getViewName(), "/user/inviteProcess");
    }
   
    @Test
    public void shouldSubmit() {
        //given
        UserProfile userProfile = mock(UserProfile.class);
        // The profile's name, surname and institution getters are stubbed with CoverableValue
        // mocks rather than left returning null, so the submit path gets an object from each of
        // them.
        when(userProfile.getName()).thenReturn(mock(CoverableValue.class));
        when(userProfile.getSurname()).thenReturn(mock(CoverableValue.class));
        when(userProfile.getInstitution()).thenReturn(mock(CoverableValue.class));
        when(userBusinessService.getUserProfile(EMAIL)).thenReturn(userProfile);
        // A non-null Authentication from the manager is what ends up in the security context,
        // checked after the call.
        when(authenticationManager.authenticate(any(Authentication.class))).thenReturn(mock(Authentication.class));
        
        UserRegistrationForm urf = new UserRegistrationForm();
        urf.setEmail(EMAIL);
        urf.setPassword(PASS);
        //when
        ModelAndView modelAndView = action.controllerSubmit(TOKEN, new String[]{}, request, urf, result, status);
        //then
        verify(validator).validate(any(Object.class), any(Errors.class));
        verify(status).setComplete();
        verify(userBusinessService).getUserProfile(EMAIL);
        verify(userBusinessService).updateCurrentUserProfile(any(UserProfile.class));
        // Activation is called with the email and password typed into the form, EMAIL and PASS
        // here.
        verify(userBusinessService).activateUser(EMAIL, PASS);
        assertNotNull(modelAndView);
        assertTrue(modelAndView.getView() instanceof RedirectView);
        assertNotNull(SecurityContextHolder.getContext().getAuthentication());
    }
    
    @Test
    public void shouldSubmitWithAuthentificationException() {
        //given
        UserProfile userProfile = mock(UserProfile.class);
        when(userProfile.getName()).thenReturn(mock(CoverableValue.class));
        when(userProfile.getSurname()).thenReturn(mock(CoverableValue.class));
        when(userProfile.getInstitution()).thenReturn(mock(CoverableValue.class));
        when(userBusinessService.getUserProfile(EMAIL)).thenReturn(userProfile);
        // Here authentication fails with BadCredentialsException, while every other stub matches
        // shouldSubmit.
        when(authenticationManager.authenticate(any(Authentication.class))).thenThrow(BadCredentialsException.class);
        
        UserRegistrationForm urf = new UserRegistrationForm();
        urf.setEmail(EMAIL);
        urf.setPassword(PASS);
        //when
        ModelAndView modelAndView = action.controllerSubmit(TOKEN, new String[]{}, request, urf, result, status);
        //then
        verify(validator).validate(any(Object.class), any(Errors.class));
        verify(status).setComplete();
        verify(userBusinessService).getUserProfile(EMAIL);
        verify(userBusinessService).updateCurrentUserProfile(any(UserProfile.class));
        // Activation and session completion still happen although login fails, so a
        // bad-credentials failure does not undo the account activation.
        verify(userBusinessService).activateUser(EMAIL, PASS);
        assertNotNull(modelAndView);
        // The failed login is not propagated as an exception; the user is redirected just as after
        // a successful one.
        assertTrue(modelAndView.getView() instanceof RedirectView);
        // SecurityContextHolder holds static state shared with shouldSubmit, so this null check
        // also relies on nothing being left there by earlier tests on the same thread.
        assertNull(SecurityContextHolder.getContext().getAuthentication());
    }
    
    @Test
    public void invalidateAfterInvoke() {
        // Unlike activation with no logged-in user, the invite token is not invalidated after
        // invoke.
        assertFalse(action.invalidateAfterInvoke());
    }
}
