/*
 * Fetches a single person for a FetchPersonDataQuery through the shared build-and-run path of the
 * base class, converting the row's person column into a PersonNode and then into person data.
 */
package pl.edu.sybeto.synat.neo4j.services.people.searcher.impl;

import java.util.Map;

import org.springframework.data.neo4j.conversion.Result;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.api.neo4j.people.query.FetchPersonDataQuery;
import pl.edu.sybeto.synat.api.neo4j.people.query.PeopleIndexQuery;
import pl.edu.sybeto.synat.api.neo4j.people.result.FetchPersonDataResult;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.PersonNode;
import pl.edu.sybeto.synat.neo4j.services.people.transformer.PersonNodeToPersonDataTransformer;

@Component
public class FetchPersonSearcher extends AbstractQuerySearcher<FetchPersonDataResult, FetchPersonDataQuery> {
    @Override
    public boolean supports(Class<? extends PeopleIndexQuery> queryClass) {
        return FetchPersonDataQuery.class.isAssignableFrom(queryClass);
    }

    @Override
    protected FetchPersonDataResult processResult(Result<Map<String, Object>> result, Integer currentVersion) {
        // Only one row is expected; the empty case is handled before this by the base class
        // returning the query's empty result.
        Map<String, Object> resultMap = result.single();
        PersonNode person = template.convert(resultMap.get("person"), PersonNode.class);
        return new FetchPersonDataResult(PersonNodeToPersonDataTransformer.transform(person));
    }

}
