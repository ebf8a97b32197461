/*
 * Checks the factory that searches every kind of item. It must report the `ALL` type and restrict
 * the transformed query only by visibility. With no sorting or paging in the request, it must
 * order ascending by `sortTitle` and set no paging properties. Mocks and prepared HTTP requests
 * come from the shared base class, and no current-user stub is added here.
 */
package pl.edu.sybeto.synat.portal.web.search.query;

import org.mockito.InjectMocks;
import org.mockito.Mockito;
import org.springframework.mock.web.MockHttpServletRequest;
import org.testng.Assert;
import org.testng.annotations.Test;
import org.unitils.reflectionassert.ReflectionAssert;

import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.utils.MockitoDeepEquals;
import pl.edu.sybeto.synat.portal.web.SearchQueryFactoryTestBase;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.utils.ConditionUtils;

public class SearchAllQueryFactoryTest extends SearchQueryFactoryTestBase {

    /**
     * Mockito injects the base class's mocks into the factory before each test.
     */
    @InjectMocks
    SearchAllQueryFactory queryFactory = new SearchAllQueryFactory();

    @Override
    protected BasicFulltextSearchRequestFactory getQueryFactory() {
        return queryFactory;
    }

    @Test
    public void shouldProperlySetSearchParameters() {
        MockHttpServletRequest httpRequest = setUpMockHttpRequest();
        // Any arguments return a mock, so only the reported search type matters.
        Mockito.when(queryTransformer.transformQuery(Mockito.any(SearchType.class), Mockito.anyString())).thenReturn(Mockito.mock(AdvancedSearchRequest.class));

        //when
        RequestWrapper request = queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);

        //then
        Assert.assertEquals(request.getSearchType(), SearchType.ALL);
    }

    @Test
    public void shouldProperlyBuildSearchRequest() {
        // No profile is stubbed in this test, so the expected visibility condition is built with a
        // null profile.
        MockHttpServletRequest httpRequest = setUpMockHttpRequest();
        AdvancedSearchRequest searchRequest = Mockito.mock(AdvancedSearchRequest.class);
        // The stub answers only `ALL` with "somePhrase"; other arguments give null.
        Mockito.when(queryTransformer.transformQuery(SearchType.ALL, "somePhrase")).thenReturn(searchRequest);

        //when
        RequestWrapper request = queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);

        //then
        Assert.assertEquals(request.getSearchRequest(), searchRequest);
        // Only the resources the user may see, as in the resource search; no other filter or field.
        Mockito.verify(searchRequest).addField(Mockito.eq("visibilityCondition"), MockitoDeepEquals.deepEq(ConditionUtils.resourcePrivacyCondition(null)));
        // Beyond the one verified `addField`, any other call on the request fails the test.
        Mockito.verifyNoMoreInteractions(searchRequest);
    }

    @Test
    public void shouldProperlyApplyDefaultOrder() {
        MockHttpServletRequest httpRequest = setUpMockHttpRequestWithoutSortingAndPaging();
        AdvancedSearchRequest searchRequest = Mockito.mock(AdvancedSearchRequest.class);
        Mockito.when(queryTransformer.transformQuery(SearchType.ALL, "somePhrase")).thenReturn(searchRequest);

        //when
        RequestWrapper request = queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);

        //then
        AdvancedSearchRequest additionalRequest = new AdvancedSearchRequest.Builder().orderAscending(true).build();
        // Only ascending order by `sortTitle` is expected. Unlike the other factories, no `iPP` or
        // `cP` property is set, and reflection equality would fail if the factory added them.
        additionalRequest.setOrderField("sortTitle");
        ReflectionAssert.assertReflectionEquals(additionalRequest, request.getAdditionalSearchRequest());
    }

}
