package pl.edu.sybeto.synat.neo4j.services.people.query;

/**
 * Construct query depending on Neo4j query language.
 *
 */
public interface QueryConstructor {
    /**
     * Escapes value.
     *
     * @param value
     * @return
     */
    String escapeValue(String value);
}
