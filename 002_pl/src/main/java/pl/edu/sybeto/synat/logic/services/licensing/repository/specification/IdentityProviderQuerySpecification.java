package pl.edu.sybeto.synat.logic.services.licensing.repository.specification;

import java.util.Arrays;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import pl.edu.sybeto.synat.logic.services.licensing.model.IdentityProviderQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableIdentityProvider;
import pl.edu.sybeto.synat.services.common.repository.specification.BaseQuerySpecification;

/** Identity providers of the query's organisation whose name contains the query's name (any case). */
public class IdentityProviderQuerySpecification extends BaseQuerySpecification<PersistableIdentityProvider, IdentityProviderQuery> {

	public IdentityProviderQuerySpecification(IdentityProviderQuery query) {
		super(query);
	}

	@Override
	protected List<Predicate> getPredicates(Root<PersistableIdentityProvider> root, CriteriaBuilder cb) {
		// The list is fixed at these two predicates, so another filter needs a new list.
		return Arrays.asList(createEqualsPredicate("organisation.id", query.getOrganisationId(), root, cb),
				createLikePredicate("name", query.getName(), root, cb));
	}
}
