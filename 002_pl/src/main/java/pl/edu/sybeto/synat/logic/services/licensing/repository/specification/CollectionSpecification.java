/*
 * Translates a collection query into a single like-match predicate on the collection name, built
 * by the base class helper.
 */
package pl.edu.sybeto.synat.logic.services.licensing.repository.specification;

import java.util.Arrays;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import pl.edu.sybeto.synat.logic.services.licensing.beans.CollectionQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableCollection;
import pl.edu.sybeto.synat.services.common.repository.specification.BaseQuerySpecification;

/** Collections whose name contains the query's name (any case). */
public class CollectionSpecification extends BaseQuerySpecification<PersistableCollection, CollectionQuery> {

	public CollectionSpecification(CollectionQuery query) {
		super(query);
	}

	@Override
	protected List<Predicate> getPredicates(Root<PersistableCollection> root, CriteriaBuilder cb) {
		// A one-element fixed-size list. No other field of the query narrows the result, so
		// collections are filtered by name alone.
		return Arrays.asList(createLikePredicate("name", query.getName(), root, cb));
	}
}
