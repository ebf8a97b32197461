/*
 * Runs the watchlist flow against the observation service from a Spring test context. A controller
 * built on that service observes a publication twice, then lists the watchlist and its per-type
 * counts. Next, a stubbed full-text search reports a change to the publication by another user,
 * and notifications are generated for the stored criterion. After that, an interceptor puts the
 * new-notification count into a page model. A second test checks the order of the listing. The
 * helpers at the end build a mocked logged user and a controller whose item factory copies each
 * criterion's fields.
 */
package pl.edu.sybeto.synat.portal.web.observation.watchlist;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.springframework.ui.ExtendedModelMap;
import org.springframework.web.servlet.ModelAndView;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResultImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResultsImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.observation.criterion.CriteriaQuery;
import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterion;
import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterionFactory;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.observation.ObservationService;
import pl.edu.sybeto.synat.logic.services.observation.impl.ObservationNotificationService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.model.observation.watchlist.WatchlistItem;
import pl.edu.sybeto.synat.portal.web.observation.NewNotificationsInterceptor;
import pl.edu.sybeto.synat.portal.web.observation.helper.ObservationViewUtils;
import pl.edu.sybeto.synat.portal.web.utils.settings.ViewSettingsService;

/**
 * A user adds a publication to the watchlist and sees it listed; a change of the publication made
 * by someone else becomes a new notification, counted on every page.
 */
@ContextConfiguration("classpath:pl/edu/sybeto/synat/portal/web/observation/observation-test.xml")
public class WatchlistJobTest extends AbstractTestNGSpringContextTests {

    /**
     * Both fields are injected from the context file named above, so the service's stored criteria
     * persist across the test methods of this class for as long as that context is cached.
     */
    @Autowired
    private ObservationService observationService;

    /**
     * Stubbed below with Mockito's when, so the context must provide this bean as a mock.
     */
    @Autowired
    private FulltextIndexService indexService;

    @Test
    public void publicationIsWatchedListedAndItsChangeCountedAsNew() throws Exception {
        UserBusinessService users = user("u1");
        StaticMessageSource messages = new StaticMessageSource();
        // Both texts use the default locale, so a lookup under that locale finds them; the second
        // observe of the same object must produce the fail text.
        messages.addMessage("msg.observe.PUBLICATION.success", Locale.getDefault(), "observed");
        messages.addMessage("msg.observe.PUBLICATION.fail", Locale.getDefault(), "already observed");
        WatchlistController controller = controller(users);
        controller.setNotificationService(new NotificationService());
        controller.setObservationViewUtils(mock(ObservationViewUtils.class));
        controller.setMessageSource(messages);

        MockHttpServletResponse response = new MockHttpServletResponse();
        // observeObject writes its outcome to the response body rather than returning a view, so
        // the assertions read the content string.
        controller.observeObject(new String[] { "pub1" }, "PUBLICATION", response);
        assertTrue(response.getContentAsString().contains("observed"), response.getContentAsString());
        MockHttpServletResponse again = new MockHttpServletResponse();
        // Observing the same id again for the same user is refused rather than stored twice.
        controller.observeObject(new String[] { "pub1" }, "PUBLICATION", again);
        assertTrue(again.getContentAsString().contains("already observed"), again.getContentAsString());

        ExtendedModelMap model = new ExtendedModelMap();
        assertEquals(controller.watchlistHandler(model, new MockHttpServletRequest()), "/observation/watchlist/");
        // A count of 1 confirms that the repeated observe added no second criterion.
        assertEquals(model.get("itemsTotalCount"), 1);
        @SuppressWarnings("unchecked")
        List<WatchlistItem> items = (List<WatchlistItem>) model.get("wathchlistItems");
        assertEquals(items.get(0).getObjectId(), "pub1");
        // areaCount maps each object type to the number of watched objects of that type.
        assertEquals(model.get("areaCount"), Collections.singletonMap("PUBLICATION", 1));

        FulltextSearchResultImpl hit = new FulltextSearchResultImpl("pub1");
        // The last modifying user is u2, not the logged u1, so the change counts as someone else's
        // and yields a notification for u1.
        hit.setFields(Arrays.asList(new ResultField("contentLastModificationUser", new String[] { "u2" }, null),
                new ResultField("contentLastModificationTimestamp", new String[] { "2026-12-01T10:00:00.000Z" }, null)));
        FulltextSearchResultsImpl results = new FulltextSearchResultsImpl();
        results.setResults(Arrays.<FulltextSearchResult> asList(hit));
        // Any search query returns this single hit. Notifications are then generated for the first
        // criterion an unrestricted criteria query returns.
        when(indexService.performSearch(any(FulltextSearchQuery.class))).thenReturn(results);
        ((ObservationNotificationService) observationService).generateNotifications(
                observationService.getCriteria(new CriteriaQuery()).getResult().get(0));

        NewNotificationsInterceptor interceptor = new NewNotificationsInterceptor();
        interceptor.setUserBusinessService(users);
        interceptor.setObservationService(observationService);
        ModelAndView page = new ModelAndView("/home");
        // postHandle adds the count to the model of whatever page is being rendered, so a plain
        // home view is enough; the count is a long, hence 1L.
        interceptor.postHandle(new MockHttpServletRequest(), new MockHttpServletResponse(), null, page);
        assertEquals(page.getModel().get("newNotificationCount"), 1L);
    }

