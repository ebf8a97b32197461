/*
 * Last attempt, order 4, applicable to every query. Email and firstname are cleared and exact
 * search is turned off, giving the same fields as the exact surname executor with the flag off.
 * Because it runs last, its page is what the service returns when every earlier executor found
 * nothing, even if this page is empty too.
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
public class SurnameQueryExecutor extends AbstractQueryExecutor {

	@Override
	public Integer getOrder() {
		return 4;
	}

	@Override
	protected Page<OrcidAuthorEntity> queryInternal(ExtendedOrcidAuthorQuery extendedQuery, PageRequest request) {
		extendedQuery.setEmail(null);
		extendedQuery.setFirstname(null);
		extendedQuery.setExactSearch(false);
		return repository.findAll(new OrcidAuthorSpecification(extendedQuery), request);
	}

	@Override
	public boolean isAplicable(OrcidAuthorQuery query) {
		return true;
	}
}
