/*
 * Template for query searchers: search and count are final and share one sequence, which resolves
 * the version, lets a subclass preprocess the query, then runs the Cypher query built for it. A
 * null version is replaced by the root service's current version before anything else. When
 * preprocessing returns false, search yields the query's own empty result and count yields zero
 * without touching the database. Subclasses supply processResult to map the rows, and may override
 * internalSearch or internalCount when the builder-and-template path does not fit.
 */
package pl.edu.sybeto.synat.neo4j.services.people.searcher.impl;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.neo4j.conversion.Result;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.neo4j.people.query.PeopleIndexQuery;
import pl.edu.sybeto.synat.api.neo4j.people.result.PeopleIndexSearchResult;
import pl.edu.sybeto.synat.neo4j.services.people.query.PeopleQueryBuilder;
import pl.edu.sybeto.synat.neo4j.services.people.repository.ElementRepository;
import pl.edu.sybeto.synat.neo4j.services.people.services.Neo4jRootService;

public abstract class AbstractQuerySearcher<T extends PeopleIndexSearchResult, Q extends PeopleIndexQuery<Q, T>> implements
        QuerySearcher<T, Q> {

    @Autowired
    protected Neo4jOperations template;

    @Autowired
    protected Neo4jRootService rootService;

    @Autowired
    protected ElementRepository repo;

    @Autowired
    protected PeopleQueryBuilder builder;

    @Override
    public final T search(Q query, Integer currentVersion) {
        currentVersion = getVersion(currentVersion);
        // Preprocessing may change the query, so it must run before the query text is built in
        // internalSearch or internalCount.
        boolean shouldRun = preprocessQuery(query, currentVersion);
        if (!shouldRun) {
            return query.emptyResult();
        }
        return internalSearch(query, currentVersion);
    }

    @Override
    public final long count(Q query, Integer currentVersion) {
        currentVersion = getVersion(currentVersion);
        boolean shouldRun = preprocessQuery(query, currentVersion);
        if (!shouldRun) {
            return 0L;
        }
        return internalCount(query, currentVersion);
    }

    protected long internalCount(Q query, Integer currentVersion) {
        String cypherQuery = builder.buildCount(query, currentVersion);
        Result<Map<String, Object>> countResult = template.query(cypherQuery, Collections.emptyMap());
        Map<String, Object> result = countResult.single();
        // A missing count column yields 0; a present value is cast to Long.
        return (Long) result.getOrDefault("count", 0L);
    }

    protected T internalSearch(Q query, Integer currentVersion) {
        String cypherQuery = builder.build(query, currentVersion);
        Result<Map<String, Object>> result = template.query(cypherQuery, Collections.emptyMap());
        // An empty row set never reaches processResult, so subclasses can expect at least one row.
        if (!result.iterator().hasNext()) {
            return query.emptyResult();
        }
        return processResult(result, currentVersion);
    }

    protected abstract T processResult(Result<Map<String, Object>> result, Integer currentVersion);

    protected boolean preprocessQuery(Q query, Integer currentVersion) {
        return true;
    }

    protected Integer getVersion(Integer version) {
        // orElse evaluates its argument eagerly, so the root service is asked for its version even
        // when one is passed.
        version = Optional.ofNullable(version).orElse(rootService.getVersion());
        return version;
    }

}
