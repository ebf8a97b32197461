/*
 * Builds the update that removes every part named in the batch. Each part's content, tag and
 * timestamp fields are unset, and the paths are pulled from two part lists. All of this is merged
 * onto the inherited update.
 */
package pl.edu.sybeto.synat.services.store.mongodb.batch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.services.store.mongodb.api.BatchConstants;

/**
 * Removes parts: their content, tags and timestamps, and their entries in the part lists.
 */
public class PartRemoveBatchProperties<T> extends PartBatchProperties<T> {

	public PartRemoveBatchProperties(String objectId, Integer version) {
		super(objectId, version);
	}

	@Override
	public Map<String, Object> toUpdateObject(Object... parameters) {
		// Stays empty when no paths were added, and in that case no $unset operator is merged at
		// all.
		Map<String, Object> unset = new LinkedHashMap<String, Object>();
		List<String> prefixedPaths = new ArrayList<String>();
		for (String path : partsPath) {
			String field = replaceDots(path);
			unset.put(BatchConstants.partPrefix + field, 1);
			unset.put(BatchConstants.tagPrefix + field, 1);
			unset.put(BatchConstants.datePrefix + field, 1);
			// The list entries keep the original dotted path, whereas the field names above have
			// their dots replaced.
			prefixedPaths.add(BatchConstants.partPrefix + path);
		}
		Map<String, Object> result = super.toUpdateObject(parameters);
		if (!unset.isEmpty()) {
			result = mergeMaps(result, java.util.Collections.singletonMap("$unset", (Object) unset));
		}
		// Pulls the raw paths from the part list, and the prefixed paths from the combined
		// part-and-tag list.
		result = mergeMaps(result, removeFromArray("$pullAll", BatchConstants.partPrefix, partsPath));
		return mergeMaps(result, removeFromArray("$pullAll", BatchConstants.partAndTagPrefix, prefixedPaths));
	}
}
