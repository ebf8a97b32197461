/*
 * Builds a whole new document field by field, for statements that insert a record. Values,
 * timestamps, arrays and binary references are written straight into one document, which build
 * returns. All three remove operations throw, because a new document has nothing to remove.
 */
package pl.edu.sybeto.synat.services.store.mongodb.operations.stmt;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBObject;
import com.mongodb.DBRef;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Builds a new document; a new document has nothing to remove.
 */
public class InsertStatementBuilder implements StatementBuilder {

	/**
	 * build returns this same object, so any calls made after build still change it.
	 */
	private final BasicDBObject document = new BasicDBObject();

	@Override
	public void setValue(String field, Object value) {
		document.put(field, value);
	}

	@Override
	public void setTimestamp(String field) {
		// The timestamp is taken from the local clock at the moment of the call.
		document.put(field, new Date());
	}

	@Override
	public void addValueToArray(String field, Object value) {
		array(field).add(value);
	}

	@Override
	public void addValuesToArray(String field, Collection<?> values) {
		// An empty collection creates no field, whereas addValueToArray always creates the array.
		if (!values.isEmpty()) {
			array(field).addAll(values);
		}
	}

	@SuppressWarnings("unchecked")
	private List<Object> array(String field) {
		// Expects that a field used as an array was never set to a non-list value, since otherwise
		// the cast fails.
		if (!document.containsField(field)) {
			document.put(field, new ArrayList<Object>());
		}
		return (List<Object>) document.get(field);
	}

	@Override
	public void removeElement(String field) {
		throw new IllegalStateException("Nothing to remove from a new document: " + field);
	}

	@Override
	public void removeValueFromArray(String field, Object value) {
		throw new IllegalStateException("Nothing to remove from a new document: " + field);
	}

	@Override
	public void removeValuesFromArray(String field, Collection<?> values) {
		throw new IllegalStateException("Nothing to remove from a new document: " + field);
	}

	@Override
	public void addBinaryReferance(String field, DB db, Object id, String binCollectionName) {
		// Stores a DBRef bound to the database, whereas the update builder writes a plain $ref/$id
		// object.
		document.put(field, new DBRef(db, binCollectionName, id));
	}

	@Override
	public DBObject build() {
		return document;
	}
}
