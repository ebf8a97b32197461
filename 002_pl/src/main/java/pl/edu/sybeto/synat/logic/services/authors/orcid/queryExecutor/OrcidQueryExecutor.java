/*
 * Contract for one local author search strategy. getOrder places it in the service's sorted set,
 * isAplicable decides whether it runs, and query returns a page of stored authors.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.queryExecutor;

import org.springframework.data.domain.Page;

import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidAuthorQuery;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEntity;

public interface OrcidQueryExecutor {
    
    Integer getOrder();
    
    Page<OrcidAuthorEntity> query(OrcidAuthorQuery query);

    boolean isAplicable(OrcidAuthorQuery query);
}
