/*
 * Tests that CollectionContentSearchQueryFactory builds a COLLECTION_CONTENT search from an HTTP
 * request and a resource id. The base test class provides the shared mocks, which are injected
 * into the factory. Each test stubs transformQuery to return a mock AdvancedSearchRequest and
 * calls buildSearchRequest. The tests then check the wrapper and every call made on that mock.
 */
package pl.edu.sybeto.synat.portal.web.collections;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyString;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static pl.edu.sybeto.synat.portal.utils.MockitoDeepEquals.deepEq;

import org.mockito.InjectMocks;
import org.springframework.mock.web.MockHttpServletRequest;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldConditionType;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.SearchQueryFactoryTestBase;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.query.BasicFulltextSearchRequestFactory;
import pl.edu.sybeto.synat.portal.web.search.utils.ConditionUtils;

public class CollectionContentSearchQueryFactoryTest extends SearchQueryFactoryTestBase {

    @InjectMocks
    CollectionContentSearchQueryFactory queryFactory;

    @Override
    protected BasicFulltextSearchRequestFactory getQueryFactory() {
        // Gives the base class the factory instance under test.
        return queryFactory;
    }

    @Test
    public void shouldProperlySetSearchParameters() {
        //given
        MockHttpServletRequest httpRequest = setUpMockHttpRequest();
        // A mock request is returned for any type and phrase; here only the search type recorded
        // in the wrapper matters.
        when(queryTransformer.transformQuery(any(SearchType.class), anyString())).thenReturn(mock(AdvancedSearchRequest.class));
        //when
        RequestWrapper request = queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);
        //then
        assertEquals(request.getSearchType(), SearchType.COLLECTION_CONTENT);
    }

    @Test
    public void shouldProperlyBuildSearchRequest() {
        //given
        MockHttpServletRequest httpRequest = setUpMockHttpRequest();
        AdvancedSearchRequest searchRequest = mock(AdvancedSearchRequest.class);
        // The privacy condition is expected to be built from the current user's profile, the same
        // one used for the expected condition below.
        when(userBusinessService.getCurrentUserProfile()).thenReturn(userProfile);
        when(queryTransformer.transformQuery(any(SearchType.class), anyString())).thenReturn(searchRequest);
        //when
        RequestWrapper request = queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);
        //then
        assertEquals(request.getSearchRequest(), searchRequest);
        verify(queryTransformer).transformQuery(SearchType.COLLECTION_CONTENT, "somePhrase");
        // "$resourceId$" must reach the request as a FILTER condition on collectionId with
        // operator eq.
        verify(searchRequest).addField(eq("collectionId"), deepEq((new AdvancedFieldCondition("collectionId", "$resourceId$", "eq", AdvancedFieldConditionType.FILTER))));
        AdvancedFieldCondition expectedVisibilityCondition = ConditionUtils.collectionContentPrivacyCondition(userProfile);
        verify(searchRequest).addField(eq("visibilityCondition"), deepEq(expectedVisibilityCondition));
        // Exactly the two addField calls may touch the request; any further call fails the test.
        verifyNoMoreInteractions(searchRequest);
    }
}
