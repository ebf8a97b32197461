/*
 * Exercises PortalSearchPhraseTransformService in both directions: it turns lists of advanced-form
 * field conditions into a textual search phrase, and it parses a phrase back into conditions. One
 * service instance is configured once in beforeClassSetUp. That setup places an
 * AdvancedQueryTranslator inside a ParserQueryTransformer, gives English-only operator spellings
 * and supplies a single resource search scheme. Every test then calls the service without changing
 * that setup. Forward tests compare the produced string exactly. Reverse tests check the count and
 * order of the conditions, and each one's field name, operator and value, through the two
 * checkAdvancedFormFieldCondition helpers.
 */
package pl.edu.sybeto.synat.portal.services.search.impl;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.testng.Assert;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ui.search.SearchScheme;
import pl.edu.sybeto.synat.portal.services.search.AdvancedFormFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.AdvancedQueryTestUtils;
import pl.edu.sybeto.synat.portal.services.search.LocalizedQueryElements;
import pl.edu.sybeto.synat.portal.services.search.parser.auxil.impl.AdvancedQueryTranslator;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.search.utils.ParserQueryTransformer;

public class PortalSearchPhraseTransformServiceTest {

    /**
     * TestNG runs all test methods on one instance of the class by default, so the configuration
     * applied in beforeClassSetUp is shared by every test, and no test may alter it.
     */
    private final PortalSearchPhraseTransformService transformer = new PortalSearchPhraseTransformService();

    private static final String FIELD_NAME1 = "field1";
    private static final String FIELD_NAME2 = "field2";

    private static final String FIELD_VALUE1 = "value1";
    private static final String FIELD_VALUE2 = "value2";

    /**
     * No operator map contains this spelling; it shows that an unknown operator on a sole
     * condition is ignored rather than causing a failure.
     */
    private static final String NOT_EXISTING_OPERATOR = "notExistOperator";

    @BeforeClass
    public void beforeClassSetUp() {
        AdvancedQueryTranslator advancedQueryTranslator = new AdvancedQueryTranslator();

        ParserQueryTransformer parserQueryTransformer = new ParserQueryTransformer();
        parserQueryTransformer.setQueryTranslator(advancedQueryTranslator);

        transformer.setQueryTransformer(parserQueryTransformer);

        LocalizedQueryElements localizedQuery = new LocalizedQueryElements();
        // Both maps are left empty, yet the expected phrases still contain the raw field names
        // such as field1.
        localizedQuery.setFieldNames(new HashMap<String, String>());
        localizedQuery.setFieldValues(new HashMap<String, Map<String,String>>());

        Map<String, Map<LocalizedQueryElements.QueryLogicalOperators, String>> localeLogicalOperators = new HashMap<String, Map<LocalizedQueryElements.QueryLogicalOperators,String>>();
        Map<LocalizedQueryElements.QueryLogicalOperators, String> logicalOperators = new HashMap<LocalizedQueryElements.QueryLogicalOperators, String>();
        logicalOperators.put(LocalizedQueryElements.QueryLogicalOperators.AND, "AND");
        logicalOperators.put(LocalizedQueryElements.QueryLogicalOperators.OR, "OR");
        logicalOperators.put(LocalizedQueryElements.QueryLogicalOperators.NOT, "NOT");
        // Only the "en" key is filled, which is the language of Locale.ENGLISH passed by the
        // forward tests; ' AND ' in the expected strings comes from this map.
        localeLogicalOperators.put("en", logicalOperators);
        localizedQuery.setLogicalOperators(localeLogicalOperators);
        
        Map<String, Map<LocalizedQueryElements.QueryRelationalOperators, String>> localeRelationalOperators = new HashMap<String, Map<LocalizedQueryElements.QueryRelationalOperators,String>>();
        Map<LocalizedQueryElements.QueryRelationalOperators, String> relationalOperators = new HashMap<LocalizedQueryElements.QueryRelationalOperators, String>();
        // EQUAL renders a plain condition as field1:value1. DIFFERENT renders a 'not' condition,
        // and GREATER and LESS render the lower and upper bounds of a range.
        relationalOperators.put(LocalizedQueryElements.QueryRelationalOperators.EQUAL, ":");
        relationalOperators.put(LocalizedQueryElements.QueryRelationalOperators.DIFFERENT, "<>");
        relationalOperators.put(LocalizedQueryElements.QueryRelationalOperators.GREATER, ">");
        relationalOperators.put(LocalizedQueryElements.QueryRelationalOperators.LESS, "<");
        localeRelationalOperators.put("en", relationalOperators);
        localizedQuery.setRelationalOperators(localeRelationalOperators);

        transformer.setLocalizedQueryElements(localizedQuery);

        Map<String, SearchScheme> searchSchemes = new HashMap<String, SearchScheme>();
        // The map is keyed by SearchType code, and only RESOURCE is present, which is the type
        // every reverse test passes.
        searchSchemes.put(SearchType.RESOURCE.getCode(), AdvancedQueryTestUtils.buildBaseSearchScheme());
        transformer.setSearchSchemes(searchSchemes);

        // With both maps empty, no field gets special validation or transformation in these tests.
        transformer.setSpecialFieldTypesValidators(new HashMap<>());
        transformer.setSpecialFieldTypesTransformers(new HashMap<>());

        // Called after every setter so that whatever initialisation it performs sees the complete
        // configuration.
        transformer.afterPropertiesSet();
    }

