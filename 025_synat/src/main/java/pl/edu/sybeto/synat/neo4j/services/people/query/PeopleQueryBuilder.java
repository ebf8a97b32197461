package pl.edu.sybeto.synat.neo4j.services.people.query;

import pl.edu.sybeto.synat.api.neo4j.people.query.PeopleIndexQuery;

/**
 * Service for building query.
 * @see PeopleIndexQuery
 *
 */
public interface PeopleQueryBuilder {
    /**
     * Aliases that result readers look values up by. They must match the aliases written in
     * RETURN.
     */
    public static final String PERSON_RETURN_KEY = "person";
    public static final String IDENTITIES_RETURN_KEY = "identities";
    public static final String CONTENT_RETURN_KEY = "content";
    /**
     * Also used as the Cypher count function name in buildReturn, so it must stay "count".
     */
    public static final String COUNT_RETURN_KEY = "count";
    
    /**
     * Prepare query with offset and limit.
     * @param query
     * @param version
     * @return
     */
    public String build(PeopleIndexQuery<?, ?> query, int version);
    /**
     * Prepare query with offset.
     * @param query
     * @param version
     * @return
     */
    public String buildWithoutLimit(PeopleIndexQuery<?, ?> query, int version);
    
    /**
     * Prepare query without offset and limit.
     * @param query
     * @param version
     * @return
     */
    public String buildWithoutOffsetAndLimit(PeopleIndexQuery<?, ?> query, int version);
    
    /**
     * Builds query to count instances.
     * @param query
     * @param version
     * @return
     */
    public String buildCount(PeopleIndexQuery<?, ?> query, int version);
}
