/*
 * Limitable query that also exposes a long token value.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.wrappers;

import pl.edu.sybeto.synat.api.services.index.relations.query.LimitableQuery;

public interface Wrapper extends LimitableQuery {
    public long getToken();
}
