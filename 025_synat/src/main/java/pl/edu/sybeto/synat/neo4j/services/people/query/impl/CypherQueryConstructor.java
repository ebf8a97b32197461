package pl.edu.sybeto.synat.neo4j.services.people.query.impl;

import pl.edu.sybeto.synat.neo4j.services.people.query.QueryConstructor;

/**
 * {@link QueryConstructor} for Cypher: a value goes between single quotes, so backslashes and
 * single quotes in it are escaped with a backslash.
 */
public class CypherQueryConstructor implements QueryConstructor {

    @Override
    public String escapeValue(String value) {
        // Backslashes are escaped first, so the ones added before quotes are not doubled: a'b
        // becomes a\'b. Null passes through.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
