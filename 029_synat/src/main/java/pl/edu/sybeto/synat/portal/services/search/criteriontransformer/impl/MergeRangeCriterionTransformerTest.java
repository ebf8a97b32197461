/*
 * Checks how MergeRangeCriterionTransformer rewrites an AND criterion whose children are range
 * criteria. Each test builds a criterion tree with the AdvancedQueryTestUtils helpers, passes it
 * through transform with the base search scheme and an empty hint, and then inspects the returned
 * tree. Two ranges on the same field joined by AND are expected to collapse into their
 * intersection. Children carrying OR, and ranges on different fields, are expected to stay as
 * separate children, in their original order.
 */
package pl.edu.sybeto.synat.portal.services.search.criteriontransformer.impl;

import static pl.edu.sybeto.synat.portal.services.search.AdvancedQueryTestUtils.buildBaseSearchScheme;
import static pl.edu.sybeto.synat.portal.services.search.AdvancedQueryTestUtils.buildSearchCriterion;
import static pl.edu.sybeto.synat.portal.services.search.AdvancedQueryTestUtils.checksBooleanCriterion;
import static pl.edu.sybeto.synat.portal.services.search.AdvancedQueryTestUtils.checksFieldRangeCriterion;

import java.util.List;

import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldRangeCriterion;
import pl.edu.sybeto.synat.portal.services.search.criteriontransformer.SearchCriterionTransformerHint;

public class MergeRangeCriterionTransformerTest {
    /**
     * TestNG reuses one instance of the test class for all its methods, so every test calls
     * transform on this same transformer.
     */
    MergeRangeCriterionTransformer transformer = new MergeRangeCriterionTransformer();

    @Test
    public void shouldMergeRangeCriterions() {
        // The ranges 2..6 and 4..8 overlap only in 4..6.
        SearchCriterion criterion = buildSearchCriterion(SearchOperator.AND, 
                new FieldRangeCriterion("name", "2", "6"), new FieldRangeCriterion("name", "4", "8"));

        SearchCriterion result = transformer.transform(criterion, buildBaseSearchScheme(), new SearchCriterionTransformerHint());
        
        // The expected result takes the larger lower bound (4) and the smaller upper bound (6),
        // and returns a single range criterion rather than a boolean wrapper.
        checksFieldRangeCriterion(result, "name", "4", "6");
    }
    
    @Test
    public void shouldPickOneOfRangeCriterion() {
        // The range 3..4 lies inside 2..6, so their intersection is the inner range itself.
        SearchCriterion criterion = buildSearchCriterion(SearchOperator.AND, 
                new FieldRangeCriterion("name", "2", "6"), new FieldRangeCriterion("name", "3", "4"));

        SearchCriterion result = transformer.transform(criterion, buildBaseSearchScheme(), new SearchCriterionTransformerHint());
        
        // The larger lower bound is 3 and the smaller upper bound is 4, giving 3..4.
        checksFieldRangeCriterion(result, "name", "3", "4");
    }
    
    @Test
    public void shouldNotMergeCriterionsWithOrOperator() {
        // Each child's own operator is set to OR while the parent stays AND; this alone must stop
        // the merge.
        FieldRangeCriterion first = new FieldRangeCriterion("name", "2", "6");
        first.setOperator(SearchOperator.OR);
        FieldRangeCriterion second = new FieldRangeCriterion("name", "3", "4");
        second.setOperator(SearchOperator.OR);
        SearchCriterion criterion = buildSearchCriterion(SearchOperator.AND, 
                first, second);

        SearchCriterion result = transformer.transform(criterion, buildBaseSearchScheme(), new SearchCriterionTransformerHint());
        
        // The result is expected to remain an AND boolean criterion with both children unchanged,
        // their OR operators kept and their order preserved.
        List<SearchCriterion> subcriterions = checksBooleanCriterion(result, SearchOperator.AND);
        Assert.assertEquals(subcriterions.size(), 2);
        checksFieldRangeCriterion(subcriterions.get(0), "name", "2", "6");
        Assert.assertEquals(subcriterions.get(0).getOperator(), SearchOperator.OR);
        checksFieldRangeCriterion(subcriterions.get(1), "name", "3", "4");
        Assert.assertEquals(subcriterions.get(1).getOperator(), SearchOperator.OR);
    }
    
    @Test
    public void shouldNotMergeCriterionsWithOrOperator2() {
        // A null bound leaves that side open: the first range has only a lower bound of 2 and the
        // second only an upper bound of 6.
        FieldRangeCriterion first = new FieldRangeCriterion("name", "2", null);
        first.setOperator(SearchOperator.AND);
        FieldRangeCriterion second = new FieldRangeCriterion("name", null, "6");
        second.setOperator(SearchOperator.AND);
        
        FieldRangeCriterion third = new FieldRangeCriterion("name", "3", null);
        third.setOperator(SearchOperator.AND);
        FieldRangeCriterion fourth = new FieldRangeCriterion("name", null, "4");
        fourth.setOperator(SearchOperator.AND);
        // Each OR group holds two half-open ranges on "name" whose children carry AND, and the two
        // groups are joined by AND.
        SearchCriterion criterion = buildSearchCriterion(SearchOperator.AND, 
                buildSearchCriterion(SearchOperator.OR, first, second), 
                buildSearchCriterion(SearchOperator.OR, third, fourth));

        SearchCriterion result = transformer.transform(criterion, buildBaseSearchScheme(), new SearchCriterionTransformerHint());
        
        List<SearchCriterion> subcriterions = checksBooleanCriterion(result, SearchOperator.AND);
        Assert.assertEquals(subcriterions.size(), 2);
        // Each OR group is expected to come back as a single closed range: 2.. and ..6 give 2..6,
        // and 3.. and ..4 give 3..4. Each range carries OR, and the two are not intersected with
        // each other.
        checksFieldRangeCriterion(subcriterions.get(0), "name", "2", "6");
        Assert.assertEquals(subcriterions.get(0).getOperator(), SearchOperator.OR);
        checksFieldRangeCriterion(subcriterions.get(1), "name", "3", "4");
        Assert.assertEquals(subcriterions.get(1).getOperator(), SearchOperator.OR);
    }
    
    @Test
    public void shouldNotMergeCriterionsOfDifferentFields() {
        // The ranges differ only in their field, so the intersection rule must not apply.
        SearchCriterion criterion = buildSearchCriterion(SearchOperator.AND, 
                new FieldRangeCriterion("name", "2", "6"), new FieldRangeCriterion("surname", "3", "4"));

        SearchCriterion result = transformer.transform(criterion, buildBaseSearchScheme(), new SearchCriterionTransformerHint());
        
        List<SearchCriterion> subcriterions = checksBooleanCriterion(result, SearchOperator.AND);
        Assert.assertEquals(subcriterions.size(), 2);
        // The "surname" child keeps its own bounds, 3..4, and its second position.
        checksFieldRangeCriterion(subcriterions.get(0), "name", "2", "6");
        checksFieldRangeCriterion(subcriterions.get(1), "surname", "3", "4");
    }
}
