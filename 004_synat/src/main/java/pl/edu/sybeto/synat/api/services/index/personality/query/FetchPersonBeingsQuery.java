/*
 * Query with final fields whose type parameter ties it to FetchPersonBeingsResult when passed to
 * performSearch; it only carries the criteria and orders and evaluates nothing itself.
 */
package pl.edu.sybeto.synat.api.services.index.personality.query;

import java.util.Arrays;
import java.util.List;

import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.PersonalityCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.order.PersonBeingOrder;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonBeingsResult;

/**
 * Fetches the person beings meeting all the criteria, in the given order.
 */
public class FetchPersonBeingsQuery extends PersonalityIndexQuery<FetchPersonBeingsResult> {
    private static final long serialVersionUID = 3406624455633566318L;
    private final List<PersonalityCriterion> criteria;
    private final List<PersonBeingOrder> orders;

    public FetchPersonBeingsQuery(PersonalityCriterion[] criteria, PersonBeingOrder[] orders) {
        // Arrays.asList wraps the given array without copying, so later writes to the caller's
        // array show through, add or remove throw UnsupportedOperationException, and a null array
        // throws NullPointerException here.
        this.criteria = Arrays.asList(criteria);
        this.orders = Arrays.asList(orders);
    }

    public List<PersonalityCriterion> getCriteria() {
        return criteria;
    }

    public List<PersonBeingOrder> getOrders() {
        return orders;
    }

    @Override
    public String toString() {
        return "FetchPersonBeingsQuery[" + criteria + ", " + orders + "]";
    }
}
