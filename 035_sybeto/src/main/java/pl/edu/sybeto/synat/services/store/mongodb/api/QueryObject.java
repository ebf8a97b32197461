package pl.edu.sybeto.synat.services.store.mongodb.api;

import java.util.Map;

/**
 * Perform conversion from Java object into query object for use with Mongo
 *
 *
 */
public interface QueryObject {

    /**
     * compose Mongo query.
     * 
     * @param params parameters allow to build query 
     * @return query object
     */
    Map<String, Object> toQueryObject(Object... params);
}
