/*
 * Checks the account activation action that runs from a token link, driving controllerInvoke,
 * controllerSubmit and invalidateAfterInvoke against a mocked UserBusinessService and asserting
 * the returned view names. One action instance is created in beforeTest and reused by every test,
 * while beforeMethod injects a fresh service mock and calls afterPropertiesSet so that stubs and
 * recorded calls never carry over between tests. Token parameters are "key:value" strings, so
 * "login:email" must reach activateUser as "email".
 */
package pl.edu.sybeto.synat.portal.services.user.actions.impl;

import static org.mockito.Matchers.anyString;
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

import javax.servlet.http.HttpServletRequest;

import org.springframework.validation.BindingResult;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.BeforeTest;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.exception.UserAlreadyActivatedException;
import pl.edu.sybeto.synat.portal.services.user.actions.ActivateUserAction;

public class ActivateUserActionTest {
    
    /**
     * Token of token based action.
     */
    private static final String TOKEN = "token";
    
    /**
     * User login of token based action.
     */
    private static final String EMAIL = "email";
    
    /**
     * Replaced before each test; left unstubbed, getCurrentUserProfile returns null, which these
     * tests use as the case of nobody being logged in.
     */
    private UserBusinessService userBusinessService;
    
    private ActivateUserAction action;
    
    private HttpServletRequest request;
    
    @BeforeTest
    public void beforeTest() {
        action = new ActivateUserAction();
        request = mock(HttpServletRequest.class);
        action.setNotificationService(mock(NotificationService.class));
    }
    
    @BeforeMethod
    public void beforeMethod() {
        userBusinessService = mock(UserBusinessService.class);
        action.setUserService(userBusinessService);
        
        // Runs after setUserService so the action finishes its setup with the mock of the current
        // test.
        action.afterPropertiesSet();
    }
    
    @Test
    public void shouldInvoke() {
        //when
        ModelAndView modelAndView = action.controllerInvoke(TOKEN, new String[]{ "login:" + EMAIL }, request);
        //then
        verify(userBusinessService).activateUser(EMAIL); 
        assertNotNull(modelAndView);
        // With no logged-in user and activation succeeding, the user is sent on to the login page
        // view.
        assertEquals(modelAndView.getViewName(), "loginPage");
    }
    
    @Test
    public void shouldInvokeWithNoUser() {
        //given
        doThrow(UserAlreadyActivatedException.class).when(userBusinessService).activateUser(anyString());
        //when
        ModelAndView modelAndView = action.controllerInvoke(TOKEN, new String[]{ "login:" + EMAIL }, request);
        //then
        verify(userBusinessService).activateUser(EMAIL); 
        assertNotNull(modelAndView);
        // The UserAlreadyActivatedException thrown by activateUser does not escape
        // controllerInvoke; the action turns it into the "emptypage" view instead.
        assertEquals(modelAndView.getViewName(), "emptypage");
    }
    
    @Test
    public void shouldInvokeWithLoggedUser() {
        //given
        when(userBusinessService.getCurrentUserProfile()).thenReturn(mock(UserProfile.class));
        //when
        ModelAndView modelAndView = action.controllerInvoke(TOKEN, new String[]{ "login:" + EMAIL }, request);
        //then
        verify(userBusinessService, never()).activateUser(EMAIL); 
        assertNotNull(modelAndView);
        // A current user profile stops the action before activation: activateUser is never called
        // and the logged-in error view comes back instead.
        assertEquals(modelAndView.getViewName(), "/error/actionUserLoggedIn");
    }
    
    /**
     * Controller submit should do nothing
     */
    @Test
    public void controllerSubmitErrors() {
        //when
        ModelAndView modelAndView = action.controllerSubmit(TOKEN, new String[]{}, request, mock(Object.class), mock(BindingResult.class), mock( SessionStatus.class ));
        //then
        assertNull(modelAndView);
    }
    
    @Test
    public void invalidateAfterInvoke() {
        assertTrue(action.invalidateAfterInvoke());
    }
    
    /**
     * Returning a profile from getCurrentUserProfile flips the answer to false, so the token is
     * kept when a logged-in user follows the link, matching the invoke path that refuses to act
     * for them.
     */
    @Test
    public void invalidateAfterInvokeForLoggedUser() {
        //given
        when(userBusinessService.getCurrentUserProfile()).thenReturn(mock(UserProfile.class));
        //then
        assertFalse(action.invalidateAfterInvoke());
    }
}
