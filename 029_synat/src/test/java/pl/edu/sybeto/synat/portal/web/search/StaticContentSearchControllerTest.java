/*
 * Runs StaticContentSearchController through a real SearchFacade whose only searcher, "help", is a
 * PortalSearchProperties over an inline PortalSearchService. That service records the request it
 * receives in searched and reports 25 hits, so tests can check both what was searched and the
 * paging figures. The query transformer mock turns the phrase "licence" for type "help" into a
 * request with one fieldsAll condition; the facade's other collaborators are bare mocks. Requests
 * may carry a "q" parameter holding a request encoded by the same codec the facade uses.
 */
package pl.edu.sybeto.synat.portal.web.search;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.Locale;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.ui.ExtendedModelMap;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.common.ui.search.SearchRequest;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResultsImpl;
import pl.edu.sybeto.synat.portal.services.CollectionService;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchQueryRepositoryService;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.criteriontransformer.SearchErrors;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.user.UserSearchHistoryService;
import pl.edu.sybeto.synat.portal.ui.search.AdvancedSearchRequestCodec;
import pl.edu.sybeto.synat.portal.web.search.utils.FacetResultTranslator;
import pl.edu.sybeto.synat.portal.web.search.utils.PortalSearchProperties;
import pl.edu.sybeto.synat.portal.web.search.utils.QueryTransformer;

/** Help search (/action/helpSearch): the request kept in "q" and the page links. */
public class StaticContentSearchControllerTest {

	/**
	 * The same codec instance is given to the facade, so requests encoded here decode there and
	 * back.
	 */
	private final AdvancedSearchRequestCodec codec = new AdvancedSearchRequestCodec();

	private final StaticContentSearchController controller = new StaticContentSearchController();

	/**
	 * Null until a search runs; it is reset before each method so a test can assert that no search
	 * happened.
	 */
	private AdvancedSearchRequest searched;

	@BeforeMethod
	public void setUp() {
		searched = null;
		PortalSearchProperties help = new PortalSearchProperties();
		help.setPortalSearchService(new PortalSearchService() {
			@Override
			public MetadataSearchResults search(SearchRequest request) {
				searched = (AdvancedSearchRequest) request;
				MetadataSearchResultsImpl results = new MetadataSearchResultsImpl();
				results.setCount(25);
				return results;
			}

			@Override
			public MetadataSearchResults search(SearchRequest request, SearchErrors errors) {
				return search(request);
			}
		});
		QueryTransformer transformer = mock(QueryTransformer.class);
		// The answer builds a fresh request on every call, so whatever the facade adds to one
		// request does not carry into the next.
		when(transformer.transformQuery("help", "licence")).thenAnswer(i -> {
			AdvancedSearchRequest request = new AdvancedSearchRequest.Builder().scheme("help").build();
			request.addField("1", new AdvancedFieldCondition("fieldsAll", "licence", "eq"));
			return request;
		});
		SearchFacade facade = new SearchFacade();
		// There are no aliases, so the "searchType" value must equal the key "help".
		facade.setSearchers(Collections.singletonMap("help", help));
		facade.setSearchersAliases(Collections.<String, String> emptyMap());
		facade.setQueryRepository(mock(PortalSearchQueryRepositoryService.class));
		facade.setUserBusinessService(mock(UserBusinessService.class));
		facade.setUserSearchHistory(mock(UserSearchHistoryService.class));
		facade.setSearchRequestCodec(codec);
		facade.setQueryTransformer(transformer);
		facade.setNotificationService(mock(NotificationService.class));
		facade.setCollectionService(mock(CollectionService.class));
		facade.setFacetResultTranslator(mock(FacetResultTranslator.class));
		controller.setSearchFacade(facade);
	}

	/**
	 * The "q" value is passed through URLDecoder, as a container would decode a query-string
	 * parameter; a null q leaves the parameter out.
	 */
	private MockHttpServletRequest request(String q) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/action/helpSearch");
		request.setParameter("searchType", "help");
		request.setParameter("searchPhrase", "licence");
		if (q != null) {
			request.setParameter("q", URLDecoder.decode(q, "UTF-8"));
		}
		return request;
	}

	@Test
	public void searchesWithTheKeptFilterAndPage() throws Exception {
		AdvancedSearchRequest kept = new AdvancedSearchRequest.Builder().build();
		// The filter kept in "q" under "filter@category" is expected to be merged with the
		// transformed phrase condition "1".
		kept.addField("filter@category", new AdvancedFieldCondition("category", "faq", "eq"));
		kept.setProperty("cP", "2");
		kept.setProperty("iPP", "10");
		ExtendedModelMap model = new ExtendedModelMap();

		String view = controller.searchHandler(model, request(codec.encodeRequest(kept)), Locale.ENGLISH);

		assertEquals(view, "/search/helpResults");
		assertEquals(model.get("searchURL"), "/action/helpSearch");
		assertEquals(searched.getFieldsHierarchy().get("filter@category").getValue(), "faq");
		assertEquals(searched.getFieldsHierarchy().get("1").getValue(), "licence");
		// With cP "2", iPP "10" and 25 hits: the first result is (2 - 1) * 10 + 1 = 11, the last
		// is 20, and the last page is 25 / 10 rounded up, 3.0 as a double.
		assertEquals(model.get("resultFirst"), 11);
		assertEquals(model.get("resultLast"), 20);
		assertEquals(model.get("lastPage"), 3.0);
	}

	@Test
	public void pageLinkReloadsWithThePageKept() throws Exception {
		MockHttpServletRequest request = request(null);
		// A resultPage with no "q" is expected to redirect with the page stored in "q" and to run
		// no search.
		request.setParameter("resultPage", "3");

		String view = controller.searchHandler(new ExtendedModelMap(), request, Locale.ENGLISH);

		assertTrue(view.startsWith("redirect:?q="), view);
		// The prefix is stripped, then the rest is URL-decoded and decoded by the codec to read
		// the kept page.
		AdvancedSearchRequest kept = (AdvancedSearchRequest) codec.decodeRequest(URLDecoder.decode(view.substring("redirect:?q=".length()), "UTF-8"));
		assertEquals(kept.getProperty("cP"), "3");
		assertEquals(searched, null);
	}
}
