/*
 * Translates a collection element query into two predicates, both made by the base class helpers.
 * One is an equality on the owning collection id, the other a like-match on the element name.
 */
package pl.edu.sybeto.synat.logic.services.licensing.repository.specification;

import java.util.Arrays;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import pl.edu.sybeto.synat.logic.services.licensing.beans.CollectionElementQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableCollectionElement;
import pl.edu.sybeto.synat.services.common.repository.specification.BaseQuerySpecification;

/** Elements of the query's collection whose name contains the query's name (any case). */
public class CollectionElementSpecification extends BaseQuerySpecification<PersistableCollectionElement, CollectionElementQuery> {

	public CollectionElementSpecification(CollectionElementQuery query) {
		super(query);
	}

	@Override
	protected List<Predicate> getPredicates(Root<PersistableCollectionElement> root, CriteriaBuilder cb) {
		// Arrays.asList returns a fixed-size list. The predicates can be read but not added to.
		return Arrays.asList(createEqualsPredicate("collection.id", query.getCollectionId(), root, cb),
				createLikePredicate("name", query.getName(), root, cb));
	}
}
