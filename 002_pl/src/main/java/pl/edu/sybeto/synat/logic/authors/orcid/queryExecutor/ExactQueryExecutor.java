/*
 * Second attempt, order 1, used when a firstname is given. Only the email is cleared, so
 * firstname, surname and idLike are matched together, with the exact-search flag as the caller set
 * it. The firstname executor retries the same criteria with the flag forced off.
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
public class ExactQueryExecutor extends AbstractQueryExecutor {


	@Override
	public Integer getOrder() {
		return 1;
	}

	@Override
	protected Page<OrcidAuthorEntity> queryInternal(ExtendedOrcidAuthorQuery extendedQuery, PageRequest request) {
		extendedQuery.setEmail(null);
		return repository.findAll(new OrcidAuthorSpecification(extendedQuery), request);
	}

	@Override
	public boolean isAplicable(OrcidAuthorQuery query) {
		return query.getFirstname() != null;
	}
}
