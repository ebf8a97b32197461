/*
 * Collects field operations into one update document grouped by operator, creating each operator's
 * sub-document on first use. Added array values accumulate under $each of $addToSet, and removed
 * values accumulate under $pullAll. The result may touch one field with two operators, and
 * ConflicatedStatementSplitter can divide such an update.
 */
package pl.edu.sybeto.synat.services.store.mongodb.operations.stmt;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Builds an update document of $set, $unset, $addToSet (with $each) and $pullAll operations.
 */
public class UpdateStatementBuilder implements StatementBuilder {

	private final BasicDBObject statement = new BasicDBObject();

	/**
	 * Returns the operator's sub-document, creating it on first use, so each operator appears only
	 * once.
	 */
	private BasicDBObject operation(String name) {
		if (!statement.containsField(name)) {
			statement.put(name, new BasicDBObject());
		}
		return (BasicDBObject) statement.get(name);
	}

	@SuppressWarnings("unchecked")
	private List<Object> list(BasicDBObject parent, String field) {
		if (!parent.containsField(field)) {
			parent.put(field, new ArrayList<Object>());
		}
		return (List<Object>) parent.get(field);
	}

	@Override
	public void setValue(String field, Object value) {
		operation("$set").put(field, value);
	}

	@Override
	public void setTimestamp(String field) {
		setValue(field, new Date());
	}

	@Override
	public void addValueToArray(String field, Object value) {
		BasicDBObject addToSet = operation("$addToSet");
		if (!addToSet.containsField(field)) {
			addToSet.put(field, new BasicDBObject());
		}
		// Example: adding x and then y to tags gives {$addToSet: {tags: {$each: [x, y]}}}.
		list((BasicDBObject) addToSet.get(field), "$each").add(value);
	}

	@Override
	public void addValuesToArray(String field, Collection<?> values) {
		// An empty collection adds nothing, not even an empty $addToSet entry.
		for (Object value : values) {
			addValueToArray(field, value);
		}
	}

	@Override
	public void removeElement(String field) {
		// MongoDB ignores the value given to $unset; only the field name matters.
		operation("$unset").put(field, "1");
	}

	@Override
	public void removeValueFromArray(String field, Object value) {
		// Example: removing x and then y from tags gives {$pullAll: {tags: [x, y]}}.
		list(operation("$pullAll"), field).add(value);
	}

	@Override
	public void removeValuesFromArray(String field, Collection<?> values) {
		for (Object value : values) {
			removeValueFromArray(field, value);
		}
	}

	@Override
	public void addBinaryReferance(String field, DB db, Object id, String binCollectionName) {
		// Written as a plain $ref/$id object, which carries the collection name and id but no
		// database.
		setValue(field, new BasicDBObject("$ref", binCollectionName).append("$id", id));
	}

	@Override
	public DBObject build() {
		return statement;
	}
}
