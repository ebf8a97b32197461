/*
 * Builds the update that removes the batch's tags from one part's tag array with $pullAll. It is
 * merged with the inherited update, which is given the part's timestamp field name.
 */
package pl.edu.sybeto.synat.services.store.mongodb.batch;

import java.util.Map;

import pl.edu.sybeto.synat.services.store.mongodb.api.BatchConstants;

/**
 * Removes tags from a part.
 */
public class PartRemoveTagBatchProperties<T> extends PartBatchProperties<T> {

	public PartRemoveTagBatchProperties(String objectId, Integer version) {
		super(objectId, version);
	}

	@Override
	public Map<String, Object> toUpdateObject(Object... parameters) {
		// Only the first part path is used, with its dots replaced.
		String path = replaceDots(getPartPath());
		return mergeMaps(super.toUpdateObject(BatchConstants.datePrefix + path), removeFromArray("$pullAll", BatchConstants.tagPrefix + path, tags));
	}
}
