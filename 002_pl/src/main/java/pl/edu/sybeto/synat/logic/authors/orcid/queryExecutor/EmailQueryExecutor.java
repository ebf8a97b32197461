/*
 * Searches by email and is tried first, with order 0, whenever the query has an email. Firstname,
 * idLike and surname are cleared on the extended query, so the specification filters on the email
 * and whatever other fields remain set.
 */
package pl.edu.sybeto.synat.logic.authors.orcid.queryExecutor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.util.ExtendedOrcidAuthorQuery;
import pl.edu.sybeto.synat.logic.authors.orcid.util.OrcidAuthorSpecification;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.beans.OrcidAuthorQuery;

@Component
public class EmailQueryExecutor extends AbstractQueryExecutor {

	@Override
	public Integer getOrder() {
		return 0;
	}

	@Override
	protected Page<OrcidAuthorEntity> queryInternal(ExtendedOrcidAuthorQuery extendedQuery, PageRequest request) {
		extendedQuery.setFirstname(null);
		extendedQuery.setIdLike(null);
		extendedQuery.setSurname(null);
		return repository.findAll(new OrcidAuthorSpecification(extendedQuery), request);
	}

	@Override
	public boolean isAplicable(OrcidAuthorQuery query) {
		return query.getEmail() != null;
	}
}
