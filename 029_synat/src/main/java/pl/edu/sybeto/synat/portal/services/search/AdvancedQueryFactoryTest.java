/*
 * TestNG tests for AdvancedQueryFactory that turn AdvancedSearchRequest objects into
 * LuceneQueryContainer results and check the search query inside. SetUp builds one shared factory
 * over a map of named SearchScheme variants from buildSearchSchemes. Each variant differs from the
 * base scheme by a single setting: facet fields, facet queries, language field mapping, requested
 * fields, extra criteria, or a multi-part field. Each test builds a request, usually through
 * buildBasicSearchRequest, calls build, and inspects the criteria, facets, format, orders or
 * paging. checksSingleSearchCriterion unwraps the single top-level criterion that most tests
 * expect.
 */
package pl.edu.sybeto.synat.portal.services.search;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.testng.Assert;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.Order;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FacetParameters;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FieldFacet;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.FieldRequest;
import pl.edu.sybeto.synat.common.ui.search.LuceneQueryContainer;
import pl.edu.sybeto.synat.common.ui.search.SearchScheme;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;

/**
 *
 * Test class for {@link AdvancedQueryFactory} class.
 *
 *
 */

public class AdvancedQueryFactoryTest {

    /**
     * One factory instance created in SetUp and reused by every test in the class, so no test may
     * change its configuration.
     */
    private AdvancedQueryFactory queryFactory;

    /**
     * Keys into the scheme map from buildSearchSchemes; a request names one of these through its
     * scheme(...) builder call.
     */
    private static final String BASE_SCHEME = "base";

    private static final String FIELD_FACET_SCHEME = "fieldFacetScheme";

    private static final String QUERY_FACET_SCHEME = "queryFacetScheme";

    private static final String LANGUAGE_SCHEME = "languageScheme";

    private static final String REQUESTED_FIELDS_SCHEME = "requestedFieldsScheme";

    private static final String ADDITIONAL_CRITERIONS_SCHEME = "additionalCriterionsScheme";

    private static final String LEVELS_SCHEME = "levelsScheme";

    /**
     * Deliberately never put into the scheme map, so lookups and builds with this name exercise
     * the unknown-scheme path.
     */
    private static final String NOT_EXISTING_SCHEME = "notExist";

    /**
     * Runs once before the first test of the class, so all tests share the factory configured
     * here.
     */
    @BeforeClass
    public void SetUp() {
        queryFactory = new AdvancedQueryFactory();

        // The three special-field collections are given empty values, so only plain fields and
        // operators take part in these tests.
        queryFactory.setSearchSchemes(buildSearchSchemes());
        queryFactory.setSpecialFieldTypesValidators(new HashMap<>());
        queryFactory.setSpecialFieldTypesTransformers(new HashMap<>());
        queryFactory.setFieldsWithMultipleFacetingAllowed(Collections.emptyList());
        // Called last, once every property above has been set.
        queryFactory.afterPropertiesSet();
    }

    /*
     * test get search scheme
     */
    @Test
    public void getSearchSchemeTest() {
        // Registered names resolve to a scheme, while an unregistered name gives null from
        // getSearchScheme instead of an exception.
        SearchScheme baseScheme = queryFactory.getSearchScheme(BASE_SCHEME);
        Assert.assertNotNull(baseScheme);

        SearchScheme facetScheme = queryFactory.getSearchScheme(FIELD_FACET_SCHEME);
        Assert.assertNotNull(facetScheme);

        SearchScheme notExistingScheme = queryFactory.getSearchScheme(NOT_EXISTING_SCHEME);
        Assert.assertNull(notExistingScheme);

    }

    /**
     * getSearchScheme returns null for this name, but build is expected to throw
     * IllegalStateException for it. The Assert.fail after build makes the test fail if build
     * returns normally.
     */
    @Test(expectedExceptions = IllegalStateException.class)
    public void shouldNotBuildLuceneQueryWithNotExistingScheme() {
        //given
        AdvancedSearchRequest searchRequest = buildBasicSearchRequest("expressionId", "eq", "name", "Joe",
                NOT_EXISTING_SCHEME);

        //when
        queryFactory.build(searchRequest);

        //then
        Assert.fail();
    }