    @Test
    public void watchlistIsListedInTheRequestedOrder() {
        for (String objectId : new String[] { "older", "newer" }) {
            ObservationCriterion criterion = ObservationCriterionFactory.create(ObservationObjectType.PUBLICATION, objectId, "u3");
            // Creation times of 1000 and 2000 ms give the two criteria a strict date order to sort
            // by.
            criterion.setCreationTimestamp(new Date("older".equals(objectId) ? 1000L : 2000L));
            observationService.addCriterion(criterion);
        }
        // User u3 owns only the two criteria added above, so the listing holds exactly those.
        WatchlistController controller = controller(user("u3"));

        // by date, "desc" in the request: the oldest first
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setParameter("resultOrder", "date");
        request.setParameter("resultDirection", "desc");
        ExtendedModelMap model = new ExtendedModelMap();
        controller.watchlistHandler(model, request);
        @SuppressWarnings("unchecked")
        List<WatchlistItem> items = (List<WatchlistItem>) model.get("wathchlistItems");
        assertEquals(items.get(0).getObjectId(), "older");
        // The model echoes the requested direction back under "sort".
        assertEquals(model.get("sort"), "desc");
    }

    /** The user service of a logged user with the given id. */
    private static UserBusinessService user(String id) {
        // Only getCurrentUserProfile is stubbed, which is the only call these tests rely on for
        // identifying the user.
        UserBusinessService users = mock(UserBusinessService.class);
        UserProfile profile = new UserProfile();
        profile.setId(id);
        when(users.getCurrentUserProfile()).thenReturn(profile);
        return users;
    }

    /** The controller on the test's observation service, with 20 items a page and items made of their criteria. */
    private WatchlistController controller(UserBusinessService users) {
        ViewSettingsService viewSettings = mock(ViewSettingsService.class);
        // Any setting lookup with three string arguments returns the string "20", which covers the
        // page-size setting whatever its key.
        when(viewSettings.resolveSetting(anyString(), anyString(), anyString())).thenReturn("20");
        WatchlistItemFactory itemFactory = mock(WatchlistItemFactory.class);
        // The item factory is replaced by an answer that copies id, object id, type and creation
        // time from the criterion, so the listing shows stored data without any repository lookup.
        when(itemFactory.createWatchlistItem(any(ObservationCriterion.class))).thenAnswer(new Answer<WatchlistItem>() {
            @Override
            public WatchlistItem answer(InvocationOnMock invocation) {
                ObservationCriterion c = (ObservationCriterion) invocation.getArguments()[0];
                return new WatchlistItem(c.getId(), c.getObjectId(), c.getObjectType(), c.getCreationTimestamp());
            }
        });
        WatchlistController controller = new WatchlistController();
        controller.setObservationService(observationService);
        controller.setUserBusinessService(users);
        controller.setViewSettingsService(viewSettings);
        // A single date facet is configured, enough for watchlistHandler to build its facets.
        controller.setPossibleDateFacets(Arrays.asList("1WEEK"));
        controller.setWatchlistItemFactory(itemFactory);
        return controller;
    }
}
