/*
 * Builds the JPA predicate list for a DisciplineSuggestionQuery, one equality predicate per query
 * field, through createEqualsPredicate of BaseQuerySpecification.
 */
package pl.edu.sybeto.synat.logic.services.suggestions.repository.specification;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import pl.edu.sybeto.synat.logic.services.suggestions.model.DisciplineSuggestionEntity;
import pl.edu.sybeto.synat.logic.services.suggestions.query.DisciplineSuggestionQuery;
import pl.edu.sybeto.synat.services.common.repository.specification.BaseQuerySpecification;

/**
 * Turns a DisciplineSuggestionQuery into equality conditions on DisciplineSuggestionEntity fields.
 */
public class DisciplineSuggestionSpecification extends BaseQuerySpecification<DisciplineSuggestionEntity, DisciplineSuggestionQuery> {

    /**
     * Hands the query to the base class, where getPredicates reads it as query.
     */
    public DisciplineSuggestionSpecification(DisciplineSuggestionQuery query) {
        super(query);
    }

    /**
     * Always returns three predicates, in the order resource id, status, creator. The strings name
     * DisciplineSuggestionEntity attributes and have to stay in step with its field names.
     */
    @Override
    protected List<Predicate> getPredicates(Root<DisciplineSuggestionEntity> root, CriteriaBuilder cb) {
        List<Predicate> predicates = new ArrayList<Predicate>();
        predicates.add(createEqualsPredicate("resourceId", query.getResourceId(), root, cb));
        predicates.add(createEqualsPredicate("status", query.getStatus(), root, cb));
        predicates.add(createEqualsPredicate("createdBy", query.getCreatedBy(), root, cb));
        return predicates;
    }
}
