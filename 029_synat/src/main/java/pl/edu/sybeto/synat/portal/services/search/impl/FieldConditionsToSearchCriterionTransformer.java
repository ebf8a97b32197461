package pl.edu.sybeto.synat.portal.services.search.impl;

import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.BooleanCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldRangeCriterion;
import pl.edu.sybeto.synat.common.ui.search.FieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;

/**
 * Transformation of lists of search parameters to query language (SPI)
 * <p>
 * The main class method is
 * {@link #transformRequestToSearchCriterion(pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest)}.
 * It transforms an user's search query to a structured query for a fulltext
 * index search.
 * <p>
 * The method basic algorithm is: <br/>
 * 1) A top level operator is determined - it is an operator
 * between expressions. If the request doesn't contains an operator AND is
 * used <br/>
 * 2) For each set of search parameters, a sub-query is constructed - Boolean <br/>
 * Criteria are made. <br/>
 * 3) nested search parameters create nested criteria <br/>
 * 4) Result is as in point 1
 */
public class FieldConditionsToSearchCriterionTransformer {

    /**
     * All request's fields which names starts from one these
     * prefixes are treated as special conditions, but not search criteria
     */
    private static final String[] FILTERED_FIELD_KEY_PREFIXES = { "force@", "filter@" };

    /**
     * Method for transforming a search request to a structured search
     * criterion. In effect the SPI query is obtained.
     *
     * @param request
     *            search request
     * @return search criterion built from the request's search parameters
     */
    public SearchCriterion transformRequestToSearchCriterion(final AdvancedSearchRequest request) {
        // Unknown, null or lower-case operator strings fall back to AND. This operator is not set
        // on the top-level criterion; it is handed down as the parent operator of each condition's
        // sub-query.
        SearchOperator mainOperator = getSearchOperator(request.getExpressionsOperator());

        BooleanCriterion bc = new BooleanCriterion();
        // The top-level join is always AND. The request's expressions operator reaches the
        // children through their own operator instead.
        bc.setOperator(SearchOperator.AND);

        for (Map.Entry<String, AdvancedFieldCondition> conditionEntry : request.getFieldsHierarchy().entrySet()) {

            boolean filtered = false;

            // The two prefixes cannot both start one key, so an entry is diverted at most once. A
            // diverted entry never becomes a search criterion.
            for (String filterPrefix : FILTERED_FIELD_KEY_PREFIXES) {
                if (conditionEntry.getKey().startsWith(filterPrefix)) {
                    // This changes the request passed in: the condition is stored under the prefix
                    // itself, not under the full key.
                    request.addSpecialCondition(filterPrefix, conditionEntry.getValue());
                    filtered = true;
                }
            }

            if (!filtered) {
                SearchCriterion crit = advancedFieldConditionToBooleanCriterion(conditionEntry.getValue(), mainOperator);
                if (crit != null) {
                    bc.addCriterion(crit);
                }
            }
        }

        // A single sub-query is returned unwrapped, not nested in a one-element AND. With no
        // usable entries, an empty BooleanCriterion is returned.
        if (bc.getCriteria().size() == 1) {
            return bc.getCriteria().get(0);
        }
        return bc;
    }

    /**
     * Method for creating a constraints criterion. Boolean criterion is formed
     * from search parameters list
     *
     * @param searchFieldConditions
     *            list of search parameters
     * @param operator
     *            logical operator of logical criterion (applies to the search
     *            parameters)
     * @return boolean criterion - query of query
     * @see SearchCriterion
     */
    public SearchCriterion transformConditionsListToSearchCriterion(final List<FieldCondition> searchFieldConditions,
            final SearchOperator operator) {

        BooleanCriterion bc = new BooleanCriterion();
        // As above, the top level is always AND, and the given operator is passed to each child as
        // its parent operator.
        bc.setOperator(SearchOperator.AND);

        for (FieldCondition condition : searchFieldConditions) {
            SearchCriterion crit;
            if (condition instanceof AdvancedFieldCondition) {
                crit = advancedFieldConditionToBooleanCriterion((AdvancedFieldCondition) condition, operator);
            } else {
                crit = fieldConditionToFieldCriterion(condition, operator);
            }
            if (crit != null) {
                bc.addCriterion(crit);
            }
        }
        if (bc.getCriteria().size() == 1) {
            return bc.getCriteria().get(0);
        }

        return bc;
    }

    /**
     * Method for creating a constraints criterion. Boolean criterion is formed
     * from simple search parameters list
     *
     * @param searchFieldConditions
     *            list of simple search parameters (conditions)
     * @param operator
     *            logical operator of logical criterion (applies to the search
     *            parameters)
     * @return boolean criterion - query of query
     * @see SearchCriterion
     */
    public BooleanCriterion fieldConditionsListToBooleanCriterion(final List<FieldCondition> searchFieldConditions,
            final SearchOperator operator) {

        BooleanCriterion bc = new BooleanCriterion();
        // Unlike the other list method, the given operator joins the criteria here. Conditions
        // with an unrecognised operator are dropped, and the result is never unwrapped, so it may
        // be empty.
        bc.setOperator(operator);
        for (FieldCondition condition : searchFieldConditions) {
            SearchCriterion crit = fieldConditionToFieldCriterion(condition, operator);
            if (crit != null) {
                bc.addCriterion(crit);
            }
        }
        return bc;
    }

