/*
 * Wires MainCollectionsController to a real IndexListCollectionService, whose search service is a
 * mock that records every request and answers with a single hit. The test then checks both the
 * model and the recorded requests. Collection data comes from a mocked CollectionService keyed by
 * each hit's id, and thumbnails come from SimpleThumbnailServiceImpl over a mocked repository.
 * Exactly two searches are expected, in order: first the current user's own collections, then the
 * recent public ones.
 */
package pl.edu.sybeto.synat.portal.web.main;

import static org.mockito.Matchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.ui.ExtendedModelMap;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ui.search.SearchRequest;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.search.HighlightedString;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResultsImpl;
import pl.edu.sybeto.synat.logic.model.search.ResourceMetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.observation.ObservationService;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.services.collection.impl.IndexListCollectionService;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.services.thumbnail.SimpleThumbnailServiceImpl;
import pl.edu.sybeto.synat.portal.web.utils.settings.ViewSettingsService;

/** The collections page (/collections): the user's and the recent public collections from the collection index. */
public class MainCollectionsControllerJobTest {

	@Test
	@SuppressWarnings("unchecked")
	public void listsTheUsersAndTheRecentPublicCollections() {
		// Final so the anonymous Answer can add to it; its order is the order of the searches.
		final List<AdvancedSearchRequest> requests = new ArrayList<>();
		PortalSearchService search = mock(PortalSearchService.class);
		when(search.search(any(SearchRequest.class))).thenAnswer(new Answer<MetadataSearchResultsImpl>() {
			@Override
			public MetadataSearchResultsImpl answer(InvocationOnMock invocation) {
				AdvancedSearchRequest request = (AdvancedSearchRequest) invocation.getArguments()[0];
				requests.add(request);
				// A filter on contributorUid marks the user's own search, which gets the hit
				// "mine"; any other search gets "public". That is how the two lists in the model
				// are told apart.
				boolean own = request.getFieldsHierarchy().containsKey("contributorUid");
				return new MetadataSearchResultsImpl(Collections.singletonList(hit(own ? "mine" : "public")), 0, 1);
			}
		});
		CollectionService collections = mock(CollectionService.class);
		// The hit ids map to distinct names. "My maps" in the user's list and "Old maps" in the
		// recent list show that each hit went to its own list.
		when(collections.fetchCollection("mine")).thenReturn(new CollectionData("mine", "My maps"));
		when(collections.fetchCollection("public")).thenReturn(new CollectionData("public", "Old maps"));
		UserBusinessService users = mock(UserBusinessService.class);
		UserProfile user = new UserProfile();
		user.setId("u1");
		// u1 is the value the own search must filter contributorUid on.
		when(users.getCurrentUserProfile()).thenReturn(user);
		IndexListCollectionService service = new IndexListCollectionService();
		service.setPortalSearchService(search);
		service.setCollectionService(collections);
		service.setUserBusinessService(users);
		service.setObservationService(mock(ObservationService.class));
		SimpleThumbnailServiceImpl thumbnails = new SimpleThumbnailServiceImpl();
		thumbnails.setRepositoryFacade(mock(RepositoryFacade.class));
		ViewSettingsService settings = mock(ViewSettingsService.class);
		// The list setting resolves to "recentCollections", the mode this test expects for the
		// second list.
		when(settings.resolveSetting("collectionsList", null, "recentCollections")).thenReturn("recentCollections");

		MainCollectionsController controller = new MainCollectionsController();
		controller.setCollectionService(service);
		controller.setThumbnailService(thumbnails);
		controller.setViewSettingService(settings);
		controller.setDisciplineService(mock(DisciplineService.class));
		ExtendedModelMap model = new ExtendedModelMap();

		assertEquals(controller.collectionsHandle(model, new MockHttpServletRequest("GET", "/collections")), "/collections");

		List<ElementWithThumbnail<CollectionData>> mine = (List<ElementWithThumbnail<CollectionData>>) model.get("userCollections");
		List<ElementWithThumbnail<CollectionData>> recent = (List<ElementWithThumbnail<CollectionData>>) model.get("collections");
		assertEquals(mine.get(0).getData().getName(), "My maps");
		assertEquals(recent.get(0).getData().getName(), "Old maps");
		// With a mocked repository, the recent collection gets the fixed default collection image.
		assertEquals(recent.get(0).getThumbnailUrl(), "/resources/portal/images/collection.png");
		// Index 0 must be the own search and index 1 the public one, so the service's call order
		// matters.
		AdvancedSearchRequest own = requests.get(0);
		AdvancedSearchRequest all = requests.get(1);
		assertEquals(own.getSearchScheme(), "collection");
		assertEquals(own.getFieldsHierarchy().get("contributorUid").getValue(), "u1");
		// The own search has the contributor filter only, with no visibility filter.
		assertEquals(own.getFieldsHierarchy().containsKey("visibility"), false);
		assertEquals(all.getFieldsHierarchy().get("visibility").getValue(), "public");
		// The public search filters on visibility "public", orders by creation timestamp with the
		// newest first, and asks for 4 items through the "iPP" property, given as a string.
		assertEquals(all.getOrderField(), "date___creationTimestamp");
		assertEquals(all.isOrderAscending(), false);
		assertEquals(all.getProperty("iPP"), "4");
	}

	/**
	 * A hit carries only its id, as a HighlightedString, and that is enough for the service to
	 * fetch the collection.
	 */
	private static MetadataSearchResult hit(String id) {
		ResourceMetadataSearchResult result = new ResourceMetadataSearchResult();
		result.setId(new HighlightedString(id));
		return result;
	}
}
