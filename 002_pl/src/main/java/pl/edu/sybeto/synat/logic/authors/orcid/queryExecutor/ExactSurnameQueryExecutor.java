/*
 * Fourth attempt, order 3, applicable to every query, even one with no email or firstname. Email
 * and firstname are cleared, so the search rests on the surname and idLike, with the exact-search
 * flag as given.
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
public class ExactSurnameQueryExecutor extends AbstractQueryExecutor {


	@Override
	public Integer getOrder() {
		return 3;
	}

	@Override
	protected Page<OrcidAuthorEntity> queryInternal(ExtendedOrcidAuthorQuery extendedQuery, PageRequest request) {
		extendedQuery.setEmail(null);
		extendedQuery.setFirstname(null);
		return repository.findAll(new OrcidAuthorSpecification(extendedQuery), request);
	}

	@Override
	public boolean isAplicable(OrcidAuthorQuery query) {
		return true;
	}
}
