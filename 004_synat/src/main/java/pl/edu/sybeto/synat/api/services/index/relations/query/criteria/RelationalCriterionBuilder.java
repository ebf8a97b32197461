/*
 * Collects relation criteria in call order: each where method appends one new criterion and
 * returns the builder for chaining. getValue copies the list into a fresh array, ready to pass to
 * RelationIndexQuery.addCriteria.
 */
package pl.edu.sybeto.synat.api.services.index.relations.query.criteria;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the criteria of a query, all of which must be met.
 */
public class RelationalCriterionBuilder {
    private final List<RelationalCriterion> criteria = new ArrayList<RelationalCriterion>();

    public RelationalCriterionBuilder whereDocumentOnLevel(String hierarchyId, String levelId) {
        criteria.add(new HierarchyLocationCriterion(hierarchyId, levelId));
        return this;
    }

    public RelationalCriterionBuilder whereAttributeEquals(String attributeName, String attributeValue, boolean useSortKey) {
        criteria.add(new AttributeCriterion(attributeName, attributeValue, useSortKey));
        return this;
    }

    public RelationalCriterionBuilder whereAttributeRegexEquals(String attributeName, String regex, boolean useSortKey) {
        criteria.add(new AttributeRegexCriterion(attributeName, regex, useSortKey));
        return this;
    }

    public RelationalCriterionBuilder whereParentIdEquals(String parentId) {
        criteria.add(new ParentIdCriterion(parentId));
        return this;
    }

    /**
     * The array is sized from the list, so a builder with no calls gives an empty array, and later
     * calls do not change arrays already returned.
     */
    public RelationalCriterion[] getValue() {
        return criteria.toArray(new RelationalCriterion[criteria.size()]);
    }
}