    @Test
    public void shouldTranslateSingleFieldConditionToSearchPhrase() {
        List<AdvancedFormFieldCondition> conditions = new LinkedList<AdvancedFormFieldCondition>();
        conditions.add(new AdvancedFormFieldCondition("and", FIELD_NAME1, FIELD_VALUE1));

        // A sole condition yields just field:value; its 'and' operator is not written.
        String result = transformer.translateConditionsToSearchPhrase(conditions, Locale.ENGLISH);

        Assert.assertEquals(result, FIELD_NAME1+":"+FIELD_VALUE1);
    }

    @Test
    public void shouldTranslateSingleFieldsAllConditionToSearchPhrase() {
        List<AdvancedFormFieldCondition> conditions = new LinkedList<AdvancedFormFieldCondition>();
        conditions.add(new AdvancedFormFieldCondition("and", "fieldsAll", FIELD_VALUE1));

        // When fieldsAll is the only condition it is not written as a prefix, so the phrase is the
        // bare value.
        String result = transformer.translateConditionsToSearchPhrase(conditions, Locale.ENGLISH);

        Assert.assertEquals(result, FIELD_VALUE1);
    }

    @Test
    public void shouldTranslateFieldConditionIgnoringOperator() {
        List<AdvancedFormFieldCondition> conditions = new LinkedList<AdvancedFormFieldCondition>();
        conditions.add(new AdvancedFormFieldCondition("or", "fieldsAll", FIELD_VALUE1));

        // Both 'or' and an operator found in no map produce the same bare value, so the first
        // condition's operator has no effect on the output.
        String result = transformer.translateConditionsToSearchPhrase(conditions, Locale.ENGLISH);

        Assert.assertEquals(result, FIELD_VALUE1);

        conditions = new LinkedList<AdvancedFormFieldCondition>();
        conditions.add(new AdvancedFormFieldCondition(NOT_EXISTING_OPERATOR, "fieldsAll", FIELD_VALUE1));

        result = transformer.translateConditionsToSearchPhrase(conditions, Locale.ENGLISH);

        Assert.assertEquals(result, FIELD_VALUE1);
    }

    @Test
    public void shouldTranslateConditionsWithAndOperator() {
        List<AdvancedFormFieldCondition> conditions = new LinkedList<AdvancedFormFieldCondition>();
        conditions.add(new AdvancedFormFieldCondition("and", FIELD_NAME1, FIELD_VALUE1));
        conditions.add(new AdvancedFormFieldCondition("and", FIELD_NAME2, FIELD_VALUE2));

        // The second condition's operator is written between the two conditions, spelled through
        // the "en" logical map, so 'and' becomes ' AND '.
        String result = transformer.translateConditionsToSearchPhrase(conditions, Locale.ENGLISH);

        Assert.assertEquals(result, FIELD_NAME1+":"+FIELD_VALUE1+" AND "+FIELD_NAME2+":"+FIELD_VALUE2);
    }

