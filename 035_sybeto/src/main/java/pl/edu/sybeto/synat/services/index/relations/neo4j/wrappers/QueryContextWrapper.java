/*
 * Carries a Lucene index QueryContext together with the token and paging values inherited from the
 * base wrapper.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.wrappers;

import org.neo4j.index.lucene.QueryContext;

public class QueryContextWrapper extends AbstractWrapper {

    private QueryContext queryContext;
    
    public QueryContextWrapper(QueryContext queryContext, long token) {
        super(token);
        this.queryContext = queryContext;
    }

    public QueryContext getQueryContext() {
        return queryContext;
    }
}
