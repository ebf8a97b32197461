/*
 * Exercises PortalSearchImpl.search against a MockIndexService and Mockito mocks, checking scheme
 * lookup, paging, result mapping and facets. Before each test, setUpBefore creates fresh mocks,
 * puts the near-realtime cache mock into a list for the ResourceSearchResultTransformer, and wires
 * that transformer, the index service and the Spring-provided AdvancedQueryFactory into
 * PortalSearchImpl. Each test builds an AdvancedSearchRequest with a scheme, a "fieldsAll"
 * condition and the "cP"/"iPP" properties, then asserts on the returned MetadataSearchResults. The
 * paging tests all expect a total count of 3, so they differ only in which slice of hits comes
 * back.
 */
package pl.edu.sybeto.synat.portal.services.search.impl;

import java.util.ArrayList;
import java.util.List;

import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.AssertJUnit;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.logic.model.search.ResourceMetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.search.ResourceSearchResultTransformer;
import pl.edu.sybeto.synat.logic.model.search.SearchResultContributor;
import pl.edu.sybeto.synat.logic.services.index.cache.NearRealtimeCache;
import pl.edu.sybeto.synat.logic.services.index.cache.model.MetadataNearRealtimeCacheEntry;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.search.AdvancedQueryFactory;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;

/**
 * unit test for {@linkplain PortalSearchImpl}
 */
@ContextConfiguration(locations = { "classpath:META-INF/spring-contexts/test-search-context.xml" })
public class PortalSearchImplTest extends AbstractTestNGSpringContextTests {

    // The instance already exists, so Mockito injects the @Mock fields into it; the setters in
    // setUpBefore then set the collaborators this test relies on.
    @InjectMocks
    private PortalSearchImpl portalSearchImpl = new PortalSearchImpl();

    // Also receives the mocks, and is handed to portalSearchImpl in setUpBefore as the transformer
    // that turns index hits into search results.
    @InjectMocks
    private ResourceSearchResultTransformer resourceSearchResultTransformer = new ResourceSearchResultTransformer();

    // Reassigned by each test; no value carries over between tests.
    private MetadataSearchResults searchResults;

    private MetadataSearchResult searchResult;

    private AdvancedSearchRequest searchRequest;

    // Built at field initialisation, so one instance serves every test; INDEX_NAME is usable here
    // despite being declared later because it is a static compile-time constant.
    private FulltextIndexService indexService = new MockIndexService(INDEX_NAME);

    @Mock
    private UserBusinessService userBusinessService;

    @Mock
    protected NearRealtimeCache<YElement, MetadataNearRealtimeCacheEntry> nearRealtimeCache;

    @Mock
    private RepositoryFacade repositoryFacade;

    // Supplied by the Spring context named in @ContextConfiguration, not by Mockito, so it is set
    // on portalSearchImpl explicitly.
    @Autowired
    private AdvancedQueryFactory searchQueryFactory;

    // The scheme every successful test searches in; testSchemeNotFound uses "test" instead to hit
    // the failure path.
    private static final String RESOURCE_SCHEME = "resource";

    private static final String INDEX_NAME = "jakis_index_name";

    private static final String QUERY1 = "zapytanie 1";

    // Runs before every test, so each test sees freshly created mocks and a freshly wired
    // portalSearchImpl.
    @BeforeMethod
    public void setUpBefore() {
        // Must come first: it creates nearRealtimeCache, and adding the field to the list before
        // this would add null.
        MockitoAnnotations.initMocks(this);
        portalSearchImpl.setIndexService(indexService);

        // The transformer takes a list of caches, so the single mock is wrapped in a one-element
        // list.
        List<NearRealtimeCache<?, MetadataNearRealtimeCacheEntry>> nearRealtimeCacheList = new ArrayList<NearRealtimeCache<?, MetadataNearRealtimeCacheEntry>>();
        nearRealtimeCacheList.add(nearRealtimeCache);

        resourceSearchResultTransformer.setNearRealtimeCache(nearRealtimeCacheList);
        // Set after the cache list so portalSearchImpl gets the transformer in its final state.
        portalSearchImpl.setTransformer(resourceSearchResultTransformer);
        portalSearchImpl.setSearchQueryFactory(searchQueryFactory);
    }