    @Test
    public void shouldTranslateRangeCondition() {
        List<AdvancedFormFieldCondition> conditions = new LinkedList<AdvancedFormFieldCondition>();
        // A two-element String[] is a range. Index 0 is the lower bound, rendered with '>', and
        // index 1 is the upper bound, rendered with '<', joined by AND; {value1, value2} gives
        // field1>value1 AND field1<value2.
        conditions.add(new AdvancedFormFieldCondition("and", FIELD_NAME1, new String[]{FIELD_VALUE1, FIELD_VALUE2}));

        String result = transformer.translateConditionsToSearchPhrase(conditions, Locale.ENGLISH);

        Assert.assertEquals(result, FIELD_NAME1+">"+FIELD_VALUE1 +
                                    " AND "+FIELD_NAME1+"<"+FIELD_VALUE2);
    }

    @Test
    public void shouldTranslateSingleBoundRangeCondition() {
        List<AdvancedFormFieldCondition> conditions = new LinkedList<AdvancedFormFieldCondition>();
        // A null bound is dropped together with its AND: {value1, null} keeps only field1>value1,
        // and {null, value1} keeps only field1<value1.
        conditions.add(new AdvancedFormFieldCondition("and", FIELD_NAME1, new String[]{FIELD_VALUE1, null}));

        String result = transformer.translateConditionsToSearchPhrase(conditions, Locale.ENGLISH);

        Assert.assertEquals(result, FIELD_NAME1+">"+FIELD_VALUE1);

        conditions = new LinkedList<AdvancedFormFieldCondition>();
        conditions.add(new AdvancedFormFieldCondition("and", FIELD_NAME1, new String[]{null, FIELD_VALUE1}));

        result = transformer.translateConditionsToSearchPhrase(conditions, Locale.ENGLISH);

        Assert.assertEquals(result, FIELD_NAME1+"<"+FIELD_VALUE1);
    }

    @Test
    public void shouldTranslateConditionsAppendingFieldsAllFieldName() {
        List<AdvancedFormFieldCondition> conditions = new LinkedList<AdvancedFormFieldCondition>();
        conditions.add(new AdvancedFormFieldCondition("and", FIELD_NAME1, FIELD_VALUE1));
        conditions.add(new AdvancedFormFieldCondition("not", "fieldsAll", FIELD_VALUE2));

        // A 'not' condition is written as AND plus the DIFFERENT spelling, and unlike the
        // sole-condition case fieldsAll keeps its name prefix: field1:value1 AND
        // fieldsAll<>value2.
        String result = transformer.translateConditionsToSearchPhrase(conditions, Locale.ENGLISH);

        Assert.assertEquals(result, FIELD_NAME1+":"+FIELD_VALUE1+" AND "+"fieldsAll"+"<>"+FIELD_VALUE2);
    }

    @Test
    public void shouldTranslateSearchPhraseWithSingleFieldCondition() {

        String query = "name:Joe";
        SearchType searchType = SearchType.RESOURCE;

        // The reverse direction takes a search type but no locale. In every reverse test the first
        // condition carries 'and'.
        List<AdvancedFormFieldCondition> conditions = transformer.translateSearchPhraseToConditions(query, searchType);

        Assert.assertNotNull(conditions);
        Assert.assertEquals(conditions.size(), 1);
        checkAdvancedFormFieldCondition(conditions.get(0), "name", "and", "Joe");
    }

    @Test
    public void shouldTranslateSearchPhraseWithFieldsAll() {

        String query = "Joe";
        SearchType searchType = SearchType.RESOURCE;

        // Text without a field prefix is collected under the fieldsAll pseudo-field.
        List<AdvancedFormFieldCondition> conditions = transformer.translateSearchPhraseToConditions(query, searchType);

        Assert.assertNotNull(conditions);
        Assert.assertEquals(conditions.size(), 1);
        checkAdvancedFormFieldCondition(conditions.get(0), "fieldsAll", "and", "Joe");
    }

