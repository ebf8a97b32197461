/*
 * Runs ResourcesByDisciplineSearchQueryFactory through the shared query-factory base class, using
 * a request with no sorting or paging. It then checks the discipline conditions the factory adds
 * to the transformed query. The query transformer returns an empty request for the phrase, so
 * every field checked here comes from the factory.
 */
package pl.edu.sybeto.synat.portal.web.main;

import static org.testng.Assert.assertEquals;

import org.mockito.InjectMocks;
import org.mockito.Mockito;
import org.springframework.mock.web.MockHttpServletRequest;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldConditionType;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.SearchQueryFactoryTestBase;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.query.BasicFulltextSearchRequestFactory;

/** Resources of a discipline (/disciplines/{id}/resource): the discipline filter and its sub-discipline facet. */
public class ResourcesByDisciplineSearchQueryFactoryTest extends SearchQueryFactoryTestBase {

	/**
	 * Mockito injects the test's mocks, queryTransformer among them, into the factory's
	 * dependencies.
	 */
	@InjectMocks
	private ResourcesByDisciplineSearchQueryFactory queryFactory = new ResourcesByDisciplineSearchQueryFactory();

	@Override
	protected BasicFulltextSearchRequestFactory getQueryFactory() {
		return queryFactory;
	}

	@Test
	public void filtersByTheDisciplineAndFacetsItsSubdisciplines() {
		MockHttpServletRequest httpRequest = setUpMockHttpRequestWithoutSortingAndPaging();
		// The stub answers only this search type with this phrase; any other call gets null from
		// the mock.
		Mockito.when(queryTransformer.transformQuery(SearchType.DISCIPLINE_RESOURCE, "somePhrase")).thenReturn(new AdvancedSearchRequest.Builder().build());

		RequestWrapper request = queryFactory.buildSearchRequest("d1.f2", httpRequest, locale);

		AdvancedSearchRequest searchRequest = request.getSearchRequest();
		assertEquals(searchRequest.getFieldsHierarchy().get("categories").getValue(), "d1.f2");
		assertEquals(searchRequest.getFieldsHierarchy().get("categories").getType(), AdvancedFieldConditionType.FILTER);
		// The facet prefix is the discipline id plus a dot, so "d1.f2.x" matches it and "d1.f20"
		// does not.
		assertEquals(searchRequest.getOverriddenFacetParameters().get("categories").getPrefix(), "d1.f2.");
		// A visibility condition is also expected; only its presence is checked.
		assertEquals(searchRequest.getFieldsHierarchy().keySet().contains("visibilityCondition"), true);
	}
}
