/*
 * Picks the searcher for a query's class from every injected QuerySearcher bean and remembers the
 * choice per class.
 */
package pl.edu.sybeto.synat.neo4j.services.people.searcher.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.api.neo4j.people.query.PeopleIndexQuery;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;

@Component
public class QuerySearcherFactory {

    @Autowired(required = true)
    private List<QuerySearcher<?, ?>> searchers;

    /**
     * Keyed by the concrete query class; the first searcher in list order whose supports accepts
     * the class wins and is cached.
     */
    private Map<Class<? extends PeopleIndexQuery>, QuerySearcher<?, ?>> cache = new HashMap<>();

    public QuerySearcher<?, ?> getSearcher(PeopleIndexQuery<?, ?> query) {
        Class<? extends PeopleIndexQuery> queryClass = query.getClass();
        if (cache.containsKey(queryClass)) {
            return cache.get(queryClass);
        }
        for (QuerySearcher<?, ?> searcher : searchers) {
            if (searcher.supports(queryClass)) {
                cache.put(queryClass, searcher);
                return searcher;
            }
        }
        // Reached when no injected searcher accepts the class; nothing is cached, so each later
        // call scans again.
        throw new GeneralBusinessException("Unsupported query: " + query);
    }
}
