/*
 * Turns a SuggestionsPackageQuery into JPA criteria predicates for
 * PersistableAuthorshipSuggestionsPackage through BaseQuerySpecification. It matches on user,
 * status set, type and suggestion provider. Unlike AuthorshipSpecification it does not override
 * modifyQuery, so the inherited handling of the criteria query applies.
 */
package pl.edu.sybeto.synat.logic.services.authors.authorship.repository.specification;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.SuggestionsPackageQuery;
import pl.edu.sybeto.synat.logic.services.authors.authorship.model.PersistableAuthorshipSuggestionsPackage;
import pl.edu.sybeto.synat.services.common.repository.specification.BaseQuerySpecification;

/**
 * JPA Specification for PersistableAuthorshipSuggestionsPackage
 *
 */
public class AuthorshipSuggestionsPackageSpecification extends BaseQuerySpecification<PersistableAuthorshipSuggestionsPackage, SuggestionsPackageQuery>{

    public AuthorshipSuggestionsPackageSpecification(SuggestionsPackageQuery query) {
        super(query);
    }

    @Override
    protected List<Predicate> getPredicates(Root<PersistableAuthorshipSuggestionsPackage> root,
            CriteriaBuilder cb) {
        // One predicate per query field. The strings must match the package entity's attribute
        // names, because they are resolved only when the query runs. Statuses use an IN predicate,
        // so a package whose status is any of the given ones matches.
        List<Predicate> predicates = new ArrayList<Predicate>();
        predicates.add(createEqualsPredicate("userId", this.query.getUserId(), root, cb));
        predicates.add(createInPredicate("status", this.query.getStatuses(), root, cb));
        predicates.add(createEqualsPredicate("type", this.query.getType(), root, cb));
        predicates.add(createEqualsPredicate("suggestionProviderId", this.query.getSuggestionProviderId(), root, cb));
        return predicates;
    }

}
