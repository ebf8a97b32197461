/*
 * Base for the local author search strategies. query wraps the caller's query in a new
 * ExtendedOrcidAuthorQuery, derives a page request from it, and passes both to the subclass's
 * queryInternal. queryInternal clears or adjusts criteria and then searches the repository.
 * Executors sort by getOrder, lowest first.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.queryExecutor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

import pl.edu.sybeto.synat.logic.common.QueryToPageRequestFunction;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidAuthorQuery;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEntity;
import pl.edu.sybeto.synat.logic.services.authors.orcid.store.repository.AuthorRepository;
import pl.edu.sybeto.synat.logic.services.authors.orcid.util.ExtendedOrcidAuthorQuery;

public abstract class AbstractQueryExecutor implements OrcidQueryExecutor, Comparable<OrcidQueryExecutor> {

    @Autowired
    protected AuthorRepository repository;
    
    protected final QueryToPageRequestFunction pageRequestFunction = new QueryToPageRequestFunction();
    
    @Override
    public final Page<OrcidAuthorEntity> query(OrcidAuthorQuery query) {
        ExtendedOrcidAuthorQuery extendedQuery = new ExtendedOrcidAuthorQuery(query);
        // The page request is built before queryInternal clears any fields, so it sees the query
        // as the caller gave it.
        PageRequest request = pageRequestFunction.apply(extendedQuery);
        return queryInternal(extendedQuery, request);
    }

    protected abstract Page<OrcidAuthorEntity> queryInternal(ExtendedOrcidAuthorQuery extendedQuery, PageRequest request);

    @Override
    public int compareTo(OrcidQueryExecutor o) {
        // Equal orders compare as zero, which a sorted set treats as the same executor.
        return this.getOrder() - o.getOrder();
    }
    
}
