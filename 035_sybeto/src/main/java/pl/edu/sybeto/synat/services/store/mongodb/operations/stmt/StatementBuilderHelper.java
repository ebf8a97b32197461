/*
 * Shared constants and one helper for the statement builder tests, which make their builder calls
 * and then call getResultMap to build the statement, check it is not null and read it as a map.
 */
package pl.edu.sybeto.synat.services.store.mongodb.operations.stmt;

import static org.fest.assertions.Assertions.assertThat;

import com.mongodb.DBObject;

import java.util.Map;

/**
 * A common values and functions for many Statement Builders tests
 * 
 */
public class StatementBuilderHelper {
	public static final String VALUE_1 = "VALUE_1";
	public static final String VALUE_2 = "VALUE_2";
	public static final String ARRAY_FIELD_1 = "ARRAY_FIELD_1";
	public static final String ARRAY_FIELD_2 = "ARRAY_FIELD_2";
	public static final String FIELD_NAME_1 = "FIELD_NAME_1";
	public static final String FIELD_NAME_2 = "FIELD_NAME_2";
	/**
	 * Typed Object because it is passed as the reference id and compared against DBRef.getId().
	 */
	public static final Object REF_ID = "REF_ID";
	public static final String BIN_COLLECTION_NAME = "BIN_COLLECTION_NAME";

	public static Map<?, ?> getResultMap(StatementBuilder statementBuilder) {
		DBObject dbObject = statementBuilder.build();
		assertThat(dbObject).isNotNull();
		return dbObject.toMap();
	}
}
