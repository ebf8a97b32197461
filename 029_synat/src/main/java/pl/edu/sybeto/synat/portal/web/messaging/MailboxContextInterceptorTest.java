/*
 * Tests postHandle of the mailbox context interceptor. It is expected to fill a rendered view's
 * model with mailbox data and the "page", "pageResults", "sort" and "sort_direction" keys, and to
 * leave redirect views alone. The mailbox comes from the "mailboxType" request parameter, falling
 * back to the inbox when the parameter is absent. Filling the mailbox data is delegated to a
 * mocked MailboxViewUtils, so only that call and its arguments are checked.
 */
package pl.edu.sybeto.synat.portal.web.messaging;

import static org.mockito.Matchers.anyMapOf;
import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.springframework.web.servlet.ModelAndView;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;

public class MailboxContextInterceptorTest {

    /**
     * Mockito injects the utils mock into this existing instance each time initMocks runs, so
     * every test sees a fresh mock.
     */
    @InjectMocks
    private MailboxContextInterceptor mailboxContextInterceptor = new MailboxContextInterceptor();

    @Mock
    private MailboxViewUtils mailboxViewUtils;

    @BeforeMethod
    public void setUp() {
        MockitoAnnotations.initMocks(this);
    }

    @Test
    public void shouldEnrichModelWithDefaultMailboxData() {
        //given
        HttpServletRequest request = mock(HttpServletRequest.class);
        HttpServletResponse response = mock(HttpServletResponse.class);
        when(response.isCommitted()).thenReturn(false);
        ModelAndView modelAndView = new ModelAndView("view");

        //when
        mailboxContextInterceptor.postHandle(request, response, null, modelAndView);

        //then
        verify(mailboxViewUtils).prepareMailboxesData(MailboxType.INBOX.getNameUrl(), modelAndView.getModel());

        // Only presence of the paging and sorting keys is checked, not their values.
        assertTrue(modelAndView.getModel().containsKey("page"));
        assertTrue(modelAndView.getModel().containsKey("pageResults"));
        assertTrue(modelAndView.getModel().containsKey("sort"));
        assertTrue(modelAndView.getModel().containsKey("sort_direction"));
    }

    @Test
    public void shouldEnrichModelWithSpecifiedMailboxData() {
        //given
        HttpServletRequest request = mock(HttpServletRequest.class);
        HttpServletResponse response = mock(HttpServletResponse.class);
        when(response.isCommitted()).thenReturn(false);
        // The parameter carries the trash URL name, which must be passed on unchanged.
        when(request.getParameter("mailboxType")).thenReturn(MailboxType.TRASH.getNameUrl());
        ModelAndView modelAndView = new ModelAndView("view");

        //when
        mailboxContextInterceptor.postHandle(request, response, null, modelAndView);

        //then
        verify(mailboxViewUtils).prepareMailboxesData(MailboxType.TRASH.getNameUrl(), modelAndView.getModel());

        assertTrue(modelAndView.getModel().containsKey("page"));
        assertTrue(modelAndView.getModel().containsKey("pageResults"));
        assertTrue(modelAndView.getModel().containsKey("sort"));
        assertTrue(modelAndView.getModel().containsKey("sort_direction"));
    }

    @Test
    public void shouldNotAffectOnRedirectView() {
        //given
        HttpServletRequest request = mock(HttpServletRequest.class);
        HttpServletResponse response = mock(HttpServletResponse.class);
        when(response.isCommitted()).thenReturn(false);
        // The "redirect:" prefix makes this a redirect view, whose model must stay empty.
        ModelAndView modelAndView = new ModelAndView("redirect:/view");

        //when
        mailboxContextInterceptor.postHandle(request, response, null, modelAndView);

        //then
        verify(mailboxViewUtils, never()).prepareMailboxesData(anyString(), anyMapOf(String.class, Object.class));

        assertFalse(modelAndView.getModel().containsKey("page"));
        assertFalse(modelAndView.getModel().containsKey("pageResults"));
        assertFalse(modelAndView.getModel().containsKey("sort"));
        assertFalse(modelAndView.getModel().containsKey("sort_direction"));
    }
}
