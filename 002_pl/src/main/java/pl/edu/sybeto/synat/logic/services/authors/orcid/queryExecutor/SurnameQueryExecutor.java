/*
 * Last strategy, with order 4, and always applicable. It clears the email and first name and turns
 * exact search off, so it searches the remaining criteria, such as surname and id pattern, with
 * the flag off.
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
public class SurnameQueryExecutor extends AbstractQueryExecutor {

    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.logic.services.authors.orcid.queryExecutor.OrcidQueryExecutor#getOrder()
     */
    @Override
    public Integer getOrder() {
        // The highest order among these executors, so this one runs last. If its page is also
        // empty, getAuthors returns that empty page.
        return 4;
    }

    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.logic.services.authors.orcid.queryExecutor.AbstractQueryExecutor#queryInternal(pl.edu.sybeto.synat.logic.services.authors.orcid.util.ExtendedOrcidAuthorQuery, org.springframework.data.domain.PageRequest)
     */
    @Override
    protected Page<OrcidAuthorEntity> queryInternal(ExtendedOrcidAuthorQuery extendedQuery, PageRequest request) {
        extendedQuery.setEmail(null);
        extendedQuery.setFirstname(null);
        // This step alone separates it from ExactSurnameQueryExecutor. It mirrors the split
        // between ExactQueryExecutor and FirstnameQueryExecutor.
        extendedQuery.setExactSearch(false);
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
