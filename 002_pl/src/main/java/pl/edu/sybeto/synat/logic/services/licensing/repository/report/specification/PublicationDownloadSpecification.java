/*
 * Builds the criteria predicates that filter stored downloads for a download query. The
 * organisation and collection ids always go to the base helper, even when null. Each date bound
 * becomes a predicate only when it is set.
 */
package pl.edu.sybeto.synat.logic.services.licensing.repository.report.specification;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import pl.edu.sybeto.synat.logic.services.licensing.beans.PublicationDownloadQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistablePublicationDownload;
import pl.edu.sybeto.synat.services.common.repository.specification.BaseQuerySpecification;

/** Downloads by the query's organisation, of its collection, made from its dateFrom to its dateTo (both included). */
public class PublicationDownloadSpecification<T extends PersistablePublicationDownload> extends BaseQuerySpecification<T, PublicationDownloadQuery> {

	public PublicationDownloadSpecification(PublicationDownloadQuery query) {
		super(query);
	}

	@Override
	protected List<Predicate> getPredicates(Root<T> root, CriteriaBuilder cb) {
		List<Predicate> predicates = new ArrayList<Predicate>();
		predicates.add(createEqualsPredicate("organisation.id", query.getOrganisationId(), root, cb));
		predicates.add(createEqualsPredicate("collection.id", query.getCollectionId(), root, cb));
		if (query.getDateFrom() != null) {
			predicates.add(cb.greaterThanOrEqualTo(root.<Date> get("downloadDate"), query.getDateFrom()));
		}
		// downloadDate is compared with its full time. A dateTo at midnight keeps downloads at
		// that exact instant but drops any made later that same day, unlike the report service,
		// which extends its end to the whole day.
		if (query.getDateTo() != null) {
			predicates.add(cb.lessThanOrEqualTo(root.<Date> get("downloadDate"), query.getDateTo()));
		}
		return predicates;
	}
}
