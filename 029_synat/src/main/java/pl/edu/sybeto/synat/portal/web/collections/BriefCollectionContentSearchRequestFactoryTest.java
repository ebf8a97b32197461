/*
 * Tests that BriefCollectionContentSearchRequestFactory turns an HTTP request and a resource id
 * into a COLLECTION_CONTENT search. The mocks and fixtures it uses, such as queryTransformer,
 * userBusinessService, userProfile, locale and the mock HTTP request, come from
 * SearchQueryFactoryTestBase and are injected into the factory through @InjectMocks. Each test
 * stubs transformQuery to return a mock AdvancedSearchRequest, calls buildSearchRequest, and then
 * checks the returned wrapper and the exact calls made on that mock.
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
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldConditionType;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.SearchQueryFactoryTestBase;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.query.BasicFulltextSearchRequestFactory;
import pl.edu.sybeto.synat.portal.web.search.utils.ConditionUtils;

public class BriefCollectionContentSearchRequestFactoryTest extends SearchQueryFactoryTestBase {

    @InjectMocks
    BriefCollectionContentSearchRequestFactory queryFactory;

    @BeforeMethod
    @Override
    public void setUp() {
        super.setUp();
        // This is stubbed only after super.setUp(), once the base mocks exist: key
        // "bookContentList" with a null second argument and default "randomContents" resolves to
        // "randomContents".
        when(viewSettingsService.resolveSetting("bookContentList", null, "randomContents")).thenReturn("randomContents");
    }

    @Override
    protected BasicFulltextSearchRequestFactory getQueryFactory() {
        // Passes the injected factory to the base class through its hook.
        return queryFactory;
    }

    @Test
    public void shouldProperlySetSearchParameters() {
        //given
        MockHttpServletRequest httpRequest = setUpMockHttpRequest();
        // Any search type and phrase yields a mock request, so buildSearchRequest has a non-null
        // object to wrap; this test checks only the search type.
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
        // The current user's profile feeds the privacy condition, and the expected condition below
        // is built from the same profile, so both sides agree.
        when(userBusinessService.getCurrentUserProfile()).thenReturn(userProfile);
        when(queryTransformer.transformQuery(any(SearchType.class), anyString())).thenReturn(searchRequest);
        //when
        RequestWrapper request = queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);
        //then
        assertEquals(request.getSearchRequest(), searchRequest);
        verify(queryTransformer).transformQuery(SearchType.COLLECTION_CONTENT, "somePhrase");
        // The resource id becomes a FILTER on collectionId with operator eq, so "$resourceId$"
        // gives ("collectionId", "$resourceId$", "eq", FILTER).
        verify(searchRequest).addField(eq("collectionId"), deepEq((new AdvancedFieldCondition("collectionId", "$resourceId$", "eq", AdvancedFieldConditionType.FILTER))));
        AdvancedFieldCondition expectedVisibilityCondition = ConditionUtils.collectionContentPrivacyCondition(userProfile);
        verify(searchRequest).addField(eq("visibilityCondition"), deepEq(expectedVisibilityCondition));
        // Only the two addField calls are allowed, so any other call the factory makes on the
        // request fails the test.
        verifyNoMoreInteractions(searchRequest);
    }
}
