/*
 * Builds the predicates that filter organisation groups for a group query. One predicate is on the
 * group's own id. The other is on organisation ids reached through the group's periods.
 */
package pl.edu.sybeto.synat.logic.services.licensing.repository.specification;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationGroupQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisationGroup;
import pl.edu.sybeto.synat.services.common.repository.specification.BaseQuerySpecification;

/** Groups by id and by the organisations that have a period in them. */
public class OrganisationGroupSpecification extends BaseQuerySpecification<PersistableOrganisationGroup, OrganisationGroupQuery> {

	public OrganisationGroupSpecification(OrganisationGroupQuery query) {
		super(query);
	}

	@Override
	protected List<Predicate> getPredicates(Root<PersistableOrganisationGroup> root, CriteriaBuilder cb) {
		List<Predicate> predicates = new ArrayList<>();
		predicates.add(createEqualsPredicate("id", query.getGroupId(), root, cb));
		// The path walks the periods collection to each period's organisation id. This is a
		// to-many path, unlike those in GroupTimePeriodSpecification. The trailing true goes to
		// the base helper unchanged.
		predicates.add(createInPredicate("periods.organisation.id", query.getOrganisationIds(), root, cb, true));
		return predicates;
	}
}