    @Test
    public void shouldTranslateSearchPhraseWithTwoAndConditions() {

        String query = "name:Joe name:Frank";
        SearchType searchType = SearchType.RESOURCE;

        // Adjacent terms for the same field with the same implied operator merge into one
        // condition, their values joined by a single space, so two terms give size 1.
        List<AdvancedFormFieldCondition> conditions = transformer.translateSearchPhraseToConditions(query, searchType);

        Assert.assertNotNull(conditions);
        Assert.assertEquals(conditions.size(), 1);
        checkAdvancedFormFieldCondition(conditions.get(0), "name", "and", "Joe Frank");
    }

    @Test
    public void shouldTranslateSearchPhraseWithTwoAndConditionsAndPreserveOrder() {

        String query = "name:Joe name:Frank surname<>krzak";
        SearchType searchType = SearchType.RESOURCE;

        // '<>' parses to the 'not' operator. Because that differs from the preceding name group,
        // it starts a new condition, and list order follows the phrase.
        List<AdvancedFormFieldCondition> conditions = transformer.translateSearchPhraseToConditions(query, searchType);

        Assert.assertNotNull(conditions);
        Assert.assertEquals(conditions.size(), 2);
        checkAdvancedFormFieldCondition(conditions.get(0), "name", "and", "Joe Frank");
        checkAdvancedFormFieldCondition(conditions.get(1), "surname", "not", "krzak");
    }

    @Test
    public void shouldTranslateSearchPhraseWithComplexMergeConditionsAndPreserveOrder() {

        String query = "name:Joe name:Frank surname=ptak surname<>krzak";
        SearchType searchType = SearchType.RESOURCE;

        // surname=ptak is expected as an 'and' condition even though '=' is not among the
        // relational spellings. The two surname terms stay separate because their operators
        // differ, even though the field matches.
        List<AdvancedFormFieldCondition> conditions = transformer.translateSearchPhraseToConditions(query, searchType);

        Assert.assertNotNull(conditions);
        Assert.assertEquals(conditions.size(), 3);
        checkAdvancedFormFieldCondition(conditions.get(0), "name", "and", "Joe Frank");
        checkAdvancedFormFieldCondition(conditions.get(1), "surname", "and", "ptak");
        checkAdvancedFormFieldCondition(conditions.get(2), "surname", "not", "krzak");
    }

    @Test
    public void shouldTranslateSearchPhraseWithComplexMergeConditionsAndPreserveOrderNeqFirst() {

        String query = "name:Joe name:Frank surname<>krzak surname=ptak";
        SearchType searchType = SearchType.RESOURCE;

        // Swapping the two surname terms swaps the resulting conditions, so merging never reorders
        // conditions by operator.
        List<AdvancedFormFieldCondition> conditions = transformer.translateSearchPhraseToConditions(query, searchType);

        Assert.assertNotNull(conditions);
        Assert.assertEquals(conditions.size(), 3);
        checkAdvancedFormFieldCondition(conditions.get(0), "name", "and", "Joe Frank");
        checkAdvancedFormFieldCondition(conditions.get(1), "surname", "not", "krzak");
        checkAdvancedFormFieldCondition(conditions.get(2), "surname", "and", "ptak");
    }

    @Test
    public void shouldTranslateSearchPhraseWithTwoOrConditions() {

        String query = "name:Joe OR surname:Doe";
        SearchType searchType = SearchType.RESOURCE;

        // OR is attached to the condition that follows it, leaving the first condition with 'and'.
        List<AdvancedFormFieldCondition> conditions = transformer.translateSearchPhraseToConditions(query, searchType);

        Assert.assertNotNull(conditions);
        Assert.assertEquals(conditions.size(), 2);
        checkAdvancedFormFieldCondition(conditions.get(0), "name", "and", "Joe");
        checkAdvancedFormFieldCondition(conditions.get(1), "surname", "or", "Doe");
    }


    @Test
    public void shouldTranslateSearchPhraseWithInvalidRangeCondition() {

        String query = "name<Joe";
        SearchType searchType = SearchType.RESOURCE;

        // A '<' on name yields no condition at all, while the next test's '<' on date yields a
        // range. Whether such a term survives therefore depends on the field, not on the operator
        // syntax.
        List<AdvancedFormFieldCondition> conditions = transformer.translateSearchPhraseToConditions(query, searchType);

        Assert.assertNotNull(conditions);
        Assert.assertEquals(conditions.size(), 0);
    }