    // The expected message embeds the requested scheme name, so changing the scheme in the request
    // means changing this regex too.
    @Test(expectedExceptions = IllegalStateException.class, expectedExceptionsMessageRegExp = "Scheme test not found")
    public void testSchemeNotFound() {
        searchRequest = new AdvancedSearchRequest();
        searchRequest.setSearchScheme("test");
        searchRequest.addField("fieldsAll", new AdvancedFieldCondition("fieldsAll", QUERY1, "eq"));
        searchResults = portalSearchImpl.search(searchRequest);
    }

    // With "iPP" of 1 on page 1, only the first of the 3 hits is returned, and its contributors
    // and the facets are checked in detail.
    @Test
    public void testSearchOnlyOneResult() {
        searchRequest = new AdvancedSearchRequest();
        searchRequest.setSearchScheme(RESOURCE_SCHEME);
        searchRequest.addField("fieldsAll", new AdvancedFieldCondition("fieldsAll", QUERY1, "eq"));
        searchRequest.setProperty("cP", "1");
        searchRequest.setProperty("iPP", "1");
        searchResults = portalSearchImpl.search(searchRequest);
        // Count is the total number of hits, while size and the results list reflect only the
        // current page, so 3 and 1 differ here.
        AssertJUnit.assertEquals(3, searchResults.getCount());
        AssertJUnit.assertEquals(1, searchResults.getSize());
        AssertJUnit.assertEquals(1, searchResults.getResults().size());

        searchResult = searchResults.getResults().get(0);
        AssertJUnit.assertTrue(searchResult instanceof ResourceMetadataSearchResult);
        AssertJUnit.assertEquals("id1", searchResult.getId().getRawData());
        // The third argument is the delta, so the score must be exactly 100.
        AssertJUnit.assertEquals(100, searchResult.getScore(), 0);
        AssertJUnit.assertEquals("nazwa dokumentu testowego 1", searchResult.getName().getRawData());
        AssertJUnit.assertEquals("description of test document 1", ((ResourceMetadataSearchResult) searchResult)
                .getDescription().getRawData());

        // Contributors are checked by position, so their order in the result must match the order
        // the index service yields them.
        AssertJUnit.assertEquals("CONTRIBUTOR 1 1", ((ResourceMetadataSearchResult) searchResult).getContributors().get(0)
                .getName().getRawData());
        AssertJUnit.assertEquals("CONTRIBUTOR 1 2", ((ResourceMetadataSearchResult) searchResult).getContributors().get(1)
                .getName().getRawData());

        AssertJUnit.assertEquals("CONTRIBUTOR ID 1 1", ((ResourceMetadataSearchResult) searchResult).getContributors().get(0)
                .getId());
        AssertJUnit.assertEquals("CONTRIBUTOR ID 1 2", ((ResourceMetadataSearchResult) searchResult).getContributors().get(1)
                .getId());

        // Criterion facets map a name to a long count, hence the long literal 1l compared with the
        // boxed value.
        AssertJUnit.assertEquals(1, searchResults.getFacetResult().getCriterionFacetResults().size());
        AssertJUnit.assertEquals(1l, searchResults.getFacetResult().getCriterionFacetResult("facetname"));

        // Field facets map a field name to value counts; here one field with one value counted 10
        // times.
        AssertJUnit.assertEquals(1, searchResults.getFacetResult().getFieldFacetResults().size());
        AssertJUnit.assertEquals(1, searchResults.getFacetResult().getFieldFacetResult("facetFieldname").getValues().size());
        AssertJUnit.assertEquals(10l, searchResults.getFacetResult().getFieldFacetResult("facetFieldname").getValues()
                .get("facetField1Value").longValue());
    }

