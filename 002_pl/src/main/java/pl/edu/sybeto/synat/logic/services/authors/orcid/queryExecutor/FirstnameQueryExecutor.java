/*
 * Third strategy, with order 2, for queries that carry a first name. It clears the email and
 * switches the exact-search flag off before searching.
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
public class FirstnameQueryExecutor extends AbstractQueryExecutor{

    @Override
    public Integer getOrder() {
        return 2;
    }
    
    @Override
    protected Page<OrcidAuthorEntity> queryInternal(ExtendedOrcidAuthorQuery extendedQuery, PageRequest request) {
        extendedQuery.setEmail(null);
        // Turning the flag off is the only difference from ExactQueryExecutor's search, which
        // leaves the flag untouched. The pair gives two tries on the same name criteria.
        extendedQuery.setExactSearch(false);
        return repository.findAll(new OrcidAuthorSpecification(extendedQuery), request);
    }

    @Override
    public boolean isAplicable(OrcidAuthorQuery query) {
        return query.getFirstname() != null;
    }
}
