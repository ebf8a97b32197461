/*
 * Checks the search factory for a user's own resources against mocked collaborators from the
 * shared base class. Setup makes the current user's profile report a fixed id. Each test builds a
 * request from a prepared HTTP request and checks one result: the search type; the failure when no
 * user is logged in; the calls made on the transformed query; or the default order and paging. The
 * factory must read the user through `userBusinessService`, so that stub is in place before any
 * test runs.
 */
package pl.edu.sybeto.synat.portal.web.search.query;

import java.util.Map;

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

public class MyResourcesSearchQueryFactoryTest extends SearchQueryFactoryTestBase {

    /**
     * Fixed id for the mocked profile; it must come back unchanged as the value of the `userUid`
     * filter.
     */
    String userId = "$userId$";

    /**
     * Mockito fills the factory's collaborators with the test's mocks, so every call it makes to
     * the user service or query transformer hits the stubs set here or in the base class.
     */
    @InjectMocks
    MyResourcesSearchQueryFactory queryFactory = new MyResourcesSearchQueryFactory();

    @BeforeMethod
    @Override
    public void setUp() {
        // The base setup runs first, so the stubs below go onto the mocks this test uses.
        super.setUp();

        // The factory gets the user id through two calls, profile and then `getId`, so both must
        // be stubbed.
        Mockito.when(userBusinessService.getCurrentUserProfile()).thenReturn(userProfile);
        Mockito.when(userProfile.getId()).thenReturn(userId);
    }

    /**
     * Gives the base class this factory for its shared helpers.
     */
    @Override
    protected BasicFulltextSearchRequestFactory getQueryFactory() {
        return queryFactory;
    }

    @Test
    public void shouldProperlySetSearchParameters() {
        MockHttpServletRequest httpRequest = setUpMockHttpRequest();
        // Any search type and phrase return a fresh mock, so the build succeeds whatever the
        // factory passes; only the chosen type is asserted.
        Mockito.when(queryTransformer.transformQuery(Mockito.any(SearchType.class), Mockito.anyString())).thenReturn(Mockito.mock(AdvancedSearchRequest.class));

        //when
        RequestWrapper request = queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);

        //then
        Assert.assertEquals(request.getSearchType(), SearchType.PERSON_RESOURCE);
    }

    /**
     * With no logged-in user, building must stop with `IllegalStateException` rather than search
     * without a user filter.
     */
    @Test(expectedExceptions = IllegalStateException.class)
    public void shouldFailWhenNoUserLoggedIn() {
        //given
        MockHttpServletRequest httpRequest = setUpMockHttpRequest();
        // Reset drops the profile stub from `setUp`, and the lookup is then stubbed to return null
        // explicitly.
        Mockito.reset(userBusinessService);
        Mockito.when(userBusinessService.getCurrentUserProfile()).thenReturn(null);

        //when
        queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);

    }

    @Test
    public void shouldProperlyBuildSearchRequest() {
        //given
        //basic request prepared
        MockHttpServletRequest httpRequest = setUpMockHttpRequest();
        // The stub matches only `PERSON_RESOURCE` with the phrase "somePhrase". Any other
        // arguments get Mockito's default null, and the equality assertion then fails.
        AdvancedSearchRequest searchRequest = Mockito.mock(AdvancedSearchRequest.class);
        Mockito.when(queryTransformer.transformQuery(SearchType.PERSON_RESOURCE, "somePhrase")).thenReturn(searchRequest);

        //when
        RequestWrapper request = queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);

        //then
        Assert.assertEquals(request.getSearchRequest(), searchRequest);
        // Expected filter: field `userUid`, value "$userId$" from the stubbed profile, operator
        // "eq", type FILTER.
        AdvancedFieldCondition expectedCondition = new AdvancedFieldCondition("userUid", userId, "eq", AdvancedFieldConditionType.FILTER);
        // `deepEq` matches the condition by its contents, not by identity, since the factory
        // creates its own instance.
        Mockito.verify(searchRequest).addField(Mockito.eq("userUid"), MockitoDeepEquals.deepEq(expectedCondition));
        // The factory must also override facet parameters; any map is accepted here.
        Mockito.verify(searchRequest).setOverriddenFacetParameters(Mockito.any(Map.class));

        // Beyond the filter and the facet override, any further call on the request, such as a
        // second `addField`, fails the test.
        Mockito.verifyNoMoreInteractions(searchRequest);
    }

    @Test
    public void shouldProperlyApplyDefaultOrderAndPaging() {
        //given
        //basic request prepared
        MockHttpServletRequest httpRequest = setUpMockHttpRequestWithoutSortingAndPaging();
        AdvancedSearchRequest searchRequest = Mockito.mock(AdvancedSearchRequest.class);
        Mockito.when(queryTransformer.transformQuery(SearchType.PERSON_RESOURCE, "somePhrase")).thenReturn(searchRequest);

        //when
        RequestWrapper request = queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);

        //then
        AdvancedSearchRequest additionalRequest = new AdvancedSearchRequest.Builder().orderAscending(true).build();
        // Defaults expected when the request carries no sort or paging parameters: ascending by
        // `sortDate`, `iPP` set to "20" and `cP` to "1". The setter repeats what the builder
        // already set.
        additionalRequest.setOrderAscending(true);
        additionalRequest.setOrderField("sortDate");
        additionalRequest.setProperty("iPP", "20");
        additionalRequest.setProperty("cP", "1");

        // Reflection comparison checks every field, so an extra property set by the factory, or a
        // missing one, fails.
        ReflectionAssert.assertReflectionEquals(additionalRequest, request.getAdditionalSearchRequest());
    }

}
