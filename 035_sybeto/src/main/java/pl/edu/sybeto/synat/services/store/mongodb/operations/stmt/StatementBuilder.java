/*
 * Defines the field operations shared by the insert and update builders, so a change can be
 * described once, either as a new document or as an update. build returns the result.
 */
package pl.edu.sybeto.synat.services.store.mongodb.operations.stmt;

import com.mongodb.DB;
import com.mongodb.DBObject;

import java.util.Collection;

/**
 * Builds a MongoDB statement (a new document or an update) from field operations.
 */
public interface StatementBuilder {

	void setValue(String field, Object value);

	void setTimestamp(String field);

	void addValueToArray(String field, Object value);

	void addValuesToArray(String field, Collection<?> values);

	/**
	 * InsertStatementBuilder throws on this operation and on both array removals.
	 */
	void removeElement(String field);

	void removeValueFromArray(String field, Object value);

	void removeValuesFromArray(String field, Collection<?> values);

	void addBinaryReferance(String field, DB db, Object id, String binCollectionName);

	DBObject build();
}