    @Test
    public void shouldTranslateSearchPhraseWithRangeCondition() {

        String query = "date<Joe";
        SearchType searchType = SearchType.RESOURCE;

        // date<Joe becomes a range with no lower bound, {null, "Joe"}, which is the inverse of the
        // single-bound forward case.
        List<AdvancedFormFieldCondition> conditions = transformer.translateSearchPhraseToConditions(query, searchType);

        Assert.assertNotNull(conditions);
        Assert.assertEquals(conditions.size(), 1);
        checkAdvancedFormFieldCondition(conditions.get(0), "date", "and", null, "Joe");
    }

    @Test
    public void shouldTranslateComplexSearchPhrase() {

        String query = "name:Joe name:John OR surname:Doe surname:Smith";
        SearchType searchType = SearchType.RESOURCE;

        // Merging also works after OR: surname:Doe surname:Smith join to "Doe Smith" and keep the
        // 'or' of the first term, so four terms give two conditions.
        List<AdvancedFormFieldCondition> conditions = transformer.translateSearchPhraseToConditions(query, searchType);

        Assert.assertNotNull(conditions);
        Assert.assertEquals(conditions.size(), 2);
        checkAdvancedFormFieldCondition(conditions.get(0), "name", "and", "Joe John");
        checkAdvancedFormFieldCondition(conditions.get(1), "surname", "or", "Doe Smith");
    }

    @Test
    public void shouldTranslateSearchPhraseWithQuotes() {

        String query = "name:\"Ala ma kota\"";
        SearchType searchType = SearchType.RESOURCE;

        // A quoted phrase stays one value, quotes included, rather than being split into words.
        List<AdvancedFormFieldCondition> conditions = transformer.translateSearchPhraseToConditions(query, searchType);

        Assert.assertNotNull(conditions);
        Assert.assertEquals(conditions.size(), 1);
        checkAdvancedFormFieldCondition(conditions.get(0), "name", "and", "\"Ala ma kota\"");
    }

    @Test
    public void shouldTranslateSearchPhraseWithComplexQuotes() {

        String query = "name:\"Ala ma kota\" błoto \"nic a\" nic";
        SearchType searchType = SearchType.RESOURCE;

        // Everything after the fielded quote, bare words and quoted phrases alike, forms one
        // fieldsAll condition. It keeps the original spacing and quotes, and non-ASCII text such
        // as błoto passes through unchanged.
        List<AdvancedFormFieldCondition> conditions = transformer.translateSearchPhraseToConditions(query, searchType);

        Assert.assertNotNull(conditions);
        Assert.assertEquals(conditions.size(), 2);
        checkAdvancedFormFieldCondition(conditions.get(0), "name", "and", "\"Ala ma kota\"");
        checkAdvancedFormFieldCondition(conditions.get(1), "fieldsAll", "and", "błoto \"nic a\" nic");
    }

    /**
     * Compares field name, operator and value with equals, so a String value must match exactly,
     * including quotes and inner spaces.
     */
    private void checkAdvancedFormFieldCondition(AdvancedFormFieldCondition condition, String fieldName,
            String operator, String value) {
        Assert.assertEquals(condition.getFieldName(), fieldName);
        Assert.assertEquals(condition.getOperator(), operator);
        Assert.assertEquals(condition.getValue(), value);
    }

    /**
     * Range variant: the value must be a String[] of exactly two elements, with index 0 the lower
     * bound and index 1 the upper bound; null stands for an absent bound.
     */
    private void checkAdvancedFormFieldCondition(AdvancedFormFieldCondition condition, String fieldName,
            String operator, String from, String to) {
        Assert.assertEquals(condition.getFieldName(), fieldName);
        Assert.assertEquals(condition.getOperator(), operator);
        Assert.assertTrue(condition.getValue() instanceof String[]);
        Assert.assertEquals(((String[]) condition.getValue()).length, 2);
        Assert.assertEquals(((String[]) condition.getValue())[0], from);
        Assert.assertEquals(((String[]) condition.getValue())[1], to);
    }

}
