/*
 * Checks that query strings are turned into the expected nested field conditions. Each test runs a
 * string through parseQuery, which parses it with ICMParser and hands the resulting BooleanNode to
 * a shared AdvancedQueryTranslator. The test then builds the expected request by hand with a fresh
 * AdvancedSearchRequest.Builder. assertEqualQuery and assertEqualCondition walk both requests by
 * condition id and recurse into grouped sub-conditions. A test driven by a data provider checks
 * that malformed strings end in a parser or tokenizer error.
 */
package pl.edu.sybeto.synat.portal.services.search.parser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.testng.Assert;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ui.search.FieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.services.search.parser.auxil.BooleanNode;
import pl.edu.sybeto.synat.portal.services.search.parser.auxil.impl.AdvancedQueryTranslator;

public class ICMParserTest {

    /**
     * Passed unchanged to toSearchRequest by every test through parseQuery.
     */
    private final static String SCHEME_NAME = "schemat";

    /**
     * Created once in setUpBeforeClass and reused by every test method, while the builder is
     * recreated before each method.
     */
    private static AdvancedQueryTranslator queryTranslator;

    private AdvancedSearchRequest request;

    /**
     * Replaced in setUpBeforeMethod so that conditions added by one test never show up in the next
     * test's expectation.
     */
    private AdvancedSearchRequest.Builder builder;

    @BeforeClass
    public static void setUpBeforeClass() throws Exception {
        queryTranslator = new AdvancedQueryTranslator();
    }

    @BeforeMethod
    public void setUpBeforeMethod() throws Exception {
        builder = new AdvancedSearchRequest.Builder();
    }