    /**
     * Each step uses the same field and value and changes only the operator. The expected mapping
     * is: eq gives a FieldCriterion with AND, neq gives one with NOT, le gives a range with only
     * an upper bound, and ge gives a range with only a lower bound.
     */
    @Test
    public void shouldBuildLuceneQueryWithDifferentOperators() {
        //given
        AdvancedSearchRequest searchRequest = buildBasicSearchRequest("expressionId", "eq", "date", "Joe", BASE_SCHEME);

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);

        //then
        SearchCriterion criterion = checksSingleSearchCriterion(queryContainer);
        AdvancedQueryTestUtils.checksFieldCriterion(criterion, "date", "Joe", SearchOperator.AND);

        //given
        searchRequest = buildBasicSearchRequest("expressionId", "neq", "date", "Joe", BASE_SCHEME);

        //when
        queryContainer = queryFactory.build(searchRequest);

        //then
        criterion = checksSingleSearchCriterion(queryContainer);
        AdvancedQueryTestUtils.checksFieldCriterion(criterion, "date", "Joe", SearchOperator.NOT);

        //given
        searchRequest = buildBasicSearchRequest("expressionId", "le", "date", "Joe", BASE_SCHEME);

        //when
        queryContainer = queryFactory.build(searchRequest);

        //then
        criterion = checksSingleSearchCriterion(queryContainer);
        // The null lower bound shows that le alone produces an open-ended range up to "Joe".
        AdvancedQueryTestUtils.checksFieldRangeCriterion(criterion, "date", null, "Joe");

        //given
        searchRequest = buildBasicSearchRequest("expressionId", "ge", "date", "Joe", BASE_SCHEME);

        //when
        queryContainer = queryFactory.build(searchRequest);

