/*
 * Checks the dashboard controller with a real renderer resolver, notifications renderer and
 * notification item factory. Only the services behind them are mocked. setUp wires the chain
 * afresh before every test: the controller resolves a renderer from the request path, the renderer
 * fetches notifications for the current user, and the factory turns each one into an item. The
 * tests cover the main tab with new and seen notifications, a notification of a user whose profile
 * is gone, and an unknown tab.
 */
package pl.edu.sybeto.synat.portal.web.user;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.ui.ExtendedModelMap;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.observation.notification.CollectionContentAddedNotification;
import pl.edu.sybeto.synat.logic.model.observation.notification.ObservationNotification;
import pl.edu.sybeto.synat.logic.model.observation.notification.UserPublicationCreatedNotification;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.observation.impl.ObservationNotificationService;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.user.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.portal.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.renderers.DashboardRenderer;
import pl.edu.sybeto.synat.portal.renderers.impl.DashboardRendererResolverImpl;
import pl.edu.sybeto.synat.portal.renderers.impl.NotificationsDashboardRenderer;
import pl.edu.sybeto.synat.portal.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.web.observation.NotificationItem;
import pl.edu.sybeto.synat.portal.web.observation.NotificationItemFactoryImpl;

/**
 * /dashboard shows the logged user's notifications on its main tab.
 */
public class DashboardControllerTest {

	/**
	 * Rebuilt by setUp before each test, so the stubs and verifications of one test do not leak
	 * into another.
	 */
	private DashboardController controller;
	/**
	 * Kept as a field so each test can stub getNotifications and verify the mark-as-seen call on
	 * the same mock the renderer uses.
	 */
	private ObservationNotificationService notifications;

	@BeforeMethod
	public void setUp() {
		UserProfile profile = new UserProfile();
		profile.setId("u1");
		// This is the portal-layer user service the controller asks for the current user, while
		// the logic-layer one below serves the item factory. The two types share a simple name, so
		// the second is written fully qualified.
		UserBusinessService users = mock(UserBusinessService.class);
		when(users.getCurrentUserProfile()).thenReturn(profile);

		pl.edu.sybeto.synat.logic.services.user.UserBusinessService logicUsers = mock(pl.edu.sybeto.synat.logic.services.user.UserBusinessService.class);
		when(logicUsers.getCurrentUserProfile()).thenReturn(new pl.edu.sybeto.synat.logic.model.user.UserProfile());
		// The profile lookup for "gone" throws, and items about that user are built from this
		// failure.
		when(logicUsers.getUserProfileById("gone")).thenThrow(new UserProfileNotFoundException("gone"));
		CollectionService collections = mock(CollectionService.class);
		// The item's object name comes from this collection, so the first test expects the name
		// "Algebra".
		when(collections.fetchCollection("c1")).thenReturn(new CollectionData("c1", "Algebra"));
		NotificationItemFactoryImpl items = new NotificationItemFactoryImpl();
		items.setUserBusinessService(logicUsers);
		items.setCollectionService(collections);
		items.setRepositoryFacade(mock(RepositoryFacade.class));

		notifications = mock(ObservationNotificationService.class);
		NotificationsDashboardRenderer renderer = new NotificationsDashboardRenderer();
		renderer.setObservationNotificationService(notifications);
		renderer.setNotificationItemFactory(items);
		DashboardRendererResolverImpl resolver = new DashboardRendererResolverImpl();
		// The renderer is registered under the key "notifications"; a request for /dashboard
		// reaches it, while a path naming any other tab finds no renderer.
		resolver.setRenderers(Collections.<String, DashboardRenderer> singletonMap("notifications", renderer));

		controller = new DashboardController();
		controller.setUserBusinessService(users);
		controller.setNotificationService(mock(NotificationService.class));
		controller.setRendererResolver(resolver);
	}

	/**
	 * Builds a collection-content notification on collection c1 with the given id and new flag.
	 */
	private static ObservationNotification added(String id, boolean isNew) {
		CollectionContentAddedNotification notification = new CollectionContentAddedNotification();
		notification.setId(id);
		notification.setCollectionId("c1");
		notification.setNew(isNew);
		return notification;
	}

	@Test
	public void dashboardShowsNotificationsAndMarksNewOnesSeen() {
		// The stub matches only user u1 with arguments 0 and 11; any other arguments would get
		// Mockito's default empty list.
		when(notifications.getNotifications("u1", 0, 11)).thenReturn(Arrays.asList(added("n1", true), added("n2", false)));
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/dashboard");
		request.setPathInfo("/dashboard");
		ExtendedModelMap model = new ExtendedModelMap();

		assertEquals(controller.dashboardHandler(model, request), "/dashboard");

		@SuppressWarnings("unchecked")
		List<NotificationItem> shown = (List<NotificationItem>) model.get("userNotification");
		assertEquals(shown.size(), 2);
		assertEquals(shown.get(0).getObjectName(), "Algebra");
		assertTrue(shown.get(0).isNew());
		assertFalse(shown.get(1).isNew());
		// The first page is numbered 1 for a fetch starting at offset 0.
		assertEquals(model.get("currentPage"), 1);
		// Only n1 was new, so only its id is passed to be marked as no longer new, while n2 is
		// left alone.
		verify(notifications).updateNotificationsToNotNew("u1", Arrays.asList("n1"));
	}

	@Test
	public void publicationsOfDeletedUserAreListed() {
		UserPublicationCreatedNotification created = new UserPublicationCreatedNotification();
		created.setUserId("gone");
		// This notification has no collection or document, only the id of a user whose profile
		// lookup throws.
		when(notifications.getNotifications("u1", 0, 11)).thenReturn(Arrays.<ObservationNotification> asList(created));
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/dashboard");
		request.setPathInfo("/dashboard");
		ExtendedModelMap model = new ExtendedModelMap();

		controller.dashboardHandler(model, request);

		@SuppressWarnings("unchecked")
		List<NotificationItem> shown = (List<NotificationItem>) model.get("userNotification");
		// The item is still listed, but without the "show more" link for the missing user.
		assertFalse(shown.get(0).isShowMore());
	}

	@Test(expectedExceptions = GeneralBusinessException.class)
	public void unknownTabIsRefused() {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/dashboard/nothing");
		request.setPathInfo("/dashboard/nothing");
		controller.dashboardHandler(new ExtendedModelMap(), request);
	}
}
