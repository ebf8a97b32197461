/*
 * Splits an update by placing each operator, in the statement's key order, into the first part
 * whose fields it does not overlap. When no such part exists, a new part is opened. So the order
 * of the operators decides where each one lands.
 */
package pl.edu.sybeto.synat.services.store.mongodb.operations.stmt;

import com.mongodb.BasicDBObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MongoDB refuses an update whose operations touch the same field. The splitter divides such an
 * update into several, each with operations on distinct fields.
 */
public class ConflicatedStatementSplitter {

	public BasicDBObject[] splitStatement(BasicDBObject statement) {
		List<BasicDBObject> parts = new ArrayList<BasicDBObject>();
		List<Set<String>> partFields = new ArrayList<Set<String>>();
		for (String operation : statement.keySet()) {
			Object value = statement.get(operation);
			// An operator whose value is not a map touches no fields, so it fits into the first
			// part.
			Set<String> fields = value instanceof Map ? new HashSet<String>(((Map<String, ?>) value).keySet()) : new HashSet<String>();
			int target = 0;
			// Example: $set {a}, $unset {a}, $pullAll {b} gives [{$set, $pullAll}, {$unset}].
			while (target < parts.size() && !disjoint(partFields.get(target), fields)) {
				target++;
			}
			if (target == parts.size()) {
				parts.add(new BasicDBObject());
				partFields.add(new HashSet<String>());
			}
			parts.get(target).put(operation, value);
			partFields.get(target).addAll(fields);
		}
		// An empty statement still yields one empty update, so callers always get at least one
		// element.
		if (parts.isEmpty()) {
			parts.add(new BasicDBObject());
		}
		return parts.toArray(new BasicDBObject[parts.size()]);
	}

	private static boolean disjoint(Set<String> a, Set<String> b) {
		for (String field : b) {
			if (a.contains(field)) {
				return false;
			}
		}
		return true;
	}
}
