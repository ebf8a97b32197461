/*
 * Builds the filter for searching organisations from an optional group id, group name, city and
 * organisation name, adding a predicate only for each criterion that is set. Group criteria are
 * reached through the organisation's time periods, city through its addresses, and the name is
 * matched against both the name and its English variant.
 */
package pl.edu.sybeto.synat.logic.services.licensing.repository.specification;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableGroupTimePeriod;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisationAddress;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisationGroup;
import pl.edu.sybeto.synat.services.common.repository.specification.BaseQuerySpecification;

public class OrganisationSpecification extends BaseQuerySpecification<PersistableOrganisation, OrganisationQuery> {

	public OrganisationSpecification(OrganisationQuery query) {
		super(query);
	}

	@Override
	protected List<Predicate> getPredicates(Root<PersistableOrganisation> root, CriteriaBuilder cb) {
		List<Predicate> predicates = new ArrayList<>();

		// The joins are created only when a group criterion is present, because an inner join
		// would otherwise drop organisations that belong to no group; both group predicates share
		// one join, so they must hold for the same period.
		if (query.getGroupId() != null || query.getGroupName() != null) {
			Join<PersistableOrganisation, PersistableGroupTimePeriod> timePeriods = root.join("timePeriods");
			Join<PersistableGroupTimePeriod, PersistableOrganisationGroup> organisationGroups = timePeriods
					.join("organisationGroup");

			if (query.getGroupId() != null) {
				Path<Long> orgGroupId = organisationGroups.get("id");
				Predicate groupEqualsPredicate = cb.equal(orgGroupId, query.getGroupId());
				predicates.add(groupEqualsPredicate);
			}
			if (query.getGroupName() != null) {
				Path<String> groupName = organisationGroups.get("name");
				// Unlike the city and name filters, the group name is compared without
				// lowercasing, so it is case-sensitive, and any wildcards must already be in the
				// query value.
				Predicate groupNameLikePredicate = cb.like(groupName, query.getGroupName());
				predicates.add(groupNameLikePredicate);
			}
		}
		if (query.getCity() != null) {
			Join<PersistableOrganisation, PersistableOrganisationAddress> addresses = root.join("addresses");
			Path<String> city = addresses.get("city");
			// City is an exact, case-insensitive match: "gdansk" matches a stored "GDANSK" but not
			// "Gdansk Oliwa".
			Predicate cityEqualsPredicate = cb.equal(cb.lower(city), query.getCity().toLowerCase());
			predicates.add(cityEqualsPredicate);
		}
		if (query.getOrganisationName() != null) {
			Path<String> orgName = root.get("name");
			Predicate nameLikePredicate = cb.like(cb.lower(orgName), query.getOrganisationName().toLowerCase());
			Path<String> orgNameEn = root.get("nameEn");
			Predicate nameLikePredicateEn = cb.like(cb.lower(orgNameEn), query.getOrganisationName().toLowerCase());
			predicates.add(cb.or(nameLikePredicate, nameLikePredicateEn));
		}
		return predicates;
	}
}
