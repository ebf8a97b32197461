/*
 * Checks the resource search factory. The transformed query must get a visibility filter for the
 * current user and a contributor-name filter built from the resource id. With no sorting or paging
 * in the request, the defaults must give no order field, descending order and fixed paging. Setup
 * returns the mocked profile as the current user, and the expected visibility condition is built
 * from that same profile.
 */
package pl.edu.sybeto.synat.portal.web.search.query;

import org.mockito.InjectMocks;
import org.mockito.Mockito;
import org.springframework.mock.web.MockHttpServletRequest;
import org.testng.Assert;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;
import org.unitils.reflectionassert.ReflectionAssert;

import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldConditionType;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.utils.MockitoDeepEquals;
import pl.edu.sybeto.synat.portal.web.SearchQueryFactoryTestBase;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.utils.ConditionUtils;

public class ResourceSearchQueryFactoryTest extends SearchQueryFactoryTestBase {

    /**
     * Mockito injects the base class's mocks, including the user service, into the factory.
     */
    @InjectMocks
    ResourceSearchQueryFactory queryFactory = new ResourceSearchQueryFactory();

    @BeforeMethod
    @Override
    public void setUp() {
        // Base setup first, so the profile stub lands on the mocks this test uses.
        super.setUp();
        // Only the profile is stubbed, not its id; the visibility condition is derived from the
        // profile object itself.
        Mockito.when(userBusinessService.getCurrentUserProfile()).thenReturn(userProfile);
    }

    @Override
    protected BasicFulltextSearchRequestFactory getQueryFactory() {
        return queryFactory;
    }

    @Test
    public void shouldProperlySetSearchParameters() {
        MockHttpServletRequest httpRequest = setUpMockHttpRequest();
        // Any type and phrase return a mock, leaving only the search type to check.
        Mockito.when(queryTransformer.transformQuery(Mockito.any(SearchType.class), Mockito.anyString())).thenReturn(Mockito.mock(AdvancedSearchRequest.class));

        //when
        RequestWrapper request = queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);

        //then
        Assert.assertEquals(request.getSearchType(), SearchType.RESOURCE);
    }

    @Test
    public void shouldProperlyBuildSearchRequest() {
        MockHttpServletRequest httpRequest = setUpMockHttpRequest();
        AdvancedSearchRequest searchRequest = Mockito.mock(AdvancedSearchRequest.class);
        // The stub answers only `RESOURCE` with "somePhrase"; anything else returns null and fails
        // the first assertion.
        Mockito.when(queryTransformer.transformQuery(SearchType.RESOURCE, "somePhrase")).thenReturn(searchRequest);

        //when
        RequestWrapper request = queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);

        //then
        Assert.assertEquals(request.getSearchRequest(), searchRequest);
        // The expectation comes from the same `ConditionUtils` helper with the same profile, so
        // the test follows whatever that helper produces.
        AdvancedFieldCondition privacyCondition = ConditionUtils.resourcePrivacyCondition(userProfile);
        // `deepEq` compares the condition by content, because the factory creates its own
        // instance.
        Mockito.verify(searchRequest).addField(Mockito.eq("visibilityCondition"), MockitoDeepEquals.deepEq(privacyCondition));
        // The resource id (the contributor's name on a contributor page) limits the search by
        // contributor name; besides these two fields, any other call on the request fails.
        Mockito.verify(searchRequest).addField(Mockito.eq("contributorName"), MockitoDeepEquals.deepEq(new AdvancedFieldCondition("contributorName",
                "$resourceId$", AdvancedSearchRequest.OPERATOR_EQUALS, AdvancedFieldConditionType.FILTER)));
        Mockito.verifyNoMoreInteractions(searchRequest);
    }

    @Test
    public void shouldProperlyApplyDefaultOrder() {
        //given
        //basic request prepared
        MockHttpServletRequest httpRequest = setUpMockHttpRequestWithoutSortingAndPaging();
        AdvancedSearchRequest searchRequest = Mockito.mock(AdvancedSearchRequest.class);
        // Same stub as above, so the build reaches the default-order logic.
        Mockito.when(queryTransformer.transformQuery(SearchType.RESOURCE, "somePhrase")).thenReturn(searchRequest);

        //when
        RequestWrapper request = queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);

        //then
        //no order field by default
        AdvancedSearchRequest additionalRequest = new AdvancedSearchRequest.Builder().orderAscending(false).build();
        // Order is descending (`orderAscending(false)`), with `iPP` "20" and `cP` "1" as the
        // paging defaults.
        additionalRequest.setProperty("iPP", "20");
        additionalRequest.setProperty("cP", "1");
        // Reflection equality covers every field, so setting an order field would fail this check.
        ReflectionAssert.assertReflectionEquals(additionalRequest, request.getAdditionalSearchRequest());
    }

}
