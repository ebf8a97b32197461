package pl.edu.sybeto.synat.logic.authors.orcid.queryExecutor;

import org.springframework.data.domain.Page;

import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEntity;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.beans.OrcidAuthorQuery;

/**
 *
 * Query executor interface used for fetching authors with specific query.
 *
 */
public interface OrcidQueryExecutor {

	/**
	 * Order of execution. Less means earlier
	 *
	 * @return order
	 */
	Integer getOrder();

	/**
	 * query repository
	 *
	 * @param query
	 * @return one page of authors, empty when the query doesn't match any
	 * results
	 */
	Page<OrcidAuthorEntity> query(OrcidAuthorQuery query);

	/**
	 * True when the query could be handled by this executor
	 *
	 * @param query
	 */
	boolean isAplicable(OrcidAuthorQuery query);
}
