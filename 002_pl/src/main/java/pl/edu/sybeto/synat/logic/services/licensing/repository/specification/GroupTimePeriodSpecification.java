/*
 * Turns a group time period query into predicates on the period's group id, its organisation id
 * and a list of organisation ids. modifyQuery is overridden with an empty body, so the base class
 * does not change the query.
 */
package pl.edu.sybeto.synat.logic.services.licensing.repository.specification;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import pl.edu.sybeto.synat.logic.services.licensing.beans.GroupTimePeriodQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableGroupTimePeriod;
import pl.edu.sybeto.synat.services.common.repository.specification.BaseQuerySpecification;

/** Periods by group and organisation(s). */
public class GroupTimePeriodSpecification extends BaseQuerySpecification<PersistableGroupTimePeriod, GroupTimePeriodQuery> {

	public GroupTimePeriodSpecification(GroupTimePeriodQuery query) {
		super(query);
	}

	/** No joins to many, so no distinct: the periods are ordered by fields of their organisation. */
	@Override
	protected void modifyQuery(CriteriaQuery<?> query) {
	}

	@Override
	protected List<Predicate> getPredicates(Root<PersistableGroupTimePeriod> root, CriteriaBuilder cb) {
		// A mutable list of three predicates, all built by the base helpers. The
		// single-organisation filter and the organisation-list filter both target organisation.id
		// and are added side by side.
		List<Predicate> predicates = new ArrayList<>();
		predicates.add(createEqualsPredicate("organisationGroup.id", query.getGroupId(), root, cb));
		predicates.add(createEqualsPredicate("organisation.id", query.getOrganisationId(), root, cb));
		predicates.add(createInPredicate("organisation.id", query.getOrganisationIds(), root, cb));
		return predicates;
	}
}
