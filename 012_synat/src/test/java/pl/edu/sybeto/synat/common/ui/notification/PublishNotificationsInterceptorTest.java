/*
 * Publishes one localized notification, runs the interceptor's postHandle on a redirect and checks
 * that the view becomes the notification view, that the redirect target gains the context path,
 * that the message argument arrives HTML-escaped and that the service is left empty.
 */
package pl.edu.sybeto.synat.common.ui.notification;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.util.List;

import org.springframework.context.support.StaticMessageSource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.ModelAndView;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class PublishNotificationsInterceptorTest {

	private MockHttpServletRequest request;

	private NotificationService notificationService;

	private PublishNotificationsInterceptor interceptor;

	@BeforeMethod
	public void setUp() {
		request = new MockHttpServletRequest();
		request.setContextPath("/app");
		// Binds the mock request to this thread so code reaching the request through
		// RequestContextHolder finds it; tearDown unbinds it so later tests start clean.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		StaticMessageSource messages = new StaticMessageSource();
		// The message is registered only for the JVM default locale.
		messages.addMessage("msg.saved", java.util.Locale.getDefault(), "Saved {0}");
		notificationService = new NotificationService();
		notificationService.setMessageSource(messages);
		interceptor = new PublishNotificationsInterceptor();
		interceptor.setNotificationService(notificationService);
		interceptor.setNotificationViewName("notification");
	}

	@AfterMethod
	public void tearDown() {
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void shouldShowPublishedNotificationOnceOnTheNextPage() throws Exception {
		notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.saved", "<b>x</b>");
		ModelAndView redirect = new ModelAndView("redirect:/list");

		interceptor.postHandle(request, new MockHttpServletResponse(), null, redirect);

		assertEquals(redirect.getViewName(), "notification");
		// Context path /app plus redirect target /list gives /app/list.
		assertEquals(redirect.getModel().get("nextPage"), "/app/list");
		List<Notification> shown = (List<Notification>) redirect.getModel().get("_notifications");
		assertEquals(shown.size(), 1);
		assertEquals(shown.get(0).getLevel(), NotificationLevel.INFO);
		// Saved {0} with argument <b>x</b> must come out with the angle brackets escaped.
		assertEquals(shown.get(0).getMessage(), "Saved &lt;b&gt;x&lt;/b&gt;");
		// Once handed to the view, the notification is no longer held by the service, so it shows
		// only once.
		assertTrue(notificationService.retrieveNotifications().isEmpty());
	}
}
