/*
 * Marks an object for removal: isToRemove returns true and the update document is an empty
 * immutable map.
 */
package pl.edu.sybeto.synat.services.store.mongodb.batch;

import java.util.Collections;
import java.util.Map;

public class ObjectRemoveBatchProperties<T> extends ObjectBatchProperties<T> {

	public ObjectRemoveBatchProperties(String objectId, Integer version) {
		super(objectId, version);
	}

	@Override
	public Map<String,Object> toUpdateObject(Object... parameters) {
		return Collections.emptyMap();
	}
	
	@Override
	public boolean isToRemove() {
		return true;
	}
}