    @Test
    public void testParseSimpleQuotedQuery() throws UnsupportedEncodingException, ParseException {
        // The surrounding spaces are dropped but the quotes stay in the value, and a lone phrase
        // with no field name goes to fieldsAll.
        request = parseQuery(SCHEME_NAME, " \"one two three\" ");

        builder.addExpression("1", "eq", "fieldsAll", "\"one two three\"");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void testParseSimpleQuery() throws UnsupportedEncodingException, ParseException {
        // The expectation splits at each OR and LUB: A, B and C form AND group 1, D and E form AND
        // group 2, and the single-term pieces F and NOT G stay plain conditions 3 and 4, with G
        // turned into neq.
        request = parseQuery(SCHEME_NAME, "A=1 B<2 AND C<=3 OR D>4 E<>5 LUB F>=6 LUB   NOT   G:7");

        // A group is a condition whose field, operator and value are null and whose sub-operator
        // is set. Its children use ids of the form parent times 100 plus index, then "__$sub$__"
        // and the parent id. So group 1's first child is 100__$sub$__1 and group 2's second child
        // is 201__$sub$__2.
        builder.addExpression("1", null, null, null).operator("AND", "1");

        // The operator mapping expected across these tests is: = and : give eq, < and <= both give
        // le, > and >= both give ge, and <> gives neq.
        builder.addExpression("100__$sub$__1", "eq", "A", "1");
        builder.addExpression("101__$sub$__1", "le", "B", "2");
        builder.addExpression("102__$sub$__1", "le", "C", "3");

        builder.addExpression("2", null, null, null).operator("AND", "2");

        builder.addExpression("200__$sub$__2", "ge", "D", "4");
        builder.addExpression("201__$sub$__2", "neq", "E", "5");

        builder.addExpression("3", "ge", "F", "6");
        builder.addExpression("4", "neq", "G", "7");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void testParseBracketQuery() throws UnsupportedEncodingException, ParseException {
        // With no top-level OR, A and B stay separate top-level conditions 1 and 2. Each bracket
        // becomes its own OR group, 3 and 4, and LUB inside group 4 joins E, F and the negated G
        // like OR.
        request = parseQuery(SCHEME_NAME, "A=1 B<2 AND (C<=3 OR D>4) (E<>5 OR F>=6 LUB NOT G=7)");

        builder.addExpression("1", "eq", "A", "1");
        builder.addExpression("2", "le", "B", "2");

        builder.addExpression("3", null, null, null).operator("OR", "3");

        builder.addExpression("300__$sub$__3", "le", "C", "3");
        builder.addExpression("301__$sub$__3", "ge", "D", "4");

        builder.addExpression("4", null, null, null).operator("OR", "4");

        builder.addExpression("400__$sub$__4", "neq", "E", "5");
        builder.addExpression("401__$sub$__4", "ge", "F", "6");
        builder.addExpression("402__$sub$__4", "neq", "G", "7");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void testParseQuotedQuery() throws UnsupportedEncodingException, ParseException {
        // Quoted values keep their quotes and inner spacing, such as the two spaces in "3  9", and
        // a trailing asterisk stays in the value as 4*.
        request = parseQuery(SCHEME_NAME, "A=1 B<\"2 3\" (C<=\"3  9\" LUB D>4*)");

        builder.addExpression("1", "eq", "A", "1");
        builder.addExpression("2", "le", "B", "\"2 3\"");

        builder.addExpression("3", null, null, null).operator("OR", "3");

        builder.addExpression("300__$sub$__3", "le", "C", "\"3  9\"");
        builder.addExpression("301__$sub$__3", "ge", "D", "4*");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void testParseFirstBracktQuery() throws UnsupportedEncodingException, ParseException {
        // A query may open with a bracket; a bracket with no OR inside becomes an AND group, here
        // group 1.
        request = parseQuery(SCHEME_NAME, "(A:1 B<\"2 3\") (C<=\"3  9\" LUB D>4*) ");

        builder.addExpression("1", null, null, null).operator("AND", "1");
        builder.addExpression("100__$sub$__1", "eq", "A", "1");

        builder.addExpression("101__$sub$__1", "le", "B", "\"2 3\"");

        builder.addExpression("2", null, null, null).operator("OR", "2");
        builder.addExpression("200__$sub$__2", "le", "C", "\"3  9\"");
        builder.addExpression("201__$sub$__2", "ge", "D", "4*");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void testParseQueryWithPolishLetters() throws UnsupportedEncodingException, ParseException {
        // Non-ASCII letters must survive the UTF-8 round trip in parseQuery. Inside quotes the
        // characters =, -, < and > belong to the value rather than acting as operators.
        request = parseQuery(SCHEME_NAME, "(A:ęółąśłżźćń B<\"ńćźżąłąśó  =-<> ĄŚŁŻŹĆŃÓĘ\") C<=ĄŚŁŻŹĆŃÓĘ ");

        builder.addExpression("1", null, null, null).operator("AND", "1");
        builder.addExpression("100__$sub$__1", "eq", "A", "ęółąśłżźćń");
        builder.addExpression("101__$sub$__1", "le", "B",
                "\"ńćźżąłąśó  =-<> ĄŚŁŻŹĆŃÓĘ\"");

        builder.addExpression("2", "le", "C", "ĄŚŁŻŹĆŃÓĘ");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void testParseNamedCriterion1() throws UnsupportedEncodingException, ParseException {
        // A bare word between named conditions gets its own fieldsAll condition, so the ids follow
        // textual order 1, 2, 3.
        request = parseQuery(SCHEME_NAME, "A:1 b B:\"c d\"");

        builder.addExpression("1", "eq", "A", "1");
        builder.addExpression("2", "eq", "fieldsAll", "b");
        builder.addExpression("3", "eq", "B", "\"c d\"");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void testParseNamedCriterion2() throws UnsupportedEncodingException, ParseException {
        // Only the first colon separates field from value; later colons stay in the value, giving
        // 1:2:3.
        request = parseQuery(SCHEME_NAME, "A:1:2:3 b");

        builder.addExpression("1", "eq", "A", "1:2:3");
        builder.addExpression("2", "eq", "fieldsAll", "b");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void testSpaceHandlingNamedFields1() throws UnsupportedEncodingException, ParseException {
        // A space after or before the colon stops B and C from being read as fields, so the whole
        // tail B: 1 C :1 becomes one fieldsAll value.
        request = parseQuery(SCHEME_NAME, "A:1:2:3 B: 1 C :1");

        builder.addExpression("1", "eq", "A", "1:2:3");
        builder.addExpression("2", "eq", "fieldsAll", "B: 1 C :1");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void testSpaceHandlingNamedFields2() throws UnsupportedEncodingException, ParseException {
        request = parseQuery(SCHEME_NAME, "A=1:2:3 B= 1 C =1");

        builder.addExpression("1", "eq", "A", "1:2:3");
        builder.addExpression("2", "eq", "fieldsAll", "B= 1 C =1");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void testSpaceHandlingNamedFields3() throws UnsupportedEncodingException, ParseException {
        request = parseQuery(SCHEME_NAME, "A=1:2:3 B= 1 C =1");

        builder.addExpression("1", "eq", "A", "1:2:3");
        builder.addExpression("2", "eq", "fieldsAll", "B= 1 C =1");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void testSpaceHandlingOperators() throws UnsupportedEncodingException, ParseException {
        // Runs of spaces inside free text collapse to one, so "B<=   1 C  >=1" is expected as "B<=
        // 1 C >=1".
        request = parseQuery(SCHEME_NAME, "A<=1:2:3 B<=   1 C  >=1");

        builder.addExpression("1", "le", "A", "1:2:3");
        builder.addExpression("2", "eq", "fieldsAll", "B<= 1 C >=1");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void testSpaceHandlingNegation() throws UnsupportedEncodingException, ParseException {
        // NOT and a dash attached to the field both give neq, while a dash followed by a space is
        // dropped and C stays eq.
        request = parseQuery(SCHEME_NAME, "NOT A:test -B:test - C:test");

        builder.addExpression("1", "neq", "A", "test");
        builder.addExpression("2", "neq", "B", "test");
        builder.addExpression("3", "eq", "C", "test");

        assertEqualQuery(builder.build(), request);
    }

    /**
     * Each row holds one malformed query: an empty bracket, an unclosed bracket, a closing bracket
     * as the value, a trailing AND, an empty string and a lone space.
     */
    @DataProvider(name = "invalidQueries")
    public Object[][] invalidQueryProvider() {
        return new Object[][] { { "A=1 B<\"2 3\" AND () " }, { "A:1 B<\"2 3\" (C<=\"3  9\" OR D>4* " },
                { "A=)" }, { "A=5 AND" }, { "" }, { " " } };
    }

    /**
     * The test passes when either ParseException or TokenMgrError is thrown; returning normally
     * makes it fail.
     */
    @Test(expectedExceptions = { ParseException.class, TokenMgrError.class }, dataProvider = "invalidQueries")
    public void testParseInvalidQuery(String query) throws UnsupportedEncodingException, ParseException {
        parseQuery(SCHEME_NAME, query);
    }

    @Test
    public void testExampleQuery() throws UnsupportedEncodingException, ParseException {
        request = parseQuery(SCHEME_NAME, "one two I autor:john doe");

        builder.addExpression("1", "eq", "fieldsAll", "one two doe");
        builder.addExpression("2", "eq", "autor", "john");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void testExampleQuery1() throws UnsupportedEncodingException, ParseException {
        request = parseQuery(SCHEME_NAME, "identyfikator:raz I \"dwa rzy\"");

        builder.addExpression("1", "eq", "identyfikator", "raz");
        builder.addExpression("2", "eq", "fieldsAll", "\"dwa rzy\"");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void testParseSimpleQuotedNamedValueQuery() throws UnsupportedEncodingException, ParseException {
        // A quoted field name keeps its quotes in the expected field name.
        request = parseQuery(SCHEME_NAME, "\"content availabilty\":yes");

        builder.addExpression("1", "eq", "\"content availabilty\"", "yes");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void testParseQuery1() throws UnsupportedEncodingException, ParseException {
        // With no OR in the query, the AND-joined terms stay three flat top-level conditions
        // instead of forming a group.
        request = parseQuery(SCHEME_NAME, "A=1 AND A=2 AND A=3");

        builder.addExpression("1", "eq", "A", "1");
        builder.addExpression("2", "eq", "A", "2");
        builder.addExpression("3", "eq", "A", "3");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void testParseQuery2() throws UnsupportedEncodingException, ParseException {
        // An unquoted value is a single word, so after A=1 the remaining 2 3 go to fieldsAll.
        request = parseQuery(SCHEME_NAME, "A=1 2 3");

        builder.addExpression("1", "eq", "A", "1");

        builder.addExpression("2", "eq", "fieldsAll", "2 3");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void testParseQuery3() throws UnsupportedEncodingException, ParseException {
        // Free terms between two named conditions, wildcards and quoted phrases included, join
        // into the one fieldsAll value 5* "6 7" 8 with quotes kept.
        request = parseQuery(SCHEME_NAME, "A=4 5* \"6 7\" 8 AND B=9");

        builder = new AdvancedSearchRequest.Builder();

        builder.addExpression("1", "eq", "A", "4");

        builder.addExpression("2", "eq", "fieldsAll", "5* \"6 7\" 8");

        builder.addExpression("3", "eq", "B", "9");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void shouldParseQueryWithUnaryNot() throws UnsupportedEncodingException, ParseException {
        // A bare negated word gets its own neq condition on fieldsAll instead of joining the
        // positive word.
        request = parseQuery(SCHEME_NAME, "A -A");

        builder.addExpression("1", "eq", "fieldsAll", "A");
        builder.addExpression("2", "neq", "fieldsAll", "A");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void shouldParseQueryOmittingDash() throws UnsupportedEncodingException, ParseException {
        // A dash with spaces on both sides is dropped, leaving A A as one free-text value.
        request = parseQuery(SCHEME_NAME, "A - A");

        builder.addExpression("1", "eq", "fieldsAll", "A A");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void shouldParseQueryWithBackslash() throws UnsupportedEncodingException, ParseException {
        // The Java literal holds a single backslash, and the expected value keeps it unchanged.
        request = parseQuery(SCHEME_NAME, "A\\A");

        builder.addExpression("1", "eq", "fieldsAll", "A\\A");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void shouldParseQueryWithTwoRangeConditions1() throws UnsupportedEncodingException, ParseException {
        // Repeated bounds on one field are kept as four separate conditions rather than merged
        // into ranges.
        request = parseQuery(SCHEME_NAME, "A>1 AND A<2 AND A>3 AND A<4");

        builder.addExpression("1", "ge", "A", "1");
        builder.addExpression("2", "le", "A", "2");

        builder.addExpression("3", "ge", "A", "3");
        builder.addExpression("4", "le", "A", "4");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void shouldParseQueryWithTwoRangeConditions2() throws UnsupportedEncodingException, ParseException {
        // Because OR is present, each AND pair becomes a group: group 1 holds A>1 and A<2, and
        // group 2 holds A>3 and A<4.
        request = parseQuery(SCHEME_NAME, "A>1 AND A<2 OR A>3 AND A<4");

        builder.addExpression("1", null, null, null).operator("AND", "1");

        builder.addExpression("100__$sub$__1", "ge", "A", "1");
        builder.addExpression("101__$sub$__1", "le", "A", "2");

        builder.addExpression("2", null, null, null).operator("AND", "2");

        builder.addExpression("200__$sub$__2", "ge", "A", "3");
        builder.addExpression("201__$sub$__2", "le", "A", "4");

        assertEqualQuery(builder.build(), request);
    }

    @Test
    public void shouldParseNaturalLanguageQuery() throws UnsupportedEncodingException, ParseException {
        // After a field's first colon the rest up to the next space is the value, even when it
        // contains : or <>, so D gets R:W<>R. "A: tezd" has a space after the colon and falls into
        // fieldsAll.
        request = parseQuery(SCHEME_NAME, "A: tezd B:X:Y C:Z D:R:W<>R");

        builder.addExpression("1", "eq", "fieldsAll", "A: tezd");
        builder.addExpression("2", "eq", "B", "X:Y");
        builder.addExpression("3", "eq", "C", "Z");
        builder.addExpression("4", "eq", "D", "R:W<>R");

        assertEqualQuery(builder.build(), request);
    }

    /**
     * The query is encoded as UTF-8 bytes and the parser is given the same encoding, so non-ASCII
     * letters read back intact. TokenMgrError is not declared here, so it is unchecked and can
     * escape during parsing too.
     */
    private AdvancedSearchRequest parseQuery(String scheme, String query) throws ParseException,
            UnsupportedEncodingException {
        InputStream is = new ByteArrayInputStream(query.getBytes("UTF8"));
        ICMParser parser = new ICMParser(is, "UTF8");
        BooleanNode bn = parser.parseQuery();

        // The scheme name goes only to the translator, never to the parser.
        return queryTranslator.toSearchRequest(scheme, bn);
    }

    /**
     * Every test passes the hand-built request first and the parsed one second, so the first
     * argument holds the expectation despite the parameter names. The sizes of getFields are
     * compared first. The loop then takes each id from the second argument's hierarchy and
     * compares it with the condition under the same id in the first.
     */
    protected void assertEqualQuery(AdvancedSearchRequest actual, AdvancedSearchRequest expected) {
        Assert.assertEquals(actual.getFields().size(), expected.getFields().size());

        for (Map.Entry<String, AdvancedFieldCondition> conditionEntry : expected.getFieldsHierarchy().entrySet()) {
            AdvancedFieldCondition expectedCondition = conditionEntry.getValue();
            AdvancedFieldCondition actualCondition = actual.getFieldsHierarchy().get(conditionEntry.getKey());

            assertEqualCondition(actualCondition, expectedCondition, conditionEntry.getKey());
        }
    }

    protected void assertEqualCondition(FieldCondition actual, FieldCondition expected, String conditionId) {
        // Field name, operator and value are compared for group nodes as well, where the
        // hand-built side has all three null.
        Assert.assertEquals(actual.getFieldName(), expected.getFieldName(), "Condition " + conditionId + " is invalid");

        Assert.assertEquals(actual.getOperator(), expected.getOperator(), "Condition " + conditionId + " is invalid");

        Assert.assertEquals(actual.getValue(), expected.getValue(), "Condition " + conditionId + " is invalid");

        // Sub-operator and children are checked only when the second argument is an
        // AdvancedFieldCondition, and the first must then be one too.
        if (expected instanceof AdvancedFieldCondition) {
            if (!(actual instanceof AdvancedFieldCondition)) {
                Assert.fail("Expected AdvancedFieldCondition here.");
            }
            AdvancedFieldCondition advancedExpected = (AdvancedFieldCondition) expected;
            AdvancedFieldCondition advancedActual = (AdvancedFieldCondition) actual;

            Assert.assertEquals(advancedActual.getSubOperator(), advancedExpected.getSubOperator(), "Condition "
                    + conditionId + " is invalid");

            // The recursion goes child by child by id, so nested ids such as 100__$sub$__1 must
            // match on both sides, and a failure message names the child id.
            for (Map.Entry<String, FieldCondition> conditionEntry : advancedExpected.getSubConditions().entrySet()) {
                FieldCondition expectedCondition = conditionEntry.getValue();
                FieldCondition actualCondition = advancedActual.getSubConditions().get(conditionEntry.getKey());

                assertEqualCondition(actualCondition, expectedCondition, conditionEntry.getKey());
            }
        }
    }
}
