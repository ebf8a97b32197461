/*
 * Builds the filter for searching recorded IP range changes. Status, type and organisation group
 * go through the inherited equality helper, and an optional IP pattern is matched against any of
 * the four old and new range bounds. The base class holds the query and takes the predicate list
 * built here.
 */
package pl.edu.sybeto.synat.logic.services.licensing.repository.specification;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationIpModificationQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableIpModification;
import pl.edu.sybeto.synat.services.common.repository.specification.BaseQuerySpecification;

public class OrganisationIpModificationSpecification extends
		BaseQuerySpecification<PersistableIpModification, OrganisationIpModificationQuery> {

	private static final String[] IP_PATHS = { "oldIpFrom", "oldIpTo", "newIpFrom", "newIpTo" };

	public OrganisationIpModificationSpecification(OrganisationIpModificationQuery query) {
		super(query);

	}

	/**
	 * Overridden with an empty body, so the inherited version of this hook is not run for this
	 * specification.
	 */
	@Override
	protected void modifyQuery(CriteriaQuery<?> query) {

	}

	@Override
	protected List<Predicate> getPredicates(Root<PersistableIpModification> root, CriteriaBuilder cb) {
		List<Predicate> predicates = new ArrayList<>();
		predicates.add(createEqualsPredicate("status", query.getStatus(), root, cb));
		predicates.add(createEqualsPredicate("type", query.getType(), root, cb));
		predicates.add(createEqualsPredicate("organisation.timePeriods.organisationGroup.id", query.getGroupId(), root, cb, true));

		if (this.query.getIp() != null) {
			Predicate[] restrictions = new Predicate[IP_PATHS.length];
			for (int i = 0; i < IP_PATHS.length; i++) {
				Path<String> ipPath = root.<String> get(IP_PATHS[i]);
				restrictions[i] = cb.like(cb.lower(ipPath), this.query.getIp().toLowerCase());
			}
			// OR-ing the four comparisons means a match on any single bound is enough for the
			// record to pass this filter.
			Predicate orPredicate = cb.or(restrictions);
			predicates.add(orPredicate);
		}

		return predicates;
	}
}
