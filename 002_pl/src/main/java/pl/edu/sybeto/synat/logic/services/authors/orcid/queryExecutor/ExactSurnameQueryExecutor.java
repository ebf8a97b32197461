/*
 * Fourth strategy, with order 3, and always applicable. It clears the email and first name and
 * searches by the remaining criteria, such as surname and id pattern. It leaves the exact-search
 * flag as it was, which makes it the stricter counterpart of SurnameQueryExecutor.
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
public class ExactSurnameQueryExecutor extends AbstractQueryExecutor {

    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.logic.services.authors.orcid.queryExecutor.OrcidQueryExecutor#getOrder()
     */
    @Override
    public Integer getOrder() {
        // This order places it after FirstnameQueryExecutor (2) and before SurnameQueryExecutor
        // (4).
        return 3;
    }

    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.logic.services.authors.orcid.queryExecutor.AbstractQueryExecutor#queryInternal(pl.edu.sybeto.synat.logic.services.authors.orcid.util.ExtendedOrcidAuthorQuery, org.springframework.data.domain.PageRequest)
     */
    @Override
    protected Page<OrcidAuthorEntity> queryInternal(ExtendedOrcidAuthorQuery extendedQuery, PageRequest request) {
        // Because this strategy always applies, getAuthors reaches SurnameQueryExecutor only when
        // this search returns an empty page. Unlike that executor, this one does not turn off
        // exact search.
        extendedQuery.setEmail(null);
        extendedQuery.setFirstname(null);
        return repository.findAll(new OrcidAuthorSpecification(extendedQuery), request);
    }

    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.logic.services.authors.orcid.queryExecutor.OrcidQueryExecutor#isAplicable(pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidAuthorQuery)
     */
    @Override
    public boolean isAplicable(OrcidAuthorQuery query) {
        // it's applicable always
        return true;
    }

}
