/*
 * Relation index query built from criteria, requested data types and varargs orders; the second
 * constructor delegates to the first and then sets the page bounds inherited from
 * AbstractLimitableQuery.
 */
package pl.edu.sybeto.synat.api.services.index.relations.query;

import java.util.Arrays;
import java.util.List;

import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.RelationalCriterion;
import pl.edu.sybeto.synat.api.services.index.relations.query.order.RelationOrder;

/**
 * Fetches the publications meeting all the criteria, in the given order.
 */
public class FetchCustomObjectsQuery extends AbstractLimitableQuery {
    private static final long serialVersionUID = 2113938357587815457L;
    private final List<RelationOrder> order;

    public FetchCustomObjectsQuery(RelationalCriterion[] criteria, RelationDataType[] retrievedData, RelationOrder... order) {
        super(retrievedData);
        addCriteria(criteria);
        // Arrays.asList wraps the varargs array without copying; with no orders given it is an
        // empty fixed-size list.
        this.order = Arrays.asList(order);
    }

    public FetchCustomObjectsQuery(RelationalCriterion[] criteria, int first, int count, RelationDataType[] retrievedData,
            RelationOrder... order) {
        this(criteria, retrievedData, order);
        // Applied after delegating, replacing the zero values the first constructor leaves in
        // first and count.
        setFirst(first);
        setCount(count);
    }

    public List<RelationOrder> getOrder() {
        return order;
    }
}
