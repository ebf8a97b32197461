/*
 * Checks e-mail sharing of a user profile through ShareController. The test wires a real
 * MailSharingServiceImpl, SharedLinkConstructor and UserBussinesPersonDirectoryService around
 * mocked mail sending, black list, user lookup and messages. The handler writes a status word into
 * the response body. The first test allows the recipient and checks the subject, the two template
 * names and the link and name in the mail model. The second test leaves the black list unstubbed,
 * so Mockito's default of false refuses the address.
 */
package pl.edu.sybeto.synat.portal.web.share;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyString;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.mockito.ArgumentCaptor;
import org.springframework.context.MessageSource;
import org.springframework.mock.web.MockHttpServletResponse;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ui.user.actions.ConfirmableActionService;
import pl.edu.sybeto.synat.logic.model.general.BriefUserData;
import pl.edu.sybeto.synat.logic.services.mail.TemplatedMailSender;
import pl.edu.sybeto.synat.logic.services.mail.notifications.EmailNotificationsBlackList;
import pl.edu.sybeto.synat.logic.services.mail.notifications.NotificationType;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.person.impl.UserBussinesPersonDirectoryService;
import pl.edu.sybeto.synat.portal.services.share.SharedLinkConstructor;
import pl.edu.sybeto.synat.portal.services.share.impl.MailSharingServiceImpl;

/** Sharing a user profile by e-mail (/share/userprofile). */
public class ShareControllerTest {

	/**
	 * Rebuilt for each test method by setUp, so stubbings and recorded calls do not carry over
	 * between tests.
	 */
	private ShareController controller;

	/**
	 * Kept as fields because the tests verify its sendMail calls.
	 */
	private TemplatedMailSender mailSender;

	/**
	 * Kept as a field so that each test decides whether the recipient is allowed.
	 */
	private EmailNotificationsBlackList blackList;

	@BeforeMethod
	public void setUp() {
		controller = new ShareController();
		mailSender = mock(TemplatedMailSender.class);
		blackList = mock(EmailNotificationsBlackList.class);
		UserBusinessService users = mock(UserBusinessService.class);
		BriefUserData user = new BriefUserData("u1", "Anna", "Nowak");
		// This full name is what the mail model carries as resourceName.
		user.setName("Anna Nowak");
		when(users.getBriefUserData("u1")).thenReturn(user);
		UserBussinesPersonDirectoryService people = new UserBussinesPersonDirectoryService();
		people.setUserBusinessService(users);

		SharedLinkConstructor links = new SharedLinkConstructor();
		links.setPortalUrl("http://portal");
		links.setDefaultPagePath("/resource");
		links.setPagePathsForElementTypes(Collections.singletonMap("USER", "/userprofile"));
		MessageSource messages = mock(MessageSource.class);
		// Returns "Recommended" for the subject key with any arguments and locale; the verify
		// below expects exactly this subject.
		when(messages.getMessage(eq("share.subject"), any(Object[].class), any(Locale.class))).thenReturn("Recommended");
		MailSharingServiceImpl sharing = new MailSharingServiceImpl();
		sharing.setMailSender(mailSender);
		sharing.setUserBusinessService(users);
		sharing.setMessageSource(messages);
		sharing.setSharedLinkConstructor(links);
		sharing.setConfirmableActionService(mock(ConfirmableActionService.class));
		sharing.setEmailNotificationsBlackList(blackList);
		sharing.setMailSubjectKey("share.subject");
		sharing.setMailTemplate("share");
		sharing.setMailTemplateHTML("shareHtml");

		controller.setMailSharingService(sharing);
		controller.setBussinesPersonService(people);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void mailsTheProfileLink() throws Exception {
		// Only this exact address under SYSTEM_GLOBAL is allowed; any other call returns Mockito's
		// default of false.
		when(blackList.isNotificationAllowedForEmail(NotificationType.SYSTEM_GLOBAL, "friend@example.org")).thenReturn(true);
		MockHttpServletResponse response = new MockHttpServletResponse();

		controller.sendUserProfileShareMailHandler("friend@example.org", "u1", response);

		assertEquals(response.getContentAsString(), "SUCCESS");
		// A raw Map captor, hence the unchecked suppression on the method.
		ArgumentCaptor<Map> model = ArgumentCaptor.forClass(Map.class);
		verify(mailSender).sendMail(eq("friend@example.org"), eq("Recommended"), eq("share"), eq("shareHtml"), model.capture());
		assertEquals(model.getValue().get("link"), "http://portal/userprofile/u1");
		assertEquals(model.getValue().get("resourceName"), "Anna Nowak");
	}

	@Test
	public void refusesAnAddressOnTheBlackList() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();

		controller.sendUserProfileShareMailHandler("blocked@example.org", "u1", response);

		assertEquals(response.getContentAsString(), "EMAIL_ON_BLACKLIST");
		// No mail may go out for a refused address.
		verify(mailSender, never()).sendMail(anyString(), anyString(), anyString(), anyString(), any(Map.class));
	}
}
