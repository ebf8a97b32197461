/*
 * Second strategy, with order 1. It applies when a first name is given, clears only the email, and
 * searches with every other criterion as supplied.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.queryExecutor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidAuthorQuery;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEntity;
import pl.edu.sybeto.synat.logic.services.authors.orcid.util.ExtendedOrcidAuthorQuery;
import pl.edu.sybeto.synat.logic.services.authors.orcid.util.OrcidAuthorSpecification;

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
        // FirstnameQueryExecutor uses the same test, and getAuthors reaches it, at order 2, only
        // when this page is empty.
        return query.getFirstname() != null;
    }

}
