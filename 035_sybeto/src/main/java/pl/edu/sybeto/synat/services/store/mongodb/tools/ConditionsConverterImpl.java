/*
 * Builds a MongoDB query map from a RecordConditions object and an optional paging token.
 * toQueryObject adds a timestamp range, then a combined part/tag clause, then an _id upper bound,
 * all into one insertion-ordered map. Each step adds its key only when it has something to
 * constrain, so empty conditions with a null token give an empty map. Required and excluded parts
 * and tags share the single "__partAndTag_" field under $all and $nin, and each name is matched as
 * an anchored regex with a "__part_" or "__tag_" prefix.
 */
package pl.edu.sybeto.synat.services.store.mongodb.tools;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.bson.types.ObjectId;

import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.services.store.mongodb.api.QueryObject;

public class ConditionsConverterImpl implements QueryObject {

	@Override
	public Map<String, Object> toQueryObject(Object... args) {
		// Checked only when assertions are enabled; otherwise a wrong argument count fails on the
		// index or casts below.
		assert args != null && args.length == 2;

		RecordConditions recordConditions = (RecordConditions) args[0];
		String nextToken = (String) args[1];

		Map<String, Object> resultMap = new LinkedHashMap<String, Object>();

		addDateConstraints(recordConditions, resultMap);

		addPartsAndTagsConstrants(recordConditions, resultMap);

		addNextTokenConstraint(nextToken, resultMap);
		
		return resultMap;
	}

	private void addNextTokenConstraint(String nextToken, Map<String, Object> resultMap) {
		// The token must be a valid ObjectId hex string, since new ObjectId throws otherwise; the
		// $lt bound keeps only documents whose _id is strictly below it.
		if (nextToken != null) {
			Map<String, Object> lt = new LinkedHashMap<String, Object>();
			lt.put("$lt", new ObjectId(nextToken));
			resultMap.put("_id", lt);
		}
	}

	private void addPartsAndTagsConstrants(RecordConditions recordConditions, Map<String, Object> resultMap) {
		// Both helpers write into this one map, so $all and $nin end up under the same field and
		// must both hold for a match.
		Map<String, Object> allNinMap = new HashMap<String, Object>();

		addPositiveConstraints(recordConditions, allNinMap);

		addNegativeContraints(recordConditions, allNinMap);

		if (!allNinMap.isEmpty()) {
			resultMap.put("__partAndTag_", allNinMap);
		}
	}

	private void addPositiveConstraints(RecordConditions recordConditions, Map<String, Object> allNinMap) {
		Set<Object> all = new HashSet<Object>();
		// A null set and an empty set are treated alike and add no clause.
		if (recordConditions.getParts() != null && !recordConditions.getParts().isEmpty()) {
			all.addAll(prefixSet("__part_", recordConditions.getParts()));
		}
		if (recordConditions.getTags() != null && !recordConditions.getTags().isEmpty()) {
			all.addAll(prefixSet("__tag_", recordConditions.getTags()));
		}
		if (!all.isEmpty()) {
			allNinMap.put("$all", all);
		}
	}

	private void addNegativeContraints(RecordConditions recordConditions, Map<String, Object> allNinMap) {
		Set<Object> nin = new HashSet<Object>();
		if (recordConditions.getNegativeParts() != null && !recordConditions.getNegativeParts().isEmpty()) {
			nin.addAll(prefixSet("__part_",
					recordConditions.getNegativeParts()));
		}
		if (recordConditions.getNegativeTags() != null && !recordConditions.getNegativeTags().isEmpty()) {
			nin.addAll(prefixSet("__tag_", recordConditions.getNegativeTags()));
		}
		if (!nin.isEmpty()) {
			allNinMap.put("$nin", nin);
		}
	}

	private void addDateConstraints(RecordConditions recordConditions, Map<String, Object> resultMap) {
		Map<String, Object> date = new LinkedHashMap<String, Object>();
		if (recordConditions.getTimestampFrom() != null) {
			// Bounds are epoch milliseconds and both are inclusive, e.g. from 1000 and to 2000
			// give {$gte: 1000, $lte: 2000}; with only one date set, only that operator appears.
			date.put("$gte", recordConditions.getTimestampFrom().getTime());
		}
		if (recordConditions.getTimestampTo() != null) {
			date.put("$lte", recordConditions.getTimestampTo().getTime());
		}
		if (date.size() > 0) {
			resultMap.put("__timestamp_", date);
		}
	}

	/**
	 * Each name becomes an anchored regex, e.g. prefix "__tag_" and "x" give ^__tag_\Qx\E$. Names are
	 * quoted, so regex characters in a name match literally.
	 */
	private Set<Pattern> prefixSet(String prefix, Set<String> set) {
		Set<Pattern> result = new HashSet<Pattern>();
		for (String s : set) {
			result.add(Pattern.compile("^" + prefix + Pattern.quote(s) + "$"));
		}
		return result;
	}

}
