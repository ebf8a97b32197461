/*
 * Lists person nodes page by page for a FetchPersonsQuery, bypassing the Cypher builder entirely.
 * The query's paging is turned into a Spring Data page request, the repository returns a page of
 * PersonNodes, and each node is transformed into a document for the resolved version. Counting
 * reuses the same repository call with a one-element page and reads the page's total size.
 */
package pl.edu.sybeto.synat.neo4j.services.people.searcher.impl;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.neo4j.conversion.Result;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.api.neo4j.people.model.PersonIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.query.FetchPersonsQuery;
import pl.edu.sybeto.synat.api.neo4j.people.query.PeopleIndexQuery;
import pl.edu.sybeto.synat.api.neo4j.people.result.PageablePeopleSearchResult;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.common.PageToPageFunction;
import pl.edu.sybeto.synat.api.services.common.Query;
import pl.edu.sybeto.synat.logic.common.QueryToPageRequestFunction;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.PersonNode;
import pl.edu.sybeto.synat.neo4j.services.people.transformer.PeopleDocumentTransformer;

@Component
public class FetchPersonsQuerySearcher extends AbstractQuerySearcher<PageablePeopleSearchResult<PersonIndexDocument>, FetchPersonsQuery> {
    @Autowired
    private PeopleDocumentTransformer peopleDocumentTransformer;

    @Override
    public boolean supports(Class<? extends PeopleIndexQuery> queryClass) {
        return FetchPersonsQuery.class.isAssignableFrom(queryClass);
    }

    private Page<PersonIndexDocument> toPage(org.springframework.data.domain.Page<PersonNode> page, Integer version) {
        // The transformer closes over the version, so every document in the page is built for the
        // same version.
        PageToPageFunction<PersonNode, PersonIndexDocument> pageConvertFunction = new PageToPageFunction<>(personNode -> peopleDocumentTransformer.transform(personNode, version));
        return pageConvertFunction.apply(page);
    }

    private PageRequest toPageRequest(Query<?> query) {
        QueryToPageRequestFunction toPageRequestFunction = new QueryToPageRequestFunction();
        return toPageRequestFunction.apply(query);
    }

    @Override
    protected PageablePeopleSearchResult<PersonIndexDocument> internalSearch(FetchPersonsQuery query, Integer currentVersion) {
        // The version is not passed to the repository call, only to the transformation of the
        // returned nodes.
        PageRequest request = toPageRequest(query);
        Page<PersonIndexDocument> result = toPage(repo.findAllPersonNodes(request), currentVersion);
        return new PageablePeopleSearchResult<>(result);
    }

    @Override
    protected long internalCount(FetchPersonsQuery query, Integer currentVersion) {
        // Page 0 of size 1 is enough because only the total is read; one node is still fetched and
        // transformed.
        PageRequest request = new PageRequest(0, 1);
        Page<PersonIndexDocument> result = toPage(repo.findAllPersonNodes(request), currentVersion);
        return result.getTotalSize();
    }

    @Override
    protected PageablePeopleSearchResult<PersonIndexDocument> processResult(Result<Map<String, Object>> result,
            Integer currentVersion) {
        return null;
    }

}
