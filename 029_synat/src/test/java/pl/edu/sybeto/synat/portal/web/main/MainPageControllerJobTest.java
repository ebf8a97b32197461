/*
 * Wires the home page controller from real popular-resource, data-set and counter services over
 * Mockito-mocked sources, calls main once, and checks the model it fills. Publication statistics
 * feed StatsMostPopularResourcesService, which looks each statistic id up through the search
 * service. The search stub answers with one hit per id, except "gone", which gets an empty list.
 * The data set dictionary and the object counter supply the remaining model entries.
 */
package pl.edu.sybeto.synat.portal.web.main;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.ui.ExtendedModelMap;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ui.search.SearchRequest;
import pl.edu.sybeto.synat.logic.model.general.DataSet;
import pl.edu.sybeto.synat.logic.model.search.HighlightedString;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResultsImpl;
import pl.edu.sybeto.synat.logic.model.search.ResourceMetadataSearchResult;
import pl.edu.sybeto.synat.logic.services.dataset.DataSetDictionary;
import pl.edu.sybeto.synat.logic.services.statistics.ObjectCounterService;
import pl.edu.sybeto.synat.logic.services.statistics.PublicationStatistic;
import pl.edu.sybeto.synat.logic.services.statistics.PublicationsStatsService;
import pl.edu.sybeto.synat.logic.services.statistics.StatisticPeriod;
import pl.edu.sybeto.synat.logic.services.statistics.StatisticType;
import pl.edu.sybeto.synat.portal.components.DataAmountCounter;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.services.statistics.impl.DictionaryDatasetsSearchService;
import pl.edu.sybeto.synat.portal.services.statistics.impl.StatsMostPopularResourcesService;

/** The home page (/): the most used publications of the usage statistics that the index holds, and the data sets. */
public class MainPageControllerJobTest {

	@Test
	@SuppressWarnings("unchecked")
	public void showsThePopularIndexedPublicationsAndTheDataSets() {
		PublicationsStatsService stats = mock(PublicationsStatsService.class);
		// The counts are 9 for a1, 5 for gone and 3 for a2, so the expected order a1 then a2 is by
		// falling count, with gone left out. TreeSet needs comparable elements, so the order comes
		// from PublicationStatistic itself and not from the list.
		when(stats.getLastStatistics(StatisticType.PUBLICATION, StatisticPeriod.TWO_WEEKS))
				.thenReturn(new TreeSet<>(Arrays.asList(statistic("a2", 3), statistic("gone", 5), statistic("a1", 9))));
		PortalSearchService search = mock(PortalSearchService.class);
		when(search.search(any(SearchRequest.class))).thenAnswer(new Answer<MetadataSearchResultsImpl>() {
			@Override
			public MetadataSearchResultsImpl answer(InvocationOnMock invocation) {
				// The stub reads the id back from the request's "id" field, so it relies on the
				// service sending an AdvancedSearchRequest with that field; any other
				// SearchRequest type fails the cast.
				String id = ((AdvancedSearchRequest) invocation.getArguments()[0]).getFieldsHierarchy().get("id").getValue();
				// "gone" gets an empty result, so its statistic has no publication in the index;
				// every other id gets one hit whose id echoes the requested one.
				return new MetadataSearchResultsImpl("gone".equals(id) ? Collections.<MetadataSearchResult> emptyList() : Collections.singletonList(hit(id)), 0, 1);
			}
		});
		StatsMostPopularResourcesService popular = new StatsMostPopularResourcesService();
		popular.setPublicationsStatsService(stats);
		popular.setPortalSearchService(search);
		DataSetDictionary dictionary = mock(DataSetDictionary.class);
		// There is one data set, and the model is expected to hold only its name, "Springer".
		when(dictionary.listDataSets()).thenReturn(Collections.singletonList(new DataSet("d1", "Springer", null)));
		DictionaryDatasetsSearchService datasets = new DictionaryDatasetsSearchService();
		datasets.setDataSetDictionary(dictionary);
		ObjectCounterService counters = mock(ObjectCounterService.class);
		// Every counter name returns 12, which the model is expected to hold as the string "12"
		// under "articles".
		when(counters.getValueOrThrowException(anyString())).thenReturn(12L);
		DataAmountCounter amounts = new DataAmountCounter();
		amounts.setObjectCounterService(counters);
		MainPageController controller = new MainPageController();
		controller.setMostPopularResourcesService(popular);
		controller.setDatasetsSearchService(datasets);
		controller.setDataAmountCounter(amounts);
		ExtendedModelMap model = new ExtendedModelMap();

		// The response is not inspected; only the returned view name is checked.
		assertEquals(controller.main(new MockHttpServletResponse(), model), "portal/homePage");

		List<MetadataSearchResult> articles = (List<MetadataSearchResult>) model.get("popularArticles");
		assertEquals(articles.size(), 2);
		assertEquals(articles.get(0).getId().getRawData(), "a1");
		assertEquals(articles.get(1).getId().getRawData(), "a2");
		// Only the publication statistics are stubbed, and Mockito returns empty collections for
		// unstubbed calls, so the journal list is expected to be empty rather than null.
		assertEquals(((List<?>) model.get("popularJournals")).size(), 0);
		assertEquals(model.get("datasets"), Collections.singletonList("Springer"));
		assertEquals(model.get("articles"), "12");
	}

	/**
	 * Builds a two-week statistic with the given id and count.
	 */
	private static PublicationStatistic statistic(String id, int count) {
		PublicationStatistic statistic = new PublicationStatistic();
		statistic.setId(id);
		statistic.setCount(count);
		statistic.setPeriod(StatisticPeriod.TWO_WEEKS);
		return statistic;
	}

	/**
	 * Builds a hit that carries only its id, the one field the assertions read through getRawData.
	 */
	private static MetadataSearchResult hit(String id) {
		ResourceMetadataSearchResult result = new ResourceMetadataSearchResult();
		result.setId(new HighlightedString(id));
		return result;
	}
}
