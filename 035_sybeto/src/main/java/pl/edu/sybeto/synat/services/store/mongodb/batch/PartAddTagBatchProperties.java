/*
 * Builds the update that adds the batch's tags to one part's tag array with $addToSet. It is
 * merged with the inherited update, which is given the part's timestamp field name.
 */
package pl.edu.sybeto.synat.services.store.mongodb.batch;

import java.util.Map;

import pl.edu.sybeto.synat.services.store.mongodb.api.BatchConstants;

/**
 * Adds tags to a part.
 */
public class PartAddTagBatchProperties<T> extends PartBatchProperties<T> {

	public PartAddTagBatchProperties(String objectId, Integer version) {
		super(objectId, version);
	}

	@Override
	public Map<String, Object> toUpdateObject(Object... parameters) {
		// Requires at least one part path, and only the first one is used. The dots are replaced
		// so that the path can serve as a single field name.
		String path = replaceDots(getPartPath());
		return mergeMaps(super.toUpdateObject(BatchConstants.datePrefix + path), addToArray("$addToSet", BatchConstants.tagPrefix + path, tags));
	}
}
