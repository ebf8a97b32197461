/*
 * Checks the person search factory: it must report the `PERSON` type and leave the transformed
 * query untouched. With no sorting or paging in the request, it must order ascending by `mainName`
 * with the paging defaults. Mocks and the prepared HTTP requests come from the shared base class;
 * no user or collection stubs are needed.
 */
package pl.edu.sybeto.synat.portal.web.search.query;

import org.mockito.InjectMocks;
import org.mockito.Mockito;
import org.springframework.mock.web.MockHttpServletRequest;
import org.testng.Assert;
import org.testng.annotations.Test;
import org.unitils.reflectionassert.ReflectionAssert;

import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.SearchQueryFactoryTestBase;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;

public class PersonSearchQueryFactoryTest extends SearchQueryFactoryTestBase {

    /**
     * Mockito injects the base class's mocks, such as the query transformer, into the factory.
     */
    @InjectMocks
    PersonSearchQueryFactory queryFactory = new PersonSearchQueryFactory();

    @Override
    protected BasicFulltextSearchRequestFactory getQueryFactory() {
        return queryFactory;
    }

    @Test
    public void shouldProperlySetSearchParameters() {
        MockHttpServletRequest httpRequest = setUpMockHttpRequest();
        // Any arguments return a mock, so only the search type is under test.
        Mockito.when(queryTransformer.transformQuery(Mockito.any(SearchType.class), Mockito.anyString())).thenReturn(Mockito.mock(AdvancedSearchRequest.class));

        //when
        RequestWrapper request = queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);

        //then
        Assert.assertEquals(request.getSearchType(), SearchType.PERSON);
    }

    @Test
    public void shouldProperlyBuildSearchRequest() {
        MockHttpServletRequest httpRequest = setUpMockHttpRequest();
        AdvancedSearchRequest searchRequest = Mockito.mock(AdvancedSearchRequest.class);
        // The transformed request is returned only for `PERSON` with the phrase "somePhrase";
        // other arguments yield null.
        Mockito.when(queryTransformer.transformQuery(SearchType.PERSON, "somePhrase")).thenReturn(searchRequest);

        //when
        RequestWrapper request = queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);

        //then
        Assert.assertEquals(request.getSearchRequest(), searchRequest);
        // No call was verified first, so this requires zero interactions: person search adds no
        // filters, fields or facet overrides.
        Mockito.verifyNoMoreInteractions(searchRequest);
    }

    @Test
    public void shouldProperlyApplyDefaultOrder() {
        MockHttpServletRequest httpRequest = setUpMockHttpRequestWithoutSortingAndPaging();
        AdvancedSearchRequest searchRequest = Mockito.mock(AdvancedSearchRequest.class);
        Mockito.when(queryTransformer.transformQuery(SearchType.PERSON, "somePhrase")).thenReturn(searchRequest);

        //when
        RequestWrapper request = queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);

        //then
        AdvancedSearchRequest additionalRequest = new AdvancedSearchRequest.Builder().orderAscending(true).build();
        additionalRequest.setOrderAscending(true);
        // Expected defaults: ascending by `mainName`, `iPP` "20", `cP` "1". The ascending setter
        // repeats the builder.
        additionalRequest.setOrderField("mainName");
        additionalRequest.setProperty("iPP", "20");
        additionalRequest.setProperty("cP", "1");

        // Compared field by field, so any further property set by the factory breaks equality.
        ReflectionAssert.assertReflectionEquals(additionalRequest, request.getAdditionalSearchRequest());
    }

}
