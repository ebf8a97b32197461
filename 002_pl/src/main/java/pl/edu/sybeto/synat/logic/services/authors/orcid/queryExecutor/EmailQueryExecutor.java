/*
 * First strategy, with order 0. It applies when the query has an email, clears first name, id
 * pattern and surname, and searches by the criteria that remain.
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
public class EmailQueryExecutor extends AbstractQueryExecutor{

    @Override
    public Integer getOrder() {
        return 0;
    }
    
    @Override
    protected Page<OrcidAuthorEntity> queryInternal(ExtendedOrcidAuthorQuery extendedQuery, PageRequest request) {
        // The setters act on the ExtendedOrcidAuthorQuery built for this call. Fields not cleared
        // here still feed the specification.
        extendedQuery.setFirstname(null);
        extendedQuery.setIdLike(null);
        extendedQuery.setSurname(null);
        return repository.findAll(new OrcidAuthorSpecification(extendedQuery), request);
    }

    @Override
    public boolean isAplicable(OrcidAuthorQuery query) {
        // Only null disables this strategy; an empty email string still makes it run.
        return query.getEmail() != null;
    }

}
