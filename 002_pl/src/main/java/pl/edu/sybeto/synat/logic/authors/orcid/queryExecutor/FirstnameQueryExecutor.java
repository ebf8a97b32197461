/*
 * Third attempt, order 2, for queries with a firstname. It uses the same criteria as the exact
 * executor, with email cleared and firstname, surname and idLike kept, but the exact-search flag
 * forced off. Example: a firstname and surname that matched nothing exactly are searched again
 * non-exactly here.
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
public class FirstnameQueryExecutor extends AbstractQueryExecutor {

	@Override
	public Integer getOrder() {
		return 2;
	}

	@Override
	protected Page<OrcidAuthorEntity> queryInternal(ExtendedOrcidAuthorQuery extendedQuery, PageRequest request) {
		extendedQuery.setEmail(null);
		extendedQuery.setExactSearch(false);
		return repository.findAll(new OrcidAuthorSpecification(extendedQuery), request);
	}

	@Override
	public boolean isAplicable(OrcidAuthorQuery query) {
		return query.getFirstname() != null;
	}
}
