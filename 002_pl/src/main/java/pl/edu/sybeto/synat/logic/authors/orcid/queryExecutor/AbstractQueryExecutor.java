/*
 * Base for the search executors: each call wraps the query in a new extended query, derives the
 * page request from it, and hands both to the subclass, which narrows the criteria before
 * searching the repository. Executors sort by ascending getOrder.
 */
package pl.edu.sybeto.synat.logic.authors.orcid.queryExecutor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.repository.AuthorRepository;
import pl.edu.sybeto.synat.logic.authors.orcid.util.ExtendedOrcidAuthorQuery;
import pl.edu.sybeto.synat.logic.common.QueryToPageRequestFunction;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.beans.OrcidAuthorQuery;

public abstract class AbstractQueryExecutor implements OrcidQueryExecutor, Comparable<OrcidQueryExecutor> {

	@Autowired
	protected AuthorRepository repository;
	protected final QueryToPageRequestFunction pageRequestFunction = new QueryToPageRequestFunction();

	@Override
	public final Page<OrcidAuthorEntity> query(OrcidAuthorQuery query) {
		ExtendedOrcidAuthorQuery extendedQuery = new ExtendedOrcidAuthorQuery(query);
		PageRequest request = pageRequestFunction.apply(extendedQuery);
		return queryInternal(extendedQuery, request);
	}

	protected abstract Page<OrcidAuthorEntity> queryInternal(ExtendedOrcidAuthorQuery extendedQuery, PageRequest request);

	@Override
	public int compareTo(OrcidQueryExecutor o) {
		// Negative when this executor has the lower order, e.g. 0 against 3 gives -3, so it sorts
		// first.
		return this.getOrder() - o.getOrder();
	}
}
