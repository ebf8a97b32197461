package pl.edu.sybeto.synat.logic.services.user.profile.util;

import org.hibernate.dialect.PostgreSQL9Dialect;

/**
 * Postgresql dialect that registers an improved cast function.
 */
public class PostgresqlWithImprovedCastingDialect extends PostgreSQL9Dialect {

    /**
     * Replaces the dialect's default HQL "cast" so queries use CastWithCheckFunction.
     */
    public PostgresqlWithImprovedCastingDialect() {
        registerFunction("cast", new CastWithCheckFunction());
    }
}