        //then
        criterion = checksSingleSearchCriterion(queryContainer);
        // Mirror of the le case: ge alone gives lower bound "Joe" and a null upper bound.
        AdvancedQueryTestUtils.checksFieldRangeCriterion(criterion, "date", "Joe", null);
    }

    /**
     * An unrecognised operator is dropped without an exception, and the container still holds a
     * non-null, empty criteria list.
     */
    @Test
    public void shouldNotBuildLuceneQueryWithNotExistingOperator() {
        //given
        AdvancedSearchRequest searchRequest = buildBasicSearchRequest("expressionId", "notExistingOperator", "name",
                "Joe", BASE_SCHEME);

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);

        //then
        Assert.assertNotNull(queryContainer);
        Assert.assertNotNull(queryContainer.getSearchQuery());
        Assert.assertNotNull(queryContainer.getSearchQuery().getCriteria());
        Assert.assertEquals(queryContainer.getSearchQuery().getCriteria().size(), 0);

    }

    /**
     * Both the triple-underscore field name and its plain prefix are expected to reach the
     * criterion unchanged, so neither form is rewritten.
     */
    @Test
    public void shouldBuildLuceneQueryForWildcardField() {
        //given
        AdvancedSearchRequest searchRequest = buildBasicSearchRequest("expressionId", "eq", "telephone___cellphone",
                "123-321", BASE_SCHEME);

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);

        //then
        SearchCriterion criterion = checksSingleSearchCriterion(queryContainer);
        AdvancedQueryTestUtils.checksFieldCriterion(criterion, "telephone___cellphone", "123-321", SearchOperator.AND);

        //given
        searchRequest = buildBasicSearchRequest("expressionId", "eq", "telephone", "123-321", BASE_SCHEME);

        //when
        queryContainer = queryFactory.build(searchRequest);

        //then
        criterion = checksSingleSearchCriterion(queryContainer);
        AdvancedQueryTestUtils.checksFieldCriterion(criterion, "telephone", "123-321", SearchOperator.AND);

    }

    /**
     * Two expressions on different fields are expected to come back as one top-level boolean
     * criterion wrapping both. The children keep request order: name first, then surname.
     */
    @Test
    public void shouldBuildLuceneQueryWithMultipleCriterions() {
        //given
        AdvancedSearchRequest.Builder b = new AdvancedSearchRequest.Builder();
        AdvancedSearchRequest searchRequest = b.addExpression("expressionId", "eq", "name", "John")
                .addExpression("expressionId2", "eq", "surname", "Doe")
                .scheme(BASE_SCHEME)
                .build();
        searchRequest.setProperty("cP", "3");
        searchRequest.setProperty("iPP", "100");

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);

        //then
        SearchCriterion criterion = checksSingleSearchCriterion(queryContainer);
        // checksBooleanCriterion returns the child list, which this test expects to hold exactly
        // two entries.
        List<SearchCriterion> criterions = AdvancedQueryTestUtils.checksBooleanCriterion(criterion, SearchOperator.AND);
        Assert.assertEquals(criterions.size(), 2);
        AdvancedQueryTestUtils.checksFieldCriterion(criterions.get(0), "name", "John", SearchOperator.AND);
        AdvancedQueryTestUtils.checksFieldCriterion(criterions.get(1), "surname", "Doe", SearchOperator.AND);
    }

    /**
     * A field the base scheme does not know ("name2") yields no criterion, rather than an error or
     * a criterion passed through unchanged.
     */
    @Test
    public void shouldNotBuildLuceneQueryWithNotExistingField() {
        //given
        AdvancedSearchRequest searchRequest = buildBasicSearchRequest("expressionId", "eq", "name2", "John", BASE_SCHEME);

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);

        //then
        Assert.assertNotNull(queryContainer);
        Assert.assertNotNull(queryContainer.getSearchQuery());
        Assert.assertNotNull(queryContainer.getSearchQuery().getCriteria());
        Assert.assertEquals(queryContainer.getSearchQuery().getCriteria().size(), 0);
    }

    /**
     * The facet map is a HashMap, so the loop checks membership instead of position; both "name"
     * and "surname" must appear among the two field facets.
     */
    @Test
    public void shouldBuildLuceneQueryWithFacetFields() {
        //given
        AdvancedSearchRequest searchRequest = buildBasicSearchRequest("expressionId", "eq", "name", "John",
                FIELD_FACET_SCHEME);

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);

        //then
        Assert.assertNotNull(queryContainer);
        Assert.assertNotNull(queryContainer.getSearchQuery());
        Assert.assertNotNull(queryContainer.getSearchQuery().getFacet());
        Assert.assertNotNull(queryContainer.getSearchQuery().getFacet().getFieldFacets());
        Assert.assertEquals(queryContainer.getSearchQuery().getFacet().getFieldFacets().size(), 2);
        for (FieldFacet ff : queryContainer.getSearchQuery().getFacet().getFieldFacets()) {
            Assert.assertTrue(Arrays.asList("name", "surname").contains(ff.getFieldName()));
        }
    }

    /**
     * The single facet query string from the scheme is expected to come back verbatim in
     * getQueryFacets.
     */
    @Test
    public void shouldBuildLuceneQueryWithFacetQuery() {
        //given
        AdvancedSearchRequest searchRequest = buildBasicSearchRequest("expressionId", "eq", "name", "John",
                QUERY_FACET_SCHEME);

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);

        //then
        Assert.assertNotNull(queryContainer);
        Assert.assertNotNull(queryContainer.getSearchQuery());
        Assert.assertNotNull(queryContainer.getSearchQuery().getFacet());
        Assert.assertNotNull(queryContainer.getSearchQuery().getFacet().getQueryFacets());
        Assert.assertEquals(queryContainer.getSearchQuery().getFacet().getQueryFacets().size(), 1);
        for (String s : queryContainer.getSearchQuery().getFacet().getQueryFacets()) {
            Assert.assertEquals(s, "{!ex=dt key=date_03MONTHS}date___creationTimestamp:[NOW-3MONTHS TO NOW]");
        }
    }

    /**
     * The language scheme maps "firstname" to "name", so the criterion is expected under the
     * mapped field name and not the one in the request.
     */
    @Test
    public void shouldBuildLuceneQueryWithLanguageFieldName() {
        //given
        AdvancedSearchRequest searchRequest = buildBasicSearchRequest("expressionId", "eq", "firstname", "John",
                LANGUAGE_SCHEME);

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);

        //then
        SearchCriterion criterion = checksSingleSearchCriterion(queryContainer);
        AdvancedQueryTestUtils.checksFieldCriterion(criterion, "name", "John", SearchOperator.AND);
    }

    /**
     * The requested fields come from a LinkedHashMap, so insertion order is kept. That is why
     * index 0 can be asserted as "name" (not highlighted) and index 1 as "surname" (highlighted).
     */
    @Test
    public void shouldBuildLuceneQueryWithFieldsRequested() {
        //given
        AdvancedSearchRequest searchRequest = buildBasicSearchRequest("expressionId", "neq", "name", "John",
                REQUESTED_FIELDS_SCHEME);

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);

        //then
        Assert.assertNotNull(queryContainer);
        Assert.assertNotNull(queryContainer.getSearchQuery());
        Assert.assertNotNull(queryContainer.getSearchQuery().getFormat());
        Assert.assertNotNull(queryContainer.getSearchQuery().getFormat().getFieldRequests());
        Assert.assertEquals(queryContainer.getSearchQuery().getFormat().getFieldRequests().size(), 2);

        FieldRequest fieldRequest = queryContainer.getSearchQuery().getFormat().getFieldRequests().get(0);
        Assert.assertEquals(fieldRequest.getFieldName(), "name");
        Assert.assertFalse(fieldRequest.isHighlighted());

        fieldRequest = queryContainer.getSearchQuery().getFormat().getFieldRequests().get(1);
        Assert.assertEquals(fieldRequest.getFieldName(), "surname");
        Assert.assertTrue(fieldRequest.isHighlighted());
    }

    /**
     * The scheme's extra criterion is expected in getFilterQueryCriteria, not merged into
     * getCriteria. The main criteria hold only the user's neq expression, and the filter list
     * holds only the scheme's surname NOT "Secret".
     */
    @Test
    public void shouldBuildLuceneQueryWithSchemeAdditionalCriterions() {
        //given
        AdvancedSearchRequest searchRequest = buildBasicSearchRequest("expressionId", "neq", "name", "John",
                ADDITIONAL_CRITERIONS_SCHEME);

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);

        //then
        Assert.assertNotNull(queryContainer);
        Assert.assertNotNull(queryContainer.getSearchQuery());
        Assert.assertNotNull(queryContainer.getSearchQuery().getCriteria());
        Assert.assertEquals(queryContainer.getSearchQuery().getCriteria().size(), 1);
        AdvancedQueryTestUtils.checksFieldCriterion(queryContainer.getSearchQuery().getCriteria().get(0), "name",
                "John", SearchOperator.NOT);
        Assert.assertNotNull(queryContainer.getSearchQuery().getFilterQueryCriteria());
        Assert.assertEquals(queryContainer.getSearchQuery().getFilterQueryCriteria().size(), 1);
        AdvancedQueryTestUtils.checksFieldCriterion(queryContainer.getSearchQuery().getFilterQueryCriteria().get(0),
                "surname", "Secret", SearchOperator.NOT);
    }

    /**
     * An explicit order field and direction are expected to replace the default relevance order;
     * compare the single relevance order checked in shouldBuildBasicLuceneQuery.
     */
    @Test
    public void shouldBuildLuceneQueryWithDefinedOrder() {
        //given
        AdvancedSearchRequest searchRequest = buildBasicSearchRequest("expressionId", "eq", "name", "John", BASE_SCHEME);
        searchRequest.setOrderField("name");
        searchRequest.setOrderAscending(true);

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);
        queryContainer.getSearchQuery().getOrders().size();

        //then
        Assert.assertNotNull(queryContainer);
        Assert.assertNotNull(queryContainer.getSearchQuery());
        Assert.assertNotNull(queryContainer.getSearchQuery().getOrders());
        Assert.assertEquals(queryContainer.getSearchQuery().getOrders().size(), 1);

        Order order = queryContainer.getSearchQuery().getOrders().get(0);
        Assert.assertNotNull(order);
        Assert.assertEquals(order.getField(), "name");
        Assert.assertTrue(order.isAscending());
    }

    /**
     * A le and a ge on the same field merge into one range criterion. The bounds come from both
     * expressions: lower "Joe" from ge and upper "John" from le.
     */
    @Test
    public void shouldBuildLuceneQueryWithRangeCriteria() {
        //given
        AdvancedSearchRequest.Builder b = new AdvancedSearchRequest.Builder();
        AdvancedSearchRequest searchRequest = b.addExpression("expressionId", "le", "date", "John")
                .addExpression("expressionId2", "ge", "date", "Joe")
                .scheme(BASE_SCHEME)
                .build();
        searchRequest.setProperty("cP", "3");
        searchRequest.setProperty("iPP", "100");

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);

        //then
        SearchCriterion criterion = checksSingleSearchCriterion(queryContainer);
        AdvancedQueryTestUtils.checksFieldRangeCriterion(criterion, "date", "Joe", "John");
    }

    /**
     * Four bounds on one field reduce to the tightest range. The lower bound is the larger of 1
     * and 2, giving 2, and the upper bound is the smaller of 4 and 3, giving 3, so the expected
     * range is 2 to 3.
     */
    @Test
    public void shouldBuildLuceneQueryPickingOneOfTwoRangeCriteria() {
        //given
        AdvancedSearchRequest.Builder b = new AdvancedSearchRequest.Builder();
        AdvancedSearchRequest searchRequest = b.addExpression("expressionId", "ge", "date", "1")
                .addExpression("expressionId2", "le", "date", "4")
                .addExpression("expressionId3", "ge", "date", "2")
                .addExpression("expressionId4", "le", "date", "3")
                .scheme(BASE_SCHEME)
                .build();
        searchRequest.setProperty("cP", "3");
        searchRequest.setProperty("iPP", "100");

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);

        //then
        SearchCriterion criterion = checksSingleSearchCriterion(queryContainer);
        AdvancedQueryTestUtils.checksFieldRangeCriterion(criterion, "date", "2", "3");
    }

    /**
     * The date pair gives the range 1 to 4. The test expects the ge/le pair on "name" to produce
     * no criterion at all, leaving the date range as the only top-level criterion.
     */
    @Test
    public void shouldFilterOutInvalidRangeCriteria() {
        //given
        AdvancedSearchRequest.Builder b = new AdvancedSearchRequest.Builder();
        AdvancedSearchRequest searchRequest = b.addExpression("expressionId", "ge", "date", "1")
                .addExpression("expressionId2", "le", "date", "4")
                .addExpression("expressionId3", "ge", "name", "2")
                .addExpression("expressionId4", "le", "name", "6")
                .scheme(BASE_SCHEME)
                .build();
        searchRequest.setProperty("cP", "3");
        searchRequest.setProperty("iPP", "100");

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);

        //then
        SearchCriterion criterion = checksSingleSearchCriterion(queryContainer);
        AdvancedQueryTestUtils.checksFieldRangeCriterion(criterion, "date", "1", "4");
    }

    /**
     * Same tightest-bound rule with other numbers: lower max(1, 2) = 2, upper min(4, 6) = 4, so
     * the expected range is 2 to 4 and not 2 to 6.
     */
    @Test
    public void shouldBuildLuceneQueryCombiningTwoRangeCriteria() {
        //given
        AdvancedSearchRequest.Builder b = new AdvancedSearchRequest.Builder();
        AdvancedSearchRequest searchRequest = b.addExpression("expressionId", "ge", "date", "1")
                .addExpression("expressionId2", "le", "date", "4")
                .addExpression("expressionId3", "ge", "date", "2")
                .addExpression("expressionId4", "le", "date", "6")
                .scheme(BASE_SCHEME)
                .build();
        searchRequest.setProperty("cP", "3");
        searchRequest.setProperty("iPP", "100");

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);

        //then
        SearchCriterion criterion = checksSingleSearchCriterion(queryContainer);
        AdvancedQueryTestUtils.checksFieldRangeCriterion(criterion, "date", "2", "4");
    }

    /**
     * Each le id ends with the id of a ge expression after "$sub$__". Here the test expects each
     * pair to become its own range, 1 to 4 and 2 to 6, instead of the single tightened range of 2
     * to 4 that the same bounds give without these ids.
     */
    @Test
    public void shouldBuildLuceneQueryWithTwoRangeCriteriaAndOrOperator() {
        //given
        AdvancedSearchRequest.Builder b = new AdvancedSearchRequest.Builder();
        AdvancedSearchRequest searchRequest = b.addExpression("expressionId", "ge", "date", "1")
                .addExpression("sub__$sub$__expressionId", "le", "date", "4")
                .addExpression("expressionId2", "ge", "date", "2")
                .addExpression("sub2__$sub$__expressionId2", "le", "date", "6")
                .scheme(BASE_SCHEME)
                .build();
        searchRequest.setProperty("cP", "3");
        searchRequest.setProperty("iPP", "100");

        // The OR operator set here is expected on each range child, while the wrapping boolean
        // criterion is still checked with AND.
        searchRequest.setExpressionsOperator(SearchOperator.OR.name());

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);

        //then
        SearchCriterion criterion = checksSingleSearchCriterion(queryContainer);
        List<SearchCriterion> subcriterions = AdvancedQueryTestUtils.checksBooleanCriterion(criterion, SearchOperator.AND);
        Assert.assertEquals(subcriterions.size(), 2);
        AdvancedQueryTestUtils.checksFieldRangeCriterion(subcriterions.get(0), "date", "1", "4");
        Assert.assertEquals(subcriterions.get(0).getOperator(), SearchOperator.OR);
        AdvancedQueryTestUtils.checksFieldRangeCriterion(subcriterions.get(1), "date", "2", "6");
        Assert.assertEquals(subcriterions.get(1).getOperator(), SearchOperator.OR);
    }

    /**
     * Two "$sub$__" expressions point at the same base id, and the result is expected to be three
     * children under one AND criterion, in request order.
     */
    @Test
    public void shouldBuildLuceneQueryWithSubqueries() {
        //given
        AdvancedSearchRequest.Builder b = new AdvancedSearchRequest.Builder();
        AdvancedSearchRequest searchRequest = b.addExpression("expressionId", "eq", "name", "John")
                .addExpression("ID1__$sub$__expressionId", "neq", "surname", "Doe")
                .addExpression("ID2__$sub$__expressionId", "le", "date", "123-321")
                .scheme(BASE_SCHEME)
                .build();
        searchRequest.setProperty("cP", "3");
        searchRequest.setProperty("iPP", "100");

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);

        //then
        SearchCriterion criterion = checksSingleSearchCriterion(queryContainer);
        // The assertions below check index 1 and 2 before index 0, but each one names its index,
        // so the expected order is still name, surname, date.
        List<SearchCriterion> subcriterions = AdvancedQueryTestUtils.checksBooleanCriterion(criterion, SearchOperator.AND);
        Assert.assertEquals(subcriterions.size(), 3);
        AdvancedQueryTestUtils.checksFieldCriterion(subcriterions.get(1), "surname", "Doe", SearchOperator.NOT);
        // The le on "date" has no matching ge in this request, so its range has only the upper
        // bound "123-321".
        AdvancedQueryTestUtils.checksFieldRangeCriterion(subcriterions.get(2), "date", null, "123-321");
        AdvancedQueryTestUtils.checksFieldCriterion(subcriterions.get(0), "name", "John", SearchOperator.AND);
    }

    /**
     * An expression with an empty value contributes no criterion, leaving the criteria list empty
     * but not null.
     */
    @Test
    public void shouldBuildLuceneQueryWithEmptyCriteria() {
        //given
        AdvancedSearchRequest searchRequest = buildBasicSearchRequest("expressionId", "eq", "name", "", BASE_SCHEME);

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);

        //then
        Assert.assertNotNull(queryContainer);
        Assert.assertNotNull(queryContainer.getSearchQuery());
        Assert.assertNotNull(queryContainer.getSearchQuery().getCriteria());
        Assert.assertEquals(queryContainer.getSearchQuery().getCriteria().size(), 0);

    }

    /**
     * This test expects the multiple-field scheme to expand "multipleField" into an OR over
     * "multipleFieldPart1" and "multipleFieldPart2" for each value. The two expanded groups sit
     * under one AND criterion, in request order.
     */
    @Test
    public void shouldBuildLuceneQueryWithMultipleFieldConditons() {
        //given
        AdvancedSearchRequest.Builder b = new AdvancedSearchRequest.Builder();
        AdvancedSearchRequest searchRequest = b.addExpression("expressionId", "eq", "multipleField", "1")
                .addExpression("expressionId2", "eq", "multipleField", "2")
                .scheme("multipleScheme")
                .build();
        searchRequest.setProperty("cP", "3");
        searchRequest.setProperty("iPP", "100");

        searchRequest.setExpressionsOperator(SearchOperator.OR.name());

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);

        //then
        SearchCriterion criterion = checksSingleSearchCriterion(queryContainer);
        List<SearchCriterion> subcriterions = AdvancedQueryTestUtils.checksBooleanCriterion(criterion, SearchOperator.AND);
        Assert.assertEquals(subcriterions.size(), 2);

        // For value "1" both parts carry the same value, and each child carries the OR operator
        // that was set on the request.
        List<SearchCriterion> firstMultipleConditions = AdvancedQueryTestUtils.checksBooleanCriterion(subcriterions.get(0),
                SearchOperator.OR);

        Assert.assertEquals(firstMultipleConditions.size(), 2);
        AdvancedQueryTestUtils.checksFieldCriterion(firstMultipleConditions.get(0), "multipleFieldPart1", "1", SearchOperator.OR);
        AdvancedQueryTestUtils.checksFieldCriterion(firstMultipleConditions.get(1), "multipleFieldPart2", "1", SearchOperator.OR);

        List<SearchCriterion> secondMultipleConditions = AdvancedQueryTestUtils.checksBooleanCriterion(subcriterions.get(1),
                SearchOperator.OR);

        Assert.assertEquals(secondMultipleConditions.size(), 2);
        AdvancedQueryTestUtils.checksFieldCriterion(secondMultipleConditions.get(0), "multipleFieldPart1", "2", SearchOperator.OR);
        AdvancedQueryTestUtils.checksFieldCriterion(secondMultipleConditions.get(1), "multipleFieldPart2", "2", SearchOperator.OR);
    }

    /**
     * Checks the defaults the factory fills in when the request sets nothing beyond one expression
     * and the two properties. Collections are empty but not null, and facet parameters and filter
     * name are null.
     */
    @Test
    public void shouldBuildBasicLuceneQuery() {
        //given
        AdvancedSearchRequest searchRequest = buildBasicSearchRequest("expressionId", "eq", "name", "Joe", BASE_SCHEME);

        //when
        LuceneQueryContainer queryContainer = queryFactory.build(searchRequest);

        //then
        SearchCriterion criterion = checksSingleSearchCriterion(queryContainer);
        AdvancedQueryTestUtils.checksFieldCriterion(criterion, "name", "Joe", SearchOperator.AND);
        Assert.assertNotNull(queryContainer.getFilters());
        Assert.assertEquals(queryContainer.getFilters().size(), 0);
        Assert.assertNull(queryContainer.getSearchQuery().getFilterName());
        Assert.assertNotNull(queryContainer.getSearchQuery().getAdditionalParams());
        Assert.assertEquals(queryContainer.getSearchQuery().getAdditionalParams().size(), 0);
        Assert.assertNotNull(queryContainer.getSearchQuery().getFacet());
        Assert.assertNotNull(queryContainer.getSearchQuery().getFacet().getCriterionFacets());
        Assert.assertEquals(queryContainer.getSearchQuery().getFacet().getCriterionFacets().size(), 0);
        Assert.assertNotNull(queryContainer.getSearchQuery().getFacet().getFieldFacets());
        Assert.assertEquals(queryContainer.getSearchQuery().getFacet().getFieldFacets().size(), 0);
        Assert.assertNull(queryContainer.getSearchQuery().getFacet().getParameters());
        Assert.assertNotNull(queryContainer.getSearchQuery().getFacet().getQueryFacets());
        Assert.assertEquals(queryContainer.getSearchQuery().getFacet().getQueryFacets().size(), 0);
        Assert.assertNotNull(queryContainer.getSearchQuery().getFacet().getRangeFacets());
        Assert.assertEquals(queryContainer.getSearchQuery().getFacet().getRangeFacets().size(), 0);
        Assert.assertNotNull(queryContainer.getSearchQuery().getFirst());
        Assert.assertEquals(queryContainer.getSearchQuery().getFirst(), Integer.valueOf(200));
        Assert.assertNotNull(queryContainer.getSearchQuery().getFormat());
        Assert.assertNotNull(queryContainer.getSearchQuery().getOrders());
        Assert.assertEquals(queryContainer.getSearchQuery().getOrders().size(), 1);
        // With no order field in the request, one default order is expected: relevance-based,
        // descending, and with a null field name.
        Assert.assertEquals(queryContainer.getSearchQuery().getOrders().get(0).isAscending(), false);
        Assert.assertEquals(queryContainer.getSearchQuery().getOrders().get(0).isRelevance(), true);
        Assert.assertNull(queryContainer.getSearchQuery().getOrders().get(0).getField());
        Assert.assertNotNull(queryContainer.getSearchQuery().getSize());
        Assert.assertEquals(queryContainer.getSearchQuery().getSize(), Integer.valueOf(100));
        Assert.assertNotNull(queryContainer.getSearchQuery().getSubqueries());
        Assert.assertEquals(queryContainer.getSearchQuery().getSubqueries().size(), 0);
    }

    /**
     * Each variant comes from its own call to a test-utils builder, then gets exactly one extra
     * setting here, so a test against a variant differs from the base scheme only in that setting.
     */
    private Map<String, SearchScheme> buildSearchSchemes() {
        Map<String, SearchScheme> searchSchemes = new HashMap<>();

        SearchScheme currentScheme = AdvancedQueryTestUtils.buildBaseSearchScheme();

        searchSchemes.put(BASE_SCHEME, currentScheme);

        currentScheme = AdvancedQueryTestUtils.buildBaseSearchScheme();
        Map<String, FacetParameters> facets = new HashMap<>();
        // Null FacetParameters values are stored; the field-facet test checks only the facet field
        // names.
        facets.put("name", null);
        facets.put("surname", null);
        currentScheme.setFacetFields(facets);
        searchSchemes.put(FIELD_FACET_SCHEME, currentScheme);

        currentScheme = AdvancedQueryTestUtils.buildBaseSearchScheme();
        // The string passed here is the exact value shouldBuildLuceneQueryWithFacetQuery expects
        // back.
        currentScheme.setFacetQueries(Arrays.asList("{!ex=dt key=date_03MONTHS}date___creationTimestamp:[NOW-3MONTHS TO NOW]"));
        searchSchemes.put(QUERY_FACET_SCHEME, currentScheme);

        currentScheme = AdvancedQueryTestUtils.buildBaseSearchScheme();
        Map<String, String> languageFields = new HashMap<>();
        // Key is the field name used in requests, value is the name expected in the built
        // criterion.
        languageFields.put("firstname", "name");
        currentScheme.setLanguageFields(languageFields);
        searchSchemes.put(LANGUAGE_SCHEME, currentScheme);

        currentScheme = AdvancedQueryTestUtils.buildBaseSearchScheme();
        // A LinkedHashMap is needed so the requested-field order is fixed for the index-based
        // assertions in shouldBuildLuceneQueryWithFieldsRequested.
        LinkedHashMap<String, Boolean> requestedFields = new LinkedHashMap<>();
        requestedFields.put("name", false);
        requestedFields.put("surname", true);
        currentScheme.setRequestedFields(requestedFields);
        searchSchemes.put(REQUESTED_FIELDS_SCHEME, currentScheme);

        currentScheme = AdvancedQueryTestUtils.buildBaseSearchScheme();
        // The scheme's extra criterion is expected to land in the filter-query criteria of every
        // query built with this scheme.
        currentScheme.setAdditionalCriterions(Arrays
                .asList(new SearchCriterion[] { new FieldCriterion("surname", "Secret", SearchOperator.NOT) }));
        searchSchemes.put(ADDITIONAL_CRITERIONS_SCHEME, currentScheme);

        currentScheme = AdvancedQueryTestUtils.buildBaseSearchScheme();
        searchSchemes.put(LEVELS_SCHEME, currentScheme);

        // Uses a different test-utils builder; shouldBuildLuceneQueryWithMultipleFieldConditons
        // relies on it for the expansion of "multipleField".
        currentScheme = AdvancedQueryTestUtils.buildSearchSchemeWithMultipleField();
        searchSchemes.put("multipleScheme", currentScheme);

        return searchSchemes;
    }

    /*****************************
     * ***** General utils ***** *
     *****************************/

    protected SearchCriterion checksSingleSearchCriterion(LuceneQueryContainer queryContainer) {
        // Asserts exactly one top-level criterion before returning it. Requests with several
        // expressions still satisfy this because the tests expect them wrapped in a single boolean
        // criterion.
        Assert.assertNotNull(queryContainer);
        Assert.assertNotNull(queryContainer.getSearchQuery());
        Assert.assertNotNull(queryContainer.getSearchQuery().getCriteria());
        Assert.assertEquals(queryContainer.getSearchQuery().getCriteria().size(), 1);
        return queryContainer.getSearchQuery().getCriteria().get(0);
    }

    /**
     * Builds a one-expression request for the given scheme and sets the same two properties that
     * the multi-expression tests set by hand.
     */
    protected AdvancedSearchRequest buildBasicSearchRequest(String expressionId, String operator, String field, String value, String scheme) {
        AdvancedSearchRequest.Builder b = new AdvancedSearchRequest.Builder();
        AdvancedSearchRequest searchRequest = b.addExpression(expressionId, operator, field, value)
                .scheme(scheme)
                .build();
        // These two values produce the first 200 and size 100 expected in
        // shouldBuildBasicLuceneQuery.
        searchRequest.setProperty("cP", "3");
        searchRequest.setProperty("iPP", "100");

        return searchRequest;
    }
}
