package pl.edu.sybeto.synat.api.services.index.personality.query;

import java.util.Arrays;
import java.util.List;

import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.PersonalityCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.order.ContributionOrder;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonContributionsResult;

/**
 * Fetches a page of the contributions of a person being meeting all the criteria, in the given
 * order.
 */
public class FetchPersonContributionsQuery extends PersonalityIndexQuery<FetchPersonContributionsResult> {
    private static final long serialVersionUID = -2530203755232474960L;
    private final String personBeingId;
    private final List<PersonalityCriterion> criteria;
    private final List<ContributionOrder> orders;
    private final int first;
    private final int count;

    public FetchPersonContributionsQuery(String personBeingId, PersonalityCriterion[] criteria, ContributionOrder[] orders) {
        // Starts at the first contribution, with the default page size of the index.
        this(personBeingId, criteria, 0, 0, orders);
    }

    /**
     * @param first number of contributions skipped
     * @param count most contributions on the page, 0 for the default page size of the index
     */
    public FetchPersonContributionsQuery(String personBeingId, PersonalityCriterion[] criteria, int first, int count,
            ContributionOrder[] orders) {
        // Note that first and count come before orders in the arguments.
        this.personBeingId = personBeingId;
        // Both lists wrap the passed arrays. They are fixed size, change with the arrays, and
        // throw NullPointerException on a null array.
        this.criteria = Arrays.asList(criteria);
        this.first = first;
        this.count = count;
        this.orders = Arrays.asList(orders);
    }

    public String getPersonBeingId() {
        return personBeingId;
    }

    public List<PersonalityCriterion> getCriteria() {
        return criteria;
    }

    public List<ContributionOrder> getOrders() {
        return orders;
    }

    public int getFirst() {
        return first;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        // For example, "20+10" means skip 20 and take up to 10.
        return "FetchPersonContributionsQuery[" + personBeingId + ", " + criteria + ", " + first + "+" + count + ", " + orders + "]";
    }
}