    /**
     * Method transform a single condition (that is a search parameter)
     * including nested parameters into a boolean criterion.
     *
     * @param advancedCondition
     *            search parameter
     * @param parentOperator
     *            logical operator of parent criterion
     * @return boolean criterion - query of query
     * @see SearchCriterion
     * @see BooleanCriterion
     */
    public SearchCriterion advancedFieldConditionToBooleanCriterion(final AdvancedFieldCondition advancedCondition,
            final SearchOperator parentOperator) {

        BooleanCriterion bc = new BooleanCriterion();

        SearchCriterion result = null;
        // The sub-operator applies to this condition's own criterion and to its sub-conditions.
        // The wrapping criterion gets the parent operator instead.
        SearchOperator operator = getSearchOperator(advancedCondition.getSubOperator());

        bc.setOperator(parentOperator);
        // Only "eq", "neq", "le" and "ge" are recognised, case-sensitively. Any other operator
        // adds nothing for the condition itself, and only its sub-conditions count.
        if ("eq".equals(advancedCondition.getOperator())) {
            result = new FieldCriterion(advancedCondition.getFieldName(), advancedCondition.getValue(), operator);
        } else
            if ("neq".equals(advancedCondition.getOperator())) {
            // A negated field ignores the sub-operator and always carries NOT.
            result = new FieldCriterion(advancedCondition.getFieldName(), advancedCondition.getValue(), SearchOperator.NOT);
        } else
            if ("le".equals(advancedCondition.getOperator())) {
            // "le" leaves the lower bound open and uses the value as the upper bound. "ge" below
            // does the reverse.
            result = new FieldRangeCriterion(advancedCondition.getFieldName(), null, advancedCondition.getValue());
            result.setOperator(operator);
        } else
            if ("ge".equals(advancedCondition.getOperator())) {
            result = new FieldRangeCriterion(advancedCondition.getFieldName(), advancedCondition.getValue(), null);
            result.setOperator(operator);
        }

        if (result != null) {
            bc.addCriterion(result);
        }

        // Sub-conditions are added in the map's iteration order. Ones with an unrecognised
        // operator are skipped.
        for (FieldCondition condition : advancedCondition.getSubConditions().values()) {
            SearchCriterion crit = fieldConditionToFieldCriterion(condition, operator);
            if (crit != null) {
                bc.addCriterion(crit);
            }
        }

        // Callers receive null when neither the condition nor any sub-condition produced a
        // criterion.
        if (bc.getCriteria().size() == 0) {
            return null;
        }
        if (bc.getCriteria().size() == 1) {
            // the NOT operator is special - used without parent operator
            if (bc.getCriteria().get(0).getOperator() != SearchOperator.NOT) {
                // A lone criterion takes the parent operator, because no wrapper is left to carry
                // it. For example, an "eq" with sub-operator OR under parent AND ends up as AND.
                // NOT is kept, so the negation is not lost.
                bc.getCriteria().get(0).setOperator(bc.getOperator());
            }
            return bc.getCriteria().get(0);
        }
        return bc;
    }

    /**
     * This method transform a single field condition to an field criterion of
     * fulltext index SPI
     *
     * @param condition
     *            simple field condition
     * @param parentOperator
     *            parent operator
     * @return field criterion
     */
    private SearchCriterion fieldConditionToFieldCriterion(final FieldCondition condition,
            final SearchOperator parentOperator) {

        SearchCriterion result = null;
        if ("eq".equals(condition.getOperator())) {
            result = new FieldCriterion(condition.getFieldName(), condition.getValue(), parentOperator);
        } else
            if ("neq".equals(condition.getOperator())) {
            result = new FieldCriterion(condition.getFieldName(), condition.getValue(), SearchOperator.NOT);
        } else
            if ("le".equals(condition.getOperator())) {
            result = new FieldRangeCriterion(condition.getFieldName(), null, condition.getValue());
            result.setOperator(parentOperator);
        } else
            if ("ge".equals(condition.getOperator())) {
            result = new FieldRangeCriterion(condition.getFieldName(), condition.getValue(), null);
            result.setOperator(parentOperator);
        }
        return result;
    }

    /**
     * Returns an logical operator (upper case string "AND", "OR", "NOT", etc.)
     * converted into SPI operator class
     *
     * @param stringOperator
     *            a string operator (all uppercase)
     * @return SPI operator constant. The AND operator as default
     */
    private SearchOperator getSearchOperator(final String stringOperator) {
        // AND is the default for null and for any string other than exactly "OR" or "NOT". For
        // example, "or" gives AND.
        SearchOperator operator = SearchOperator.AND;
        if ("OR".equals(stringOperator)) {
            operator = SearchOperator.OR;
        } else
            if ("NOT".equals(stringOperator)) {
            operator = SearchOperator.NOT;
        }
        return operator;
    }
}
