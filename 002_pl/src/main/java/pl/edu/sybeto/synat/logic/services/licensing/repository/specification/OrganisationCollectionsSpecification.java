/*
 * Restricts a collection query to collections linked to one organisation, walking from each
 * collection through its organisation groups and their time periods to the period's organisation
 * and comparing that organisation's id with the one in the query. The inherited base class holds
 * the query object and takes the returned predicates.
 */
package pl.edu.sybeto.synat.logic.services.licensing.repository.specification;

import java.util.Arrays;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationCollectionsQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableCollection;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableGroupTimePeriod;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisationGroup;
import pl.edu.sybeto.synat.services.common.repository.specification.BaseQuerySpecification;

public class OrganisationCollectionsSpecification extends
		BaseQuerySpecification<PersistableCollection, OrganisationCollectionsQuery> {

	public OrganisationCollectionsSpecification(OrganisationCollectionsQuery query) {
		super(query);
	}

	@Override
	protected List<Predicate> getPredicates(Root<PersistableCollection> root, CriteriaBuilder cb) {
		// Both joins are inner joins, so a collection with no groups, or whose groups have no
		// periods, never matches, and a collection can come back once per matching period.
		Join<PersistableCollection, PersistableOrganisationGroup> group = root.join("organisationGroups");
		Join<PersistableOrganisationGroup, PersistableGroupTimePeriod> period = group.join("periods");

		Path<Long> organisationId = period.get("organisation").get("id");
		List<Predicate> predicates = Arrays.asList(cb.equal(organisationId, query.getOrganisationId()));
		return predicates;
	}

}
