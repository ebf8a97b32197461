/*
 * Checks the factory that searches the current user's to-read collection. Setup chains three
 * stubs: the current profile, its id, and the user's special collection of type `TO_BE_READ`. The
 * id of that collection becomes the only filter on the transformed query. Other tests check the
 * search type, the failures when no user is logged in or the collection is missing, and the
 * default order and paging. A test that breaks one link of the chain resets that mock before
 * stubbing it to null.
 */
package pl.edu.sybeto.synat.portal.web.search.query;

import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.springframework.mock.web.MockHttpServletRequest;
import org.testng.Assert;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;
import org.unitils.reflectionassert.ReflectionAssert;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.collection.CollectionTypes;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldConditionType;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.utils.MockitoDeepEquals;
import pl.edu.sybeto.synat.portal.web.SearchQueryFactoryTestBase;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;

public class ToReadSearchQueryFactoryTest extends SearchQueryFactoryTestBase {

    /**
     * Fixed id that both the profile returns and the collection lookup expects; the two must
     * match, or the lookup returns null.
     */
    String userId = "$userId$";

    @Mock
    CollectionService collectionService;

    @InjectMocks
    ToReadSearchQueryFactory queryFactory = new ToReadSearchQueryFactory();

    /**
     * The collection returned for the user; its id "$someId" is what the `collectionId` filter
     * must carry.
     */
    CollectionData usersToReadCollection = new CollectionData("$someId", "mockToRead");

    @BeforeMethod
    @Override
    public void setUp() {
        // Base setup first, so the stubs below go onto the mocks this test uses.
        super.setUp();
        Mockito.when(userBusinessService.getCurrentUserProfile()).thenReturn(userProfile);
        Mockito.when(userProfile.getId()).thenReturn(userId);
        // Matches only this user id and the `TO_BE_READ` type name; any other arguments return
        // null.
        Mockito.when(collectionService.fetchSpecialCollection(userId, CollectionTypes.TO_BE_READ.getTypeName())).thenReturn(usersToReadCollection);
    }

    @Override
    protected BasicFulltextSearchRequestFactory getQueryFactory() {
        return queryFactory;
    }

    @Test
    public void shouldProperlySetSearchParameters() {
        MockHttpServletRequest httpRequest = setUpMockHttpRequest();
        // Any arguments return a mock, so only the search type is checked.
        Mockito.when(queryTransformer.transformQuery(Mockito.any(SearchType.class), Mockito.anyString())).thenReturn(Mockito.mock(AdvancedSearchRequest.class));

        //when
        RequestWrapper request = queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);

        //then
        Assert.assertEquals(request.getSearchType(), SearchType.TO_READ);
    }

    /**
     * A user without a to-read collection must make building fail with `GeneralBusinessException`.
     */
    @Test(expectedExceptions = GeneralBusinessException.class)
    public void shouldFailWhenNoToReadCollectionForUser() {
        //given
        MockHttpServletRequest httpRequest = setUpMockHttpRequest();
        // Reset drops the collection stub from `setUp`; the lookup is then stubbed to return null
        // explicitly.
        Mockito.reset(collectionService);
        Mockito.when(collectionService.fetchSpecialCollection(userId, CollectionTypes.TO_BE_READ.getTypeName())).thenReturn(null);

        //when
        queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);

    }

    /**
     * With no logged-in user, building must throw `IllegalStateException`.
     */
    @Test(expectedExceptions = IllegalStateException.class)
    public void shouldFailWhenNoUserLoggedIn() {
        //given
        MockHttpServletRequest httpRequest = setUpMockHttpRequest();
        // Reset removes the profile stub from `setUp`, so the current-user lookup returns null.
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
        AdvancedSearchRequest searchRequest = Mockito.mock(AdvancedSearchRequest.class);
        // The stub answers only `TO_READ` with "somePhrase"; other arguments give null.
        Mockito.when(queryTransformer.transformQuery(SearchType.TO_READ, "somePhrase")).thenReturn(searchRequest);

        //when
        RequestWrapper request = queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);

        //then
        Assert.assertEquals(request.getSearchRequest(), searchRequest);
        // Expected filter: field `collectionId`, value "$someId" from the stubbed collection,
        // operator "eq", type FILTER, compared by content.
        Mockito.verify(searchRequest).addField(Mockito.eq("collectionId"), MockitoDeepEquals.deepEq(new AdvancedFieldCondition("collectionId", usersToReadCollection.getId(), "eq", AdvancedFieldConditionType.FILTER)));
        // Nothing else may be called on the request; unlike the own-resources factory, no facet
        // override is expected.
        Mockito.verifyNoMoreInteractions(searchRequest);
    }

    @Test
    public void shouldProperlyApplyDefaultOrderAndPaging() {
        //given
        //basic request prepared
        MockHttpServletRequest httpRequest = setUpMockHttpRequestWithoutSortingAndPaging();
        AdvancedSearchRequest searchRequest = Mockito.mock(AdvancedSearchRequest.class);
        Mockito.when(queryTransformer.transformQuery(SearchType.TO_READ, "somePhrase")).thenReturn(searchRequest);

        //when
        RequestWrapper request = queryFactory.buildSearchRequest("$resourceId$", httpRequest, locale);

        //then
        AdvancedSearchRequest additionalRequest = new AdvancedSearchRequest.Builder().orderAscending(true).build();
        // Defaults expected without sort or paging parameters: `iPP` "20", `cP` "1", ascending by
        // `addDate`. The order of these setters does not affect the comparison.
        additionalRequest.setProperty("iPP", "20");
        additionalRequest.setProperty("cP", "1");
        additionalRequest.setOrderField("addDate");
        // Reflection equality checks every field, so any extra or missing property fails.
        ReflectionAssert.assertReflectionEquals(additionalRequest, request.getAdditionalSearchRequest());
    }

}
