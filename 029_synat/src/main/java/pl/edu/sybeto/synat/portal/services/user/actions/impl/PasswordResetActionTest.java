/*
 * Checks the password reset action: controllerInvoke shows "/user/passwordReset" with a
 * UserRegistrationForm whose email comes from the "login:" token parameter, and controllerSubmit
 * validates the form, then calls changePassword with its email and password and completes the
 * session before sending the user to "loginPage". Validation errors keep the reset view without
 * any password change, and a UserNotFoundException from the service still leads to "loginPage" but
 * leaves the session open. The action is built once in beforeTest, while the form and all other
 * mocks are rebuilt in beforeMethod.
 */
package pl.edu.sybeto.synat.portal.services.user.actions.impl;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertTrue;

import javax.servlet.http.HttpServletRequest;

import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.BeforeTest;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.user.actions.PasswordResetAction;
import pl.edu.sybeto.synat.portal.web.utils.UserRegistrationForm;

public class PasswordResetActionTest {
    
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
    private static final String PASS = "newPassword";
    
    
    private PasswordResetAction action;
    
    private Validator validator;
    
    private UserBusinessService userBusinessService;
    
    private HttpServletRequest request;
    
    private BindingResult result;
    
    private SessionStatus status;
    
    /**
     * Package-private and rebuilt before each test with EMAIL and PASS; shouldInvoke overwrites it
     * with the form taken from the model, which is why it cannot be set up only once.
     */
    UserRegistrationForm form;
    
    @BeforeTest
    public void beforeTest() {
        action = new PasswordResetAction();
        request = mock(HttpServletRequest.class);
        action.setNotificationService(mock(NotificationService.class));
    }
    
    @BeforeMethod
    public void beforeMethod() {
        form = new UserRegistrationForm();
        form.setEmail(EMAIL);
        form.setPassword(PASS);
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
        //when
        ModelAndView modelAndView = action.controllerInvoke(TOKEN, new String[]{ "login:" + "emailToSet" }, request);
        //then
        assertNotNull(modelAndView);
        assertEquals(modelAndView.getViewName(), "/user/passwordReset");
        assertTrue(modelAndView.getModel().containsKey("userProfile"));
        assertTrue(modelAndView.getModel().get("userProfile") instanceof UserRegistrationForm);
        form = (UserRegistrationForm)modelAndView.getModel().get("userProfile");
        // The value after "login:" becomes the form email, here "emailToSet".
        assertEquals(form.getEmail(), "emailToSet");
    }
    
    @Test
    public void shouldSubmitWithErrors() {
        //given
        when(result.hasErrors()).thenReturn(true);
        //when
        ModelAndView modelAndView = action.controllerSubmit(TOKEN, new String[]{}, request, form, result, status);
        //then
        verify(validator).validate(any(Object.class), any(Errors.class));
        verify(status, never()).setComplete();
        // With binding errors, neither the password change nor session completion happens, and the
        // reset view is returned again.
        verify(userBusinessService, never()).changePassword(EMAIL, PASS);
        assertNotNull(modelAndView);
        assertEquals(modelAndView.getViewName(), "/user/passwordReset");
    }
   
    @Test
    public void shouldSubmit() {
        //when
        ModelAndView modelAndView = action.controllerSubmit(TOKEN, new String[]{}, request, form, result, status);
        //then
        verify(validator).validate(any(Object.class), any(Errors.class));
        // setComplete is expected only when changePassword returns normally; compare
        // shouldSubmitWithNoUser.
        verify(status).setComplete();
        // The new password is taken from the submitted form, not from the token parameters, which
        // are empty here.
        verify(userBusinessService).changePassword(EMAIL, PASS);
        assertNotNull(modelAndView);
        assertEquals(modelAndView.getViewName(), "loginPage");
    }
    
    @Test
    public void shouldSubmitWithNoUser() {
        //given
        doThrow(UserNotFoundException.class).when(userBusinessService).changePassword(anyString(), anyString());
        //when
        ModelAndView modelAndView = action.controllerSubmit(TOKEN, new String[]{}, request, form, result, status);
        //then
        verify(validator).validate(any(Object.class), any(Errors.class));
        // changePassword is still attempted but throws, so the session stays incomplete while the
        // exception itself is absorbed by the action.
        verify(status, never()).setComplete();
        verify(userBusinessService).changePassword(EMAIL, PASS);
        assertNotNull(modelAndView);
        // The unknown-email case returns the same "loginPage" view as a successful reset, so the
        // view alone does not show whether the email matched an account.
        assertEquals(modelAndView.getViewName(), "loginPage");
    }
    
    @Test
    public void invalidateAfterInvoke() {
        // The reset token is not invalidated by invoke itself.
        assertFalse(action.invalidateAfterInvoke());
    }
}
