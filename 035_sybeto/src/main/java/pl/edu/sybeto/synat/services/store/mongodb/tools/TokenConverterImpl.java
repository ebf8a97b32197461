package pl.edu.sybeto.synat.services.store.mongodb.tools;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bson.types.ObjectId;

import pl.edu.sybeto.synat.services.store.mongodb.api.BatchConstants;
import pl.edu.sybeto.synat.services.store.mongodb.api.QueryObject;

/**
 * Query of the versions of one record, continued from a listing token: the token is the _id of
 * the last document listed, and listing goes on to lower ids.
 */
public class TokenConverterImpl implements QueryObject {

	@Override
	public Map<String, Object> toQueryObject(Object... params) {
		Map<String, Object> query = new LinkedHashMap<String, Object>();
		query.put(BatchConstants.id, params[0]);
		// With no token, or a null one, every version of the record matches; with a token, only
		// documents whose _id is lower.
		if (params.length > 1 && params[1] != null) {
			Map<String, Object> lt = new LinkedHashMap<String, Object>();
			// The token must be a 24-hex-digit string, or the ObjectId constructor throws
			// IllegalArgumentException.
			lt.put("$lt", new ObjectId((String) params[1]));
			query.put("_id", lt);
		}
		return query;
	}
}