    // A page of 3 holds all 3 hits, returned in descending score order: 100, 95, 90.
    @Test
    public void testSearchThreeResults() {
        searchRequest = new AdvancedSearchRequest();
        searchRequest.setSearchScheme(RESOURCE_SCHEME);
        searchRequest.addField("fieldsAll", new AdvancedFieldCondition("fieldsAll", QUERY1, "eq"));
        searchRequest.setProperty("cP", "1");
        searchRequest.setProperty("iPP", "3");
        searchResults = portalSearchImpl.search(searchRequest);

        AssertJUnit.assertEquals(3, searchResults.getCount());
        AssertJUnit.assertEquals(3, searchResults.getSize());
        AssertJUnit.assertEquals(3, searchResults.getResults().size());

        searchResult = searchResults.getResults().get(0);
        AssertJUnit.assertTrue(searchResult instanceof ResourceMetadataSearchResult);
        AssertJUnit.assertEquals("id1", searchResult.getId().getRawData());
        AssertJUnit.assertEquals(100, searchResult.getScore(), 0);
        AssertJUnit.assertEquals("nazwa dokumentu testowego 1", searchResult.getName().getRawData());
        AssertJUnit.assertEquals("description of test document 1", ((ResourceMetadataSearchResult) searchResult)
                .getDescription().getRawData());

        searchResult = searchResults.getResults().get(1);
        AssertJUnit.assertTrue(searchResult instanceof ResourceMetadataSearchResult);
        AssertJUnit.assertEquals("id2", searchResult.getId().getRawData());
        AssertJUnit.assertEquals(95, searchResult.getScore(), 0);
        AssertJUnit.assertEquals("nazwa dokumentu testowego 2", searchResult.getName().getRawData());
        AssertJUnit.assertEquals("description of test document 2", ((ResourceMetadataSearchResult) searchResult)
                .getDescription().getRawData());

        searchResult = searchResults.getResults().get(2);
        AssertJUnit.assertTrue(searchResult instanceof ResourceMetadataSearchResult);
        AssertJUnit.assertEquals("id3", searchResult.getId().getRawData());
        AssertJUnit.assertEquals(90, searchResult.getScore(), 0);
        AssertJUnit.assertEquals("nazwa dokumentu testowego 3", searchResult.getName().getRawData());
        AssertJUnit.assertEquals("description of test document 3", ((ResourceMetadataSearchResult) searchResult)
                .getDescription().getRawData());

    }

    // With "iPP" of 1, page 3 yields only id3, consistent with skipping (3 - 1) * 1 = 2 hits.
    @Test
    public void testSearchThirdPage() {
        searchRequest = new AdvancedSearchRequest();
        searchRequest.setSearchScheme(RESOURCE_SCHEME);
        searchRequest.addField("fieldsAll", new AdvancedFieldCondition("fieldsAll", QUERY1, "eq"));
        searchRequest.setProperty("cP", "3");
        searchRequest.setProperty("iPP", "1");
        searchResults = portalSearchImpl.search(searchRequest);

        AssertJUnit.assertEquals(3, searchResults.getCount());
        AssertJUnit.assertEquals(1, searchResults.getSize());
        AssertJUnit.assertEquals(1, searchResults.getResults().size());

        searchResult = searchResults.getResults().get(0);
        AssertJUnit.assertTrue(searchResult instanceof ResourceMetadataSearchResult);
        AssertJUnit.assertEquals("id3", searchResult.getId().getRawData());
        AssertJUnit.assertEquals(90, searchResult.getScore(), 0);
        AssertJUnit.assertEquals("nazwa dokumentu testowego 3", searchResult.getName().getRawData());
        AssertJUnit.assertEquals("description of test document 3", ((ResourceMetadataSearchResult) searchResult)
                .getDescription().getRawData());

    }

    // A page of 10 exceeds the 3 available hits; only the presence of a facet result is checked.
    @Test
    public void testFacetSearch() {
        searchRequest = new AdvancedSearchRequest();
        searchRequest.setSearchScheme(RESOURCE_SCHEME);
        searchRequest.addField("fieldsAll", new AdvancedFieldCondition("fieldsAll", QUERY1, "eq"));
        searchRequest.setProperty("cP", "1");
        searchRequest.setProperty("iPP", "10");

        searchResults = portalSearchImpl.search(searchRequest);

        AssertJUnit.assertNotNull(searchResults.getFacetResult());

    }

    // Page 3 of size 2 would start after (3 - 1) * 2 = 4 hits, past the 3 that exist, so the page
    // comes back empty.
    @Test
    public void testSearchOutside() {
        searchRequest = new AdvancedSearchRequest();
        searchRequest.setSearchScheme(RESOURCE_SCHEME);
        searchRequest.addField("fieldsAll", new AdvancedFieldCondition("fieldsAll", QUERY1, "eq"));
        searchRequest.setProperty("cP", "3");
        searchRequest.setProperty("iPP", "2");

        searchResults = portalSearchImpl.search(searchRequest);

        // The total count stays 3 even when the requested page lies beyond it.
        AssertJUnit.assertEquals(3, searchResults.getCount());
        AssertJUnit.assertEquals(0, searchResults.getSize());
        AssertJUnit.assertEquals(0, searchResults.getResults().size());

    }
}
